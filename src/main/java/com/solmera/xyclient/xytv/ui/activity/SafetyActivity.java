/*
 * Security settings screen with two rows: phone binding, which shows the bound number with its
 * middle digits masked, and identity verification, which shows its status. Both rows are first
 * filled from the locally cached user info. They are refreshed from the server on every onResume
 * and whenever an EditInfoEvent with msg 2 arrives. A successful refresh updates the cache and
 * then both rows. Taps open a binding or verification screen chosen from the user info and the
 * server config. The activity registers with EventBus in onCreate, unregisters in onDestroy, and
 * closes on a LoginOutEvent with msg 1.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.SrvConfigWrapper;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.event.EditInfoEvent;
import com.solmera.xyclient.xytv.core.event.LoginOutEvent;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.ui.view.HorizontalBarView;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.user.UserInfo;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*******************************************************************************
 * ClassName：SafetyActivity
 * ClassDescription：设置-安全设置
 *
 ******************************************************************************/
public class SafetyActivity extends BaseFragmentActivity {
    @Bind(R.id.id_settings_horizontalbar_phone) HorizontalBarView mBindPhone;
    @Bind(R.id.id_settings_horizontalbar_identification) HorizontalBarView mIdentification;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safety);
        ButterKnife.bind(this);
        initView();
        initData();

        // Registered after the views are bound, so event handlers find the fields already set.
        EventBus.getDefault().register(this);
    }

    @Override protected void initView() {
        super.initView();
        setWindowTitle(R.string.settings_safety);
        mBindPhone.setLeftImage(R.drawable.safety_phone_icon);
        mBindPhone.setLeftText(R.string.safety_phone);
        // Default text for the phone row; initPhoneNum replaces it when a phone number is cached.
        mBindPhone.setRightText(R.string.safety_nobind);
        mIdentification.setLeftImage(R.drawable.icon_identification);
        mIdentification.setLeftText(R.string.safety_zm_identification);
        updateRzStatus(LocalUserInfo.getUserInfo());
        // The activity itself receives both clicks through its onClick override.
        mBindPhone.setOnClickListener(this);
        mIdentification.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EditInfoEvent event) {
        // Only msg 2 triggers a refetch; any other value is ignored.
        if (event.getMsg() == 2) {
            getUserInfo();
        }
    }

    private void initPhoneNum() {
        if (!StringUtils.isEmpty(LocalUserInfo.getUserInfo().getPhone()) && mBindPhone != null) {
            String phoneNum = LocalUserInfo.getUserInfo().getPhone();
            StringBuilder sb = new StringBuilder(phoneNum);
            // Replaces characters 3 through 6 with the tip text, so an 11-digit number keeps its
            // first three and last four digits.
            sb.replace(3, 7, getText(R.string.phone_hide_tip).toString());
            mBindPhone.setRightText(sb.toString());
        }
    }

    @Override protected void initData() {
        super.initData();
        initPhoneNum();
    }

    private void getUserInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", LocalUserInfo.getUserInfo().getUid());
        RestClient.getInstance().get(UrlConfig.GET_USERINFO, params, new HttpHeadResponse<UserInfo>(UserInfo.class) {

            // Failure is ignored, so both rows keep their current values.
            @Override public void onFailure(Exception exception) {
            }

            @Override public void onSuccess(int httpStatus, HttpHead<UserInfo> basejson) {
                if (basejson != null) {
                    if (basejson.getErrcode() == 0) {
                        UserInfo refreshUserInfo = basejson.getData();
                        if (refreshUserInfo != null) {
                            // The cache is updated first because initPhoneNum reads the cache, not
                            // refreshUserInfo.
                            LocalUserInfo.getInstance().updateUserInfo(refreshUserInfo);
                            updateRzStatus(refreshUserInfo);
                            initPhoneNum();
                        }
                    } else {
                        // A nonzero errcode is passed to the inherited Error handler.
                        Error(basejson.getErrcode(), null);
                    }
                }
            }
        });
    }

    private void updateRzStatus(UserInfo refreshUserInfo) {
        if (mIdentification != null) {
            // Either verification flag equal to 2 counts as verified and wins over rz being 1. For
            // example, rz 1 with rz_live 2 shows success.
            if (refreshUserInfo.getRz() == 2 || refreshUserInfo.getRz_live() == 2) {
                rzStatus(R.string.identification_success, getResources().getColor(R.color.app_font_t2_color), View.INVISIBLE, false);
            } else if (refreshUserInfo.getRz() == 1) {
                rzStatus(R.string.identification_doing, getResources().getColor(R.color.app_font_t2_color), View.INVISIBLE, false);
            } else {
                // Unverified is the only state that shows the arrow and leaves the row enabled.
                rzStatus(R.string.safety_nobind, getResources().getColor(R.color.app_font_t2_color), View.VISIBLE, true);
            }
        }
    }

    private void rzStatus(int resId, int color, int visible, boolean clickable) {
        if (mIdentification != null) {
            mIdentification.setRightText(resId);
            mIdentification.getmRightTextView().setTextColor(color);
            mIdentification.getmRightImageView().setVisibility(visible);
            // A disabled view receives no clicks, so verified or pending users cannot open the
            // verification screens.
            mIdentification.setEnabled(clickable);
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_settings_horizontalbar_phone:
                //第三方，且手机号没有绑定
                if (LocalUserInfo.getUserInfo().getThird() != 0 &&
                        StringUtils.isEmpty(LocalUserInfo.getUserInfo().getPhone())) {
                    ToActivity.toBindPlatformActivity(this);
                } else {
                    ToActivity.toBindPhoneActivity(this);
                }
                break;
            case R.id.id_settings_horizontalbar_identification:
                // The server config flag chooses which verification screen opens.
                if (SrvConfigWrapper.zm_identify_open == 1) {
                    ToActivity.toZMCertificationActivity(this);
                } else {
                    ToActivity.toIdentificationActivity(this);
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginOutEvent event) {
        if (event.getMsg() == 1) {
            finish();
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Refetches on each resume, so changes made on the binding or verification screens show
        // when the user comes back.
        getUserInfo();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Unregisters so events stop arriving after the views have been unbound.
        EventBus.getDefault().unregister(this);
    }
}
