/*
 * Shows a seven-day sign-in dialog built from a SignConfig, drawing each day as past, current or
 * future relative to the config's current sign day. Tapping the sign button posts a request; on
 * success the locally cached user gets new money or noble experience, an EventBus event is posted,
 * today's item is redrawn as signed and OnFinishSignListner hears success with the day's award
 * text. The listener hears failure when offline, on a transport error or on a nonzero error code,
 * and the dialog stays open in every case. signConfig is shared state: newInstance sets it,
 * onCreate restores it from saved JSON, and both the view setup and the request callback read it.
 */
package com.solmera.xyclient.xytv.ui.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.event.UpdateExpEvent;
import com.solmera.xyclient.xytv.core.event.UpdateFromPayEvent;
import com.solmera.xyclient.xytv.net.ClientNet.ClientNetStatus;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.SignBean;
import com.solmera.xyclient.xytv.net.http.bean.SignConfig;
import com.solmera.xyclient.xytv.ui.view.SignItemView;
import com.solmera.xyclient.xytv.user.LocalUserInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc 签到弹窗
 */
public class SignDialog extends BaseDialogFragment {


    /**
     * Set through newInstance and kept in the saved state, so a dialog the system re-creates shows
     * the same config; initViewByData reads it in onCreateView.
     */
    private SignConfig signConfig;


    /**
     * Values compared with the "type" field of the sign response; any other type changes no user
     * data but still refreshes the item and reports success.
     */
    private static final int TYPE_GOLD = 1;     // 金币奖励
    private static final int TYPE_EXPERIENCE = 2;  // 经验奖励

    /**
     * conf must be non-null and hold at least seven entries, because initViewByData reads indices
     * 0 to 6 as soon as the view is created.
     */
    public static SignDialog newInstance(SignConfig conf) {
        final SignDialog frag = new SignDialog();
        frag.setData(conf);
        return frag;
    }

    @Bind(R.id.sign_day_one)
    SignItemView dayOneView;

    @Bind(R.id.sign_day_two)
    SignItemView dayTwoView;

    @Bind(R.id.sign_day_three)
    SignItemView dayThreeView;

    @Bind(R.id.sign_day_four)
    SignItemView dayFourView;

    @Bind(R.id.sign_day_five)
    SignItemView dayFiveView;

    @Bind(R.id.sign_day_six)
    SignItemView daySixView;

    /**
     * Day seven is a plain LinearLayout rather than a SignItemView, so its look is drawn by
     * updateSeven through the four fields below.
     */
    @Bind(R.id.sign_day_seven)
    LinearLayout daySevenView;


    //第七天的内容
    @Bind(R.id.sign_seven_title)
    TextView sevenTitle;
    @Bind(R.id.id_sign_seven_radiation)
    ImageView sevenRadiationIv;
    @Bind(R.id.id_seven_gift_iv)
    SimpleDraweeView sevenGiftTv;
    @Bind(R.id.sign_seven_desc)
    TextView sevenDescTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only when the field is still empty, so a config from newInstance wins on a
        // first create, while a re-created instance reads the JSON saved under "sign_config".
        if (signConfig == null && savedInstanceState != null) {
            signConfig = JSON.parseObject(savedInstanceState.getString("sign_config"), SignConfig.class);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as a fastjson string under the same key that onCreate reads back.
        outState.putString("sign_config", JSON.toJSONString(signConfig));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs here because DialogFragment sets the returned view as the window content
        // afterwards, and window features can only be requested before content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_sign, container);
        // Must come before initViewByData, which writes into the bound fields.
        ButterKnife.bind(this, view);
        initViewByData();
        return view;
    }


    private void setData(SignConfig config) {
        this.signConfig = config;
    }

    /**
     * List index i holds day i+1 and getSign_day is the current day number; each SignItemView gets
     * its own day number and the current day to choose how to draw itself.
     */
    private void initViewByData() {
        dayOneView.updateView(signConfig.getList().get(0), 1, signConfig.getSign_day());
        dayTwoView.updateView(signConfig.getList().get(1), 2, signConfig.getSign_day());
        dayThreeView.updateView(signConfig.getList().get(2), 3, signConfig.getSign_day());
        dayFourView.updateView(signConfig.getList().get(3), 4, signConfig.getSign_day());
        dayFiveView.updateView(signConfig.getList().get(4), 5, signConfig.getSign_day());
        daySixView.updateView(signConfig.getList().get(5), 6, signConfig.getSign_day());
        updateSeven(signConfig.getList().get(6), 7, signConfig.getSign_day());
    }

    /**
     * For example, with nowDay 5 day seven is still ahead and shows the before picture with no
     * halo; with nowDay 7 it shows the before picture plus a rotating halo; with nowDay above 7 it
     * shows the after picture.
     */
    private void updateSeven(SignBean signBean, int day, int nowDay) {
        sevenTitle.setText(signBean.getTitle());
        sevenDescTv.setText(signBean.getDesc());
        if (day > nowDay) {
            ImageLoader.loadImg(sevenGiftTv, signBean.getBefore_pic());
            sevenRadiationIv.setVisibility(View.INVISIBLE);
        } else if (day == nowDay) {
            ImageLoader.loadImg(sevenGiftTv, signBean.getBefore_pic());

            sevenRadiationIv.setVisibility(View.VISIBLE);
            Animation operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_sing_rotation);
            sevenRadiationIv.startAnimation(operatingAnim);
        } else {
            ImageLoader.loadImg(sevenGiftTv, signBean.getAfter_pic());
            sevenRadiationIv.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.id_room_charge_close)
    void onCloseSelf(View v) {
        this.dismiss();
    }


    @OnClick(R.id.id_sign_btn)
    void onClickSign(View v) {
        // Checked before any request is made; the listener gets the localized no-network message
        // and the dialog stays open.
        if (ClientNetStatus.INSTANCE.isNetUnavailable()) {
            if (onFinishSignListner != null) {
                onFinishSignListner.onSigned(false, getResources().getString(R.string.net_no_enable));
            }
            return;
        }
        gotoSign();
    }

    private void gotoSign() {
        // Posts with no parameters; the response body is read as a String and parsed as JSON in
        // onSuccess.
        RestClient.getInstance().post(UrlConfig.SEVEN_SIGN_OBTAIN, null, new HttpHeadResponse<String>(String.class) {

            @Override
            public void onFailure(Exception e) {
                // 报错不关闭弹窗
                if (onFinishSignListner != null) {
                    onFinishSignListner.onSigned(false, "");
                }
            }

            @Override
            public void onSuccess(int i, HttpHead<String> jsonResult) {
                Log.i("SignDialog", "gotoSign:" + jsonResult);
                // A null result ends here without notifying the listener.
                if (jsonResult != null) {

                    if (jsonResult.getErrcode() == 0) {
                        // fastjson's getIntValue returns 0 for a missing key, so an absent type
                        // matches neither branch.
                        JSONObject data = JSON.parseObject(jsonResult.getData());
                        int type = data.getIntValue("type");
                        if (type == TYPE_GOLD) {
                            LocalUserInfo.getUserInfo().setMoney(data.getIntValue("balance"));
                            // The new balance is written to the cached user file before listeners
                            // are told through the event.
                            LocalUserInfo.getInstance().cache2File();
                            EventBus.getDefault().post(new UpdateFromPayEvent(2));
                        } else if (type == TYPE_EXPERIENCE) {
                            LocalUserInfo.getUserInfo().setNoble_exp(data.getIntValue("noble_exp"));
                            LocalUserInfo.getUserInfo().setBefore_noble_exp(data.getIntValue("before_noble_exp"));
                            LocalUserInfo.getUserInfo().setAfter_noble_exp(data.getIntValue("after_noble_exp"));
                            EventBus.getDefault().post(new UpdateExpEvent(data.getIntValue("before_noble_exp"), data.getIntValue("noble_exp"), data.getIntValue("after_noble_exp")));
                        }
                        // Once onDestroy has unbound the views dayOneView is null, so a response
                        // arriving after the dialog closes skips the redraw instead of touching
                        // released views.
                        if (dayOneView != null) {
                            refreshItem();
                        }
                        if (onFinishSignListner != null) {
                            // The award text comes from entry sign_day - 1, e.g. sign_day 3 reads
                            // index 2; signConfig itself is not advanced after signing.
                            onFinishSignListner.onSigned(true, signConfig.getList().get(signConfig.getSign_day() - 1).getAward_desc());
                        }

                    } else {
                        // 报错不关闭弹窗
                        if (onFinishSignListner != null) {
                            onFinishSignListner.onSigned(false, jsonResult.getMsg());
                        }
                        // The listener has already received the server message by the time the
                        // login screen is opened.
                        if (jsonResult.getErrcode() == 99) {

                            //没有登录
                            ToActivity.toToLoginActivity(getActivity(), 2);
                        }

                    }
                }
            }
        });
    }

    private void refreshItem() {
        // Only the current day's item changes; day seven is redrawn inline into the same state
        // updateSeven gives a past day, and values outside 1 to 7 change nothing.
        switch (signConfig.getSign_day()) {
            case 1:
                dayOneView.signItemSuccess();
                break;
            case 2:
                dayTwoView.signItemSuccess();
                break;
            case 3:
                dayThreeView.signItemSuccess();
                break;
            case 4:
                dayFourView.signItemSuccess();
                break;
            case 5:
                dayFiveView.signItemSuccess();
                break;
            case 6:
                daySixView.signItemSuccess();
                break;
            case 7:
                sevenRadiationIv.clearAnimation();
                sevenRadiationIv.setVisibility(View.INVISIBLE);
                ImageLoader.loadImg(sevenGiftTv, signConfig.getList().get(6).getAfter_pic());
                break;
        }
    }

    /**
     * Optional; every use is null-checked, so it must be set before the first click for results to
     * be reported.
     */
    private OnFinishSignListner onFinishSignListner;

    public void setOnFinishSignListner(OnFinishSignListner listner) {
        this.onFinishSignListner = listner;
    }

    /**
     * On failure msg may be an empty string, as after a transport error.
     */
    public interface OnFinishSignListner {
        void onSigned(boolean isSuccess, String msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls the bound view fields, which the dayOneView check in the request callback relies
        // on.
        ButterKnife.unbind(this);
    }
}
