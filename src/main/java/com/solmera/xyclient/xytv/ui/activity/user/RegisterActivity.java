/*
 * Drives one phone-number form used for three flows chosen by the launch intent's type:
 * registering (1), getting back a password (2) and binding a platform account (3). parseIntent
 * reads the type, and initView adapts the title, button text and visible fields to it.
 * LoginWatcher caches each field's text and enables the get-code and submit buttons as input fills
 * in. Requesting a code starts a one-second Handler countdown on the code button, and submitting
 * posts to a per-type URL. A successful registration logs the user in locally and asks
 * TokenManager for a token; its onInitDone callback then loads the profile and picks the next
 * screen before finishing.
 */
package com.solmera.xyclient.xytv.ui.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.event.EditInfoEvent;
import com.solmera.xyclient.xytv.core.event.LoginEvent;
import com.solmera.xyclient.xytv.core.intent.RegisterIntent;
import com.solmera.xyclient.xytv.core.statistical.StatisticalWrapper;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.framework.view.GPEditText;
import com.solmera.xyclient.xytv.manager.TokenManager;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.presenter.RegisterStatPresenter;
import com.solmera.xyclient.xytv.ui.activity.MainActivity;
import com.solmera.xyclient.xytv.ui.activity.RecommendAnchorActivity;
import com.solmera.xyclient.xytv.ui.bean.LoginBean;
import com.solmera.xyclient.xytv.ui.bean.WebIntentModel;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.user.UserInfo;
import com.solmera.xyclient.xytv.utils.HtmlTextUtils;
import com.solmera.xyclient.xytv.utils.InputUtils;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.Utils;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 注册
 */
public class RegisterActivity extends BaseFragmentActivity
        implements View.OnFocusChangeListener, TokenManager.OnTokenListener {

    /**
     * Message code for a countdown tick; the Handler acts only on this value, and removeMessages
     * uses it to cancel pending ticks.
     */
    private static final int TIMER = 1;
    // 倒计时秒数
    private static final int VALID_TIME = 60;

    @Bind(R.id.id_reg_btn)
    Button btnReg;
    @Bind(R.id.id_reg_comment)
    TextView tvComment;
    @Bind(R.id.id_reg_code_timer)
    TextView tvVerifyCode;
    @Bind(R.id.id_reg_phone)
    EditText edPhone;
    @Bind(R.id.id_reg_code)
    GPEditText edRegCode;
    @Bind(R.id.id_reg_pwd)
    GPEditText edPassword;
    @Bind(R.id.id_reg_username)
    GPEditText edNickName;

    @Bind(R.id.id_reg_phone_icon)
    ImageView ivPhone;
    @Bind(R.id.id_reg_code_icon)
    ImageView ivCode;
    @Bind(R.id.id_reg_pwd_icon)
    ImageView ivPwd;
    @Bind(R.id.id_reg_username_icon)
    ImageView ivNickName;

    @Bind(R.id.id_reg_phone_container)
    View vPhoneContainer;
    @Bind(R.id.id_reg_code_container)
    View vCodeContainer;
    @Bind(R.id.id_reg_pwd_container)
    View vPwdContainer;
    @Bind(R.id.id_reg_username_container)
    View vNicknameContainer;

    @Bind(R.id.id_txt_bindplatform_tip_container)
    View vTipContainer;

    /**
     * Latest text of each field, written only by LoginWatcher; each stays null until its field
     * first changes.
     */
    private String sPhone;

    private String sCode;

    private String sPwd;

    private String sNickName;

    /**
     * Set from the register response before the token request, so onInitDone and start can read
     * the new account's uid and first-login flag.
     */
    private LoginBean loginBean;

    private RegisterStatPresenter statPresenter;

    /**
     * Last applied state of the submit button; enableView reads it for the button background, so
     * it must be updated before enableView is called.
     */
    private boolean isBtnEnable = false;

    /**
     * Seconds left on the code countdown; reset to VALID_TIME whenever a countdown starts or is
     * cancelled.
     */
    private int time = VALID_TIME;

    /**
     * Last applied state of the get-code button, so the phone watcher restyles it only when the
     * phone field switches between empty and filled.
     */
    private boolean mCodeVerifyEnable = false;

    /**
     * Screen mode from the launch intent: type 1 registers, 2 gets back the password, 3 binds a
     * platform account. Without JSON it holds no mode (type 0).
     */
    private RegisterIntent mIntetParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regisiter);
        ButterKnife.bind(this);
        // Registering here pairs with unRegisterOnTokenListener in onDestroy; the token request
        // made after a successful registration reports back through onInitDone.
        TokenManager.getInstance().setOnTokenListener(this);
        // initView reads mIntetParam, so the intent must already be parsed by this point.
        initView();
        statPresenter = new RegisterStatPresenter();
    }

    @Override
    protected void parseIntent() {
        // Without JSON, mIntetParam holds no mode and initView keeps the default titles and fields.
        String JsonString = getIntentJsonParam();
        if (null != JsonString) {
            mIntetParam = JSON.parseObject(JsonString, RegisterIntent.class);
        }
        // Also covers JSON that parses to null, so later type checks always have an object to
        // read.
        if (mIntetParam == null) {
            mIntetParam = new RegisterIntent();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Starts with the get-code button disabled; the submit button keeps its layout state until
        // LoginWatcher first toggles it.
        enableView(false, true, false);
        edPhone.setOnFocusChangeListener(this);
        edRegCode.setOnFocusChangeListener(this);
        edPassword.setOnFocusChangeListener(this);
        edNickName.setOnFocusChangeListener(this);
        // Each watcher is keyed by its field's id, so one class can route the text to the matching
        // cached string.
        edPhone.addTextChangedListener(new LoginWatcher(edPhone.getId()));
        edRegCode.addTextChangedListener(new LoginWatcher(edRegCode.getId()));
        edPassword.addTextChangedListener(new LoginWatcher(edPassword.getId()));
        edNickName.addTextChangedListener(new LoginWatcher(edNickName.getId()));

        if (mIntetParam != null) {
            // Only the register flow shows the protocol link; the other two hide the nickname
            // field, which neither their submit rule nor their request uses. Any other type keeps
            // the layout's defaults.
            if (mIntetParam.getType() == 1) {
                setWindowTitle(R.string.titile_regisiter);
                btnReg.setText(R.string.titile_regisiter);
                tvComment.setText(Html.fromHtml(HtmlTextUtils.getFormatHtml(
                        getText(R.string.reg_comment).toString(),
                        getResources().getColor(R.color.app_base_color))));
                tvComment.setVisibility(View.VISIBLE);
            } else if (mIntetParam.getType() == 2) {
                setWindowTitle(R.string.titile_getpwd);
                btnReg.setText(R.string.reg_btn_finish);
                vNicknameContainer.setVisibility(View.GONE);
            } else if (mIntetParam.getType() == 3) {
                setWindowTitle(R.string.bind_platform_account);
                btnReg.setText(R.string.reg_btn_finish);
                vNicknameContainer.setVisibility(View.GONE);
                vTipContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Copies one field's text into its cached string on every change, then recomputes whether the
     * submit button may be enabled.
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
            Log.i(TAG, "onTextChanged:" + id);

            switch (id) {
                case R.id.id_reg_code:
                    sCode = s == null ? "" : s.toString();
                    break;
                case R.id.id_reg_phone:
                    sPhone = s == null ? "" : s.toString();
                    // The get-code button follows only whether the phone field is non-empty; the
                    // number itself is validated on click.
                    boolean codeVerifyEnable = !StringUtils.isEmpty(sPhone);
                    if (codeVerifyEnable != mCodeVerifyEnable) {
                        mCodeVerifyEnable = codeVerifyEnable;
                        tvVerifyCode.setBackgroundResource(
                                mCodeVerifyEnable ? R.drawable.bg_btn_code_enable : R.drawable.bg_btn_code_disable);
                        tvVerifyCode.setTextColor(mCodeVerifyEnable
                                ? getResources().getColor(R.color.white)
                                : getResources().getColor(R.color.app_font_t4_color));
                        tvVerifyCode.setEnabled(mCodeVerifyEnable);
                    }
                    break;
                case R.id.id_reg_pwd:
                    sPwd = s == null ? "" : s.toString();
                    break;
                case R.id.id_reg_username:
                    sNickName = s == null ? "" : s.toString();
                    break;
                default:
                    break;
            }

            // Phone, code and password are always required, the nickname only for type 1. For
            // example, type 2 with phone, code and password filled enables the button even while
            // sNickName is still null.
            boolean btnEnable = !StringUtils.isEmpty(sPhone)
                    && !StringUtils.isEmpty(sCode)
                    && !StringUtils.isEmpty(sPwd) && (!(mIntetParam.getType() == 1) || !StringUtils.isEmpty(sNickName));
            // Only a change of state touches the button, and isBtnEnable is set first because
            // enableView reads it for the background.
            if (btnEnable != isBtnEnable) {
                isBtnEnable = btnEnable;
                enableView(true, false, isBtnEnable);

            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

    /**
     * Cancels any pending tick, then restores the get-code label and counter. The button is
     * re-enabled only when a phone number is present. The null check covers calls that arrive
     * after ButterKnife.unbind has cleared the views.
     */
    private void resetGetVerifyBtnStatus() {
        myHandler.removeMessages(TIMER);
        if (tvVerifyCode != null) {
            enableView(false, true, !StringUtils.isEmpty(sPhone));
            tvVerifyCode.setText(R.string.reg_get_code);
            time = VALID_TIME;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIMER:
                    if (tvVerifyCode != null) {
                        // Shows the current value before decrementing. Trace: the click shows 60
                        // and queues a tick; at 1 s the tick shows 60 again and sets 59; each
                        // later second shows one less, until the tick at 61 s shows 0 and resets
                        // the button.
                        tvVerifyCode.setText(getText(R.string.time_second_front).toString()
                                + time + getText(R.string.time_second_back));
                        if (time == 0) {
                            resetGetVerifyBtnStatus();
                        } else {
                            time--;
                            myHandler.sendEmptyMessageDelayed(TIMER, 1000);
                        }
                    } else {
                        // Once the views are unbound, the tick returns without rescheduling, which
                        // ends the countdown.
                        return;
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    @OnClick(R.id.id_reg_btn)
    public void onClickRegsister() {

        // Statistics are recorded before validation, so every tap is counted, including ones
        // rejected below.
        StatisticalWrapper.getInstance().onEvent(this, "Register");
        statPresenter.stat(3, 6);
        Log.i(TAG, "reg 0:");
        InputUtils.hideSoftInputWindow(this, edNickName);
        String phone = edPhone.getText().toString();

        // The number is checked again here because the submit button only requires the phone field
        // to be non-empty.
        if (StringUtils.isEmpty(phone) || !Utils.checkphone(phone)) {
            showTopFloatView(true, R.string.reg_phone_isinvalid, 2000);
            return;
        }

        // Progress text and URL start with register or empty values and are overwritten per type
        // below.
        int proMsgId = R.string.register_doing;
        String tmpUrl = "";

        Map<String, String> params = new HashMap<>();
        params.put("phoneNumber", phone);
        params.put("verifyCode", sCode);

        // Phone and code are shared by all three requests, but the password key differs: password
        // for type 2, loginPassword for types 1 and 3.
        switch (mIntetParam.getType()) {

            case 1:     // register
                tmpUrl = UrlConfig.USER_REGISTER;
                // Concatenating with an empty string turns a null value into the text "null"
                // instead of a null map entry.
                params.put("loginPassword", "" + sPwd);
                String token = Utils.getIMEI(this);
                params.put("deviceID", "" + token);
                // login=1 and nickName are sent only when registering; the response then carries
                // the uid, auth code and user key used to log in.
                params.put("login", "1");
                params.put("nickName", sNickName);
                break;

            case 2:     // getpwd
                tmpUrl = UrlConfig.USER_GETPWD;
                proMsgId = R.string.getpwd_doing;
                params.put("password", sPwd);
                break;

            case 3:     // bind platform
                tmpUrl = UrlConfig.BIND_PLATFORM;
                proMsgId = R.string.bind_platform_doing;
                params.put("loginPassword", "" + sPwd);
                break;

            default:
                break;

        }
        showProgress(true, proMsgId);

        // The response is parsed into HttpHead with LoginBean data; errcode 0 means success, and
        // any other value comes with a message to show.
        RestClient.getInstance().post(tmpUrl, params, new HttpHeadResponse<LoginBean>(LoginBean.class) {
            @Override
            public void onFailure(Exception e) {
                LogPrint.e(TAG, "reg onFailure:" + e);
                showTopFloatView(true, R.string.reg_req_err, 2000);

                showProgress(false, "");
            }

            @Override
            public void onSuccess(int statusCode, HttpHead<LoginBean> basejson) {
                showProgress(false, "");
                LogPrint.i(TAG, "reg success:" + basejson);
                try {
                    if (basejson.getErrcode() == 0) {
                        // Type 1 logs in straight away: the uid and first-login flag go into
                        // LocalUserInfo, then the token request starts. loginBean is assigned
                        // before accessToken because onInitDone reads it once the token is ready.
                        if (mIntetParam.getType() == 1) {
                            loginBean = basejson.getData();
                            if (loginBean != null) {
                                showTopFloatView(true, R.string.get_register_code_ok, 1000);
                                TalkingDataAppCpa.onRegister(loginBean.getUid());
                                StatisticalWrapper.getInstance().onEvent(RegisterActivity.this, "APPRegister");
                                LocalUserInfo.getInstance().login(loginBean.getUid());
                                LocalUserInfo.getUserInfo().setFirstlogin(loginBean.getFirstlogin());
                                TokenManager.getInstance().accessToken(loginBean.getUid(),
                                        loginBean.getAuthcode(), loginBean.getUserkey());
                            }
                        } else if (mIntetParam.getType() == 2) {
                            showTopFloatView(true, R.string.get_pwd_code_ok, 1000);
                            // A recovered password needs nothing further here, so the screen
                            // closes.
                            finish();
                        } else if (mIntetParam.getType() == 3) {
                            // Binding keeps the screen open and announces the change through an
                            // EditInfoEvent with code 2.
                            EventBus.getDefault().post(new EditInfoEvent(2));
                            showTopFloatView(true, R.string.bind_platform_ok, 1000);
                        }
                    } else {
                        // On a server error the countdown is cancelled, so a new code can be
                        // requested at once.
                        resetGetVerifyBtnStatus();
                        showTopFloatView(true, basejson.getMsg(), 2000);

                    }
                } catch (Exception e) {
                    // Any error while handling the response is reported as a general request
                    // error.
                    LogPrint.e(TAG, "reg onSuccess:" + e);
                    showTopFloatView(true, R.string.reg_req_err, 2000);

                }
            }
        });
    }

    /**
     * token生成回调
     */
    @Override
    public void onInitDone() {
        // Does nothing unless a registration on this screen has set loginBean.
        if (loginBean != null) {
            getUserInfo(loginBean.getUid());
        }
    }

    /**
     * Loads the new account's profile and then always finishes this screen; the next screen
     * depends on the first-login flag and on getFrom.
     */
    private void getUserInfo(String uid) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        RestClient.getInstance().get(UrlConfig.GET_USERINFO, params, new HttpHeadResponse<UserInfo>(UserInfo.class) {
            @Override
            public void onFailure(Exception exception) {
                // Even when the profile fails to load, the from value 1 path still opens
                // MainActivity.
                if (mIntetParam.getFrom() == 1) {
                    startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                }
                finish();
            }

            @Override
            public void onSuccess(int statusCode, HttpHead<UserInfo> basejson) {
                if (basejson != null && basejson.getErrcode() == 0) {
                    UserInfo refreshUserInfo = basejson.getData();
                    // The profile is applied only when its uid matches the logged-in user, and
                    // only then is LoginEvent(1) posted.
                    if (refreshUserInfo != null && LocalUserInfo.getInstance().isMy(refreshUserInfo.getUid())) {
                        LocalUserInfo.getInstance().updateUserInfo(refreshUserInfo);
                        EventBus.getDefault().post(new LoginEvent(1));
                    }
                }
                // A first login goes to RecommendAnchorActivity; otherwise from value 1 opens
                // MainActivity, and any other value only finishes.
                if (!start()) {
                    if (mIntetParam.getFrom() == 1) {
                        startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                    }
                }
                finish();
            }
        });
    }

    /**
     * 判断启动
     */
    private boolean start() {
        boolean bRstart = false;
        // Returns true only when it launched RecommendAnchorActivity, which tells the caller not
        // to open MainActivity as well.
        if (loginBean != null && loginBean.isFirstLogin()) {
            Intent intent = new Intent(this, RecommendAnchorActivity.class);
            startActivity(intent);
            bRstart = true;
        }

        return bRstart;
    }

    /**
     * Applies the enable state to the submit button, the get-code button, or both. For the submit
     * button the background follows isBtnEnable while colour and clickability follow enable, so
     * callers pass isBtnEnable after updating it.
     */
    private void enableView(boolean btnRegView, boolean btnGetCodeView, boolean enable) {
        if (btnRegView) {
            btnReg.setBackgroundResource(isBtnEnable ? R.drawable.bg_btn_com : R.drawable.bg_btn_com_disable);
            btnReg.setTextColor(enable ? getResources().getColor(R.color.white)
                    : getResources().getColor(R.color.app_font_t4_color));
            btnReg.setEnabled(enable);
        }
        if (btnGetCodeView) {
            tvVerifyCode.setTextColor(enable
                    ? getResources().getColor(R.color.white)
                    : getResources().getColor(R.color.app_font_t4_color));
            tvVerifyCode
                    .setBackgroundResource(enable ? R.drawable.bg_btn_code_enable : R.drawable.bg_btn_code_disable);
            tvVerifyCode.setEnabled(enable);
        }
    }

    @OnClick(R.id.id_reg_code_timer)
    public void onClickGetVerifyCode() {
        String phone = edPhone.getText().toString();
        // The number is validated before the countdown starts, so a rejected number leaves the
        // button as it was.
        if (StringUtils.isEmpty(phone) || !Utils.checkphone(phone)) {
            showTopFloatView(true, R.string.reg_phone_isinvalid, 2000);
            return;
        }
        InputUtils.hideSoftInputWindow(this, edNickName);
        // The countdown starts before the request is sent and disables the button, blocking repeat
        // requests; the failure paths below cancel it.
        time = VALID_TIME;
        // Clearing queued ticks first keeps a single countdown chain running.
        myHandler.removeMessages(TIMER);
        myHandler.sendEmptyMessageDelayed(TIMER, 1000);
        enableView(false, true, false);
        tvVerifyCode.setText(getText(R.string.time_second_front).toString() + time
                + getText(R.string.time_second_back));

        String tmpUrl = "";

        String token = Utils.getIMEI(this);
        Map<String, String> params = new HashMap<>();
        params.put("phoneNumber", phone);
        params.put("deviceID", "" + token);

        switch (mIntetParam.getType()) {

            case 1: // register
                // Only registration sends a verifyKey, derived by Utils from the phone number and
                // device ID.
                String key = Utils.getRegVerifyKey(phone, token);
                params.put("verifyKey", key);
                tmpUrl = UrlConfig.USER_REGISTER_GET_SMS;
                break;

            case 2: // getPwd
                tmpUrl = UrlConfig.USER_GETPWD_GET_SMS;
                break;

            case 3: // bind platform
                tmpUrl = UrlConfig.BIND_GET_SMS;
                break;

        }

        showProgress(true, R.string.reg_getverify_code_doing);

        RestClient.getInstance().post(tmpUrl, params, new HttpHeadResponse<String>(String.class) {
            @Override
            public void onFailure(Exception e) {
                showProgress(false, "");
                showTopFloatView(true, R.string.get_rand_code_err, 2000);
                resetGetVerifyBtnStatus();
            }

            @Override
            public void onSuccess(int statusCode, HttpHead<String> basejson) {
                showProgress(false, "");
                // On success the countdown keeps running until it expires; any other outcome
                // cancels it and shows the server message, or a generic error when there is no
                // response body.
                if (basejson != null && basejson.getErrcode() == 0) {
                    showTopFloatView(true, R.string.get_rand_code_ok, 1000);
                } else {
                    resetGetVerifyBtnStatus();
                    if (basejson != null) {
                        showTopFloatView(true, basejson.getMsg(), 2000);
                    } else {
                        showTopFloatView(true, R.string.get_rand_code_err, 2000);
                    }
                }
            }
        });
    }

    @OnClick(R.id.id_reg_comment)
    public void onClickProtocol() {
        // Opens the registration agreement in the web screen; the remaining arguments are left
        // empty or zero.
        WebIntentModel intent = new WebIntentModel(getText(R.string.reg_protocol).toString(),
                UrlConfig.REGISTER_PROTOCOL, "", "", "", 0L, 0, 0);
        ToActivity.toWebActivity(this, intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        InputUtils.hideSoftInputWindow(this, edRegCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops later token callbacks from reaching this destroyed screen.
        // ButterKnife.unbind then nulls the bound views, and the countdown's null checks rely on
        // that to stop.
        TokenManager.getInstance().unRegisterOnTokenListener();
        ButterKnife.unbind(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Swaps each field's icon and container background between focused and unfocused
        // drawables; ids without a case are ignored.
        switch (v.getId()) {
            case R.id.id_reg_phone:
                ivPhone.setImageResource(hasFocus ? R.drawable.icon_username_n : R.drawable.icon_username_d);
                vPhoneContainer.setBackgroundResource(hasFocus ? R.drawable.bg_shape_round_edit_pressed : R.drawable.bg_shape_round_edit_normal);

                break;
            case R.id.id_reg_code:
                ivCode.setImageResource(hasFocus ?  R.drawable.icon_code_n : R.drawable.icon_code_d);
                vCodeContainer.setBackgroundResource(hasFocus ? R.drawable.bg_shape_round_edit_pressed : R.drawable.bg_shape_round_edit_normal);
                break;
            case R.id.id_reg_pwd:
                ivPwd.setImageResource(hasFocus ? R.drawable.icon_pwd_n : R.drawable.icon_pwd_d);
                vPwdContainer.setBackgroundResource(hasFocus ? R.drawable.bg_shape_round_edit_pressed : R.drawable.bg_shape_round_edit_normal);
                break;
            case R.id.id_reg_username:
                ivNickName.setImageResource(hasFocus ? R.drawable.icon_nickname_n : R.drawable.icon_nickname_d);
                vNicknameContainer.setBackgroundResource(hasFocus ? R.drawable.bg_shape_round_edit_pressed : R.drawable.bg_shape_round_edit_normal);
                break;
        }
    }
}
