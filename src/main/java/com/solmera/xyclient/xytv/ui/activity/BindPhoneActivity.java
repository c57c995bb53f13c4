/*
 * Lets the user bind a phone number, or replace one already stored, through an SMS code. The text
 * watchers record sPhone and sCode and enable the get-code and submit buttons. Requesting a code
 * starts a one-second Handler countdown at once, and a failed request resets it. Submitting posts
 * the number and code. On errcode 0 the number is saved locally, written to file and announced
 * with an EditInfoEvent, and the screen closes. The countdown, the watchers and the server
 * callbacks share time, the TIMER queue and the two enable flags.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.event.EditInfoEvent;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.framework.view.GPEditText;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.InputUtils;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 手机绑定
 */

public class BindPhoneActivity extends BaseFragmentActivity implements View.OnFocusChangeListener {
    /**
     * Countdown length in seconds before a new code can be requested. resetGetVerifyBtnStatus
     * puts time back to it.
     */
    private static final int VALID_TIME = 60;
    /**
     * The `what` code of each countdown tick. myHandler.hasMessages(TIMER) doubles as the test for
     * "countdown running".
     */
    private static final int TIMER = 1;
    @Bind(R.id.id_txt_bindphone_tip1)
    TextView vPhoneTip1;
    @Bind(R.id.id_txt_bindphone_tip2)
    TextView vPhoneTip2;
    @Bind(R.id.id_check_msg_timer)
    TextView vTimer;
    @Bind(R.id.id_bind_username_icon)
    ImageView vNumIcon;
    @Bind(R.id.id_check_msg_icon)
    ImageView vMsgIcon;
    @Bind(R.id.id_bind_phone)
    GPEditText vPhoneEdt;
    @Bind(R.id.id_check_msg)
    GPEditText vMsgEdt;
    @Bind(R.id.id_bind_btn_complete)
    Button vBtnComplete;

    /**
     * Latest text of the code field, set only by the watcher. It stays null until that field is
     * first edited and is sent as verifyCode.
     */
    private String sCode;
    /**
     * Latest text of the phone field, set by the watcher. resetGetVerifyBtnStatus uses it to
     * decide whether get-code may be enabled again.
     */
    private String sPhone;

    /**
     * Seconds left in the countdown. The handler decrements it on each tick.
     */
    private int time = VALID_TIME;
    /**
     * Whether the submit button is currently styled enabled, which means both fields are
     * non-empty.
     */
    private boolean isBtnEnable = false;
    /**
     * Enabled state last applied to the get-code button by the phone watcher. It lets the watcher
     * restyle only on a change.
     */
    private boolean mCodeVerifyEnable = false;
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIMER:
                    // Once the views are unbound, the tick posts nothing further, so the chain of
                    // messages ends here.
                    if (vTimer != null) {
                        vTimer.setText(getText(R.string.time_second_front).toString() + time + getText(R.string.time_second_back));
                        if (time == 0) {
                            //倒计时完毕，恢复为原来状态
                            resetGetVerifyBtnStatus();
                        } else {
                            time--;
                            myHandler.sendEmptyMessageDelayed(TIMER, 1000);
                        }
                    } else {
                        return;
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindphone);
        // Binding must follow setContentView, because the views are looked up in that layout.
        // initView then depends on the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        // An existing stored number selects the rebind title, tips and button text; an empty one
        // selects the first-time binding texts.
        String phoneNum = LocalUserInfo.getUserInfo().getPhone();
        if (StringUtils.isEmpty(phoneNum)) {
            setWindowTitle(R.string.bind_phone_titile);
            vPhoneTip1.setText(R.string.phone_top_tip1);
            vPhoneTip2.setText(R.string.phone_top_tip2);
            vBtnComplete.setText(R.string.bind_phone_complete);
        } else {
            setWindowTitle(R.string.bind_rebind_phonenum);
            vPhoneTip1.setText(R.string.bind_rebind_phonenum_tip1);
            vPhoneTip2.setText(R.string.bind_rebind_phonenum_tip2);
            vBtnComplete.setText(R.string.bind_rebind_phonenum_complete);
        }
        // The get-code button starts disabled, matching mCodeVerifyEnable = false, so the first
        // non-empty phone text flips it on.
        enableView(false, true, false);
        vPhoneEdt.setOnFocusChangeListener(this);
        vMsgEdt.setOnFocusChangeListener(this);
        // Each watcher carries its field's id so that one watcher class can tell the two fields
        // apart.
        vPhoneEdt.addTextChangedListener(new LoginWatcher(vPhoneEdt.getId()));
        vMsgEdt.addTextChangedListener(new LoginWatcher(vMsgEdt.getId()));
    }
    private void resetGetVerifyBtnStatus() {
        // Dropping the queued tick first keeps a pending message from continuing the countdown
        // after the reset.
        myHandler.removeMessages(TIMER);
        if (vTimer != null) {
            // Get-code becomes clickable again only when a phone number is typed, for example
            // after a failed request.
            enableView(false, true, !StringUtils.isEmpty(sPhone) ? true : false);
            vTimer.setText(R.string.reg_get_code);
            time = VALID_TIME;
        }
    }

    @OnClick(R.id.id_bind_btn_complete)
    public void onClickBind() {
        InputUtils.hideSoftInputWindow(this, vMsgEdt);
        final String phone = vPhoneEdt.getText().toString();
        // Only the number is validated here. The code goes as whatever sCode holds.
        if (!StringUtils.isEmpty(phone) && Utils.checkphone(phone)) {
            int proMsgId = R.string.bind_doing;
            Map<String, String> pmp = new HashMap<>();
            pmp.put("phoneNumber", phone);
            pmp.put("verifyCode", sCode);
            showProgress(true, proMsgId);
            // The callback handles three outcomes. A network failure shows an error. A null body
            // shows the same error. A non-zero errcode frees the get-code button and shows the
            // server message.
            RestClient.getInstance().post(UrlConfig.BIND_PHONE, pmp, new
                    HttpHeadResponse<String>(String.class) {
                        @Override
                        public void onFailure(Exception e) {
                            LogPrint.e(TAG, "bind onFailure:" + e);
                            showTopFloatView(true, R.string.reg_req_err, 2000);
                            showProgress(false, "");
                        }

                        @Override
                        public void onSuccess(int statusCode, HttpHead<String> basejson) {
                            showProgress(false, "");
                            if (basejson == null) {
                                showTopFloatView(true, R.string.reg_req_err, 2000);
                            } else if (basejson.getErrcode() == 0) {
                                // The order is: update the in-memory user, persist it, notify
                                // listeners with event type 2, then close the screen.
                                LocalUserInfo.getUserInfo().setPhone(phone);
                                LocalUserInfo.getInstance().cache2File();
                                EventBus.getDefault().post(new EditInfoEvent(2));
                                showTopFloatView(true, R.string.bind_ok, 1000);
                                finish();
                            } else {
                                // Clears the countdown so that the user can request a fresh code
                                // after a rejected bind.
                                resetGetVerifyBtnStatus();
                                showTopFloatView(true, basejson.getMsg(), 2000);
                            }
                        }
                    });

        } else {
            showTopFloatView(true, R.string.reg_phone_isinvalid, 2000);
        }
    }

    /***
     * 请求验证码
     **/
    @OnClick(R.id.id_check_msg_timer)
    public void onClickGetVerifyCode() {
        String phone = vPhoneEdt.getText().toString();
        // The number is checked before anything else, so an invalid number never starts the
        // countdown or the request.
        if (StringUtils.isEmpty(phone) || !Utils.checkphone(phone)) {
            showTopFloatView(true, R.string.reg_phone_isinvalid, 2000);
            return;
        }
        InputUtils.hideSoftInputWindow(BindPhoneActivity.this, vMsgEdt);
        // The countdown and the disabled get-code button start before the server answers. Both
        // callbacks below reset them on failure.
        time = VALID_TIME;
        myHandler.sendEmptyMessageDelayed(TIMER, 1000);
        enableView(false, true, false);
        vTimer.setText(getText(R.string.time_second_front).toString() + time + getText(R.string.time_second_back));
        Map<String, String> pmp = new HashMap<>();
        // The device's IMEI goes with the number as deviceID.
        String token = Utils.getIMEI(BindPhoneActivity.this);
        pmp.put("phoneNumber", phone);
        pmp.put("deviceID", "" + token);
        showProgress(true, R.string.reg_getverify_code_doing);
        RestClient.getInstance().post(UrlConfig.BIND_GET_SMS, pmp, new
                HttpHeadResponse<String>(String.class) {
                    @Override
                    public void onFailure(Exception e) {
                        LogPrint.e(TAG, "onFailure BIND_PHONE_GET_SMS++++++" + e);
                        showProgress(false, "");
                        showTopFloatView(true, R.string.get_rand_code_err, 2000);
                        resetGetVerifyBtnStatus();
                    }

                    @Override
                    public void onSuccess(int statusCode, HttpHead<String> basejson) {
                        showProgress(false, "");
                        // A null body and a non-zero errcode are treated alike: the countdown is
                        // reset and the server message shown, or a generic error when there is no
                        // body.
                        if (basejson == null || basejson.getErrcode() != 0) {
                            resetGetVerifyBtnStatus();
                            showTopFloatView(true, basejson != null ? basejson.getMsg()
                                    : getString(R.string.get_rand_code_err), 2000);
                        } else {
                            showTopFloatView(true, R.string.get_rand_code_ok, 1000);
                        }
                    }

                });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        InputUtils.hideSoftInputWindow(this, vMsgEdt);
    }

    /**
     * btnRegView selects the submit button and btnGetCodeView selects the get-code button. enable
     * sets their text colour and enabled state. The submit background is taken from isBtnEnable
     * instead. Its only caller passes isBtnEnable as enable, so the background and the other
     * styling agree.
     */
    private void enableView(boolean btnRegView, boolean btnGetCodeView, boolean enable) {
        if (btnRegView) {

            vBtnComplete.setBackgroundResource(isBtnEnable ? R.drawable.bg_btn_com : R.drawable.bg_btn_com_disable);
            vBtnComplete.setTextColor(enable ? getResources().getColor(R.color.white) : getResources().getColor(R.color.app_font_t4_color));
            vBtnComplete.setEnabled(enable);
        }
        if (btnGetCodeView) {
            vTimer.setTextColor(enable ? getResources().getColor(R.color.white) : getResources().getColor(R.color.app_font_t4_color));
            vTimer.setBackgroundResource(enable ? R.drawable.bg_btn_code_enable : R.drawable.bg_nocorner_btn_code_disable);
            vTimer.setEnabled(enable);
        }
    }

    /**
     * One instance per edit field. onTextChanged copies the text into sPhone or sCode by id, then
     * recomputes the submit button state from both values.
     */
    public class LoginWatcher implements TextWatcher {
        int id;

        public LoginWatcher(int id) {
            this.id = id;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.d(TAG, "onTextChanged:" + s);
            switch (id) {
                case R.id.id_bind_phone:
                    // A null sequence is stored as an empty string, so the isEmpty checks below
                    // see "no text".
                    sPhone = s == null ? "" : s.toString();
                    boolean enable = !StringUtils.isEmpty(sPhone);
                    // Restyling happens only when the field flips between empty and non-empty.
                    // mCodeVerifyEnable remembers the state last applied.
                    // While the countdown runs, the button is left as it is.
                    if (enable != mCodeVerifyEnable) {
                        mCodeVerifyEnable = enable;
                        if (!myHandler.hasMessages(TIMER)) {
                            vTimer.setBackgroundResource(mCodeVerifyEnable ? R.drawable.bg_nocorner_btn_code_enable : R.drawable.bg_nocorner_btn_code_disable);
                            vTimer.setTextColor(mCodeVerifyEnable ? getResources().getColor(R.color.white) : getResources().getColor(R.color.app_font_t4_color));
                            vTimer.setEnabled(mCodeVerifyEnable);
                        }
                    }
                    break;
                case R.id.id_check_msg:
                    // sCode is set here and nowhere else.
                    sCode = s == null ? "" : s.toString();
                    break;
            }
            // Submit is enabled only when both values are non-empty. For example, phone "138…"
            // with code "" gives false; typing one code digit gives true.
            boolean btnEnableName = !StringUtils.isEmpty(sPhone) && !StringUtils.isEmpty(sCode) ? true
                    : false;
            // Restyles only when the state flips, not on every keystroke.
            if (btnEnableName != isBtnEnable) {
                isBtnEnable = btnEnableName;
                enableView(true, false, isBtnEnable);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields. A countdown tick that is still queued then sees vTimer
        // as null and stops.
        ButterKnife.unbind(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each field's icon switches between its focused and unfocused drawable as focus moves.
        switch (v.getId()) {
            case R.id.id_bind_phone:
                vNumIcon.setImageResource(hasFocus ? (R.drawable.icon_username_n) : (R.drawable.icon_username_d));
                break;
            case R.id.id_check_msg:
                vMsgIcon.setImageResource(hasFocus ? (R.drawable.icon_code_n) : (R.drawable.icon_code_d));
                break;
        }
    }
}
