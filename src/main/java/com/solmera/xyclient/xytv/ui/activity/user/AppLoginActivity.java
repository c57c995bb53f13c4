/*
 * Phone-number login screen that signs a user in with an SMS code. The user types a phone number
 * and taps the code timer to request a code, which starts a 60-step countdown driven by myHandler,
 * then types the code. LoginWatcher enables the login button only once both fields hold text.
 * clickLoginBtn builds the request and hands it to the inherited login, which runs the rest of the
 * flow. The activity listens for LoginEvent on the EventBus from initData until onDestroy.
 */
package com.solmera.xyclient.xytv.ui.activity.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.event.LoginEvent;
import com.solmera.xyclient.xytv.core.intent.TologinIntent;
import com.solmera.xyclient.xytv.framework.view.GPEditText;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.ui.bean.WebIntentModel;
import com.solmera.xyclient.xytv.utils.HtmlTextUtils;
import com.solmera.xyclient.xytv.utils.InputUtils;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * APP注册登录
 */
public class AppLoginActivity extends BaseLoginActivity implements View.OnFocusChangeListener{

	@Bind(R.id.id_login_username)
	GPEditText edUserName;

	@Bind(R.id.id_reg_code)
	GPEditText edPwd;

	@Bind(R.id.id_login_btn_login)
	Button btnLogin;

	@Bind(R.id.id_login_username_icon)
	ImageView ivUserName;

	@Bind(R.id.id_login_code_icon)
	ImageView ivCode;

	@Bind(R.id.id_login_username_container)
	View vUserNameContainer;

	@Bind(R.id.id_reg_code_container)
	View vPwdContainer;

	@Bind(R.id.id_login_comment)
	TextView tvComment;

	@Bind(R.id.id_reg_code_timer)
	TextView tvVerifyCode;
	/**
	 * userName and userPwd mirror the two text fields as LoginWatcher sees them; they start null
	 * and are set on each edit of their field.
	 */
	private String sPhone;
	private String userName;
	private String userPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applogin);
		// Binding must follow setContentView, since initView uses the bound fields right after.
		ButterKnife.bind(this);

		initView();

		initData();
	}

	protected void initView() {
		super.initView();

		setWindowTitle(R.string.login_title);

		edUserName.setOnFocusChangeListener(this);
		edPwd.setOnFocusChangeListener(this);
		edPwd.addTextChangedListener(new LoginWatcher(edPwd.getId()));
		edUserName.addTextChangedListener(new LoginWatcher(edUserName.getId()));
		// Starts disabled; LoginWatcher turns it on once both fields are filled.
		btnLogin.setEnabled(false);

		tvComment.setText(Html.fromHtml(HtmlTextUtils.getFormatHtml(getText(R.string.reg_comment).toString(), getResources().getColor(R.color.app_base_color))));

		showEye();
	}

	protected void initData() {
		super.initData();
		EventBus.getDefault().register(this);

		// 2 is the source passed to LoginEvent after login, and onEvent ignores events whose
		// getFrom() is 2.
		loginChannel = 2;
	}
	
	@Override
	protected void parseIntent() {
		// Without a JSON param, whenStartLogin keeps its inherited default of 1.
		String JsonString = getIntentJsonParam();
		if(JsonString!=null){
			TologinIntent tologinIntent = JSON.parseObject(JsonString, TologinIntent.class);
			whenStartLogin = tologinIntent.getFrom();
		}
	}

	private static final int TIMER = 1;
	private static final int VALID_TIME = 60;
	/**
	 * Countdown value shared by the click handler, myHandler and the reset; it runs from
	 * VALID_TIME down to 0.
	 */
	private int time = VALID_TIME;

	private void resetGetVerifyBtnStatus() {
		// Removing pending TIMER messages stops the countdown, so no stray tick can overwrite the
		// reset label.
		myHandler.removeMessages(TIMER);
		if (tvVerifyCode != null) {
			tvVerifyCode.setEnabled(true);
			tvVerifyCode.setText(R.string.reg_get_code);
			time = VALID_TIME;
		}
	}

	@OnClick(R.id.id_reg_code_timer)
	public void onClickGetVerifyCode() {
		String phone = edUserName.getText().toString();
		// An empty or invalid phone shows a two-second message and sends nothing.
		if (StringUtils.isEmpty(phone) || !Utils.checkphone(phone)) {
			showTopFloatView(true ,R.string.reg_phone_isinvalid, 2000);
			return;
		}
		InputUtils.hideSoftInputWindow(this, edUserName);

		// Trace: the label shows 60 at the tap; the first tick one second later shows 60 again and
		// lowers time to 59, and so on, until the tick that shows 0 resets the button about 61
		// seconds after the tap.
		time = VALID_TIME;
		myHandler.sendEmptyMessageDelayed(TIMER, 1000);
		tvVerifyCode.setEnabled(false);
		tvVerifyCode.setText(getText(R.string.time_second_front).toString() + time + getText(R.string.time_second_back));

		String token = Utils.getIMEI(this);
		// The request body holds the phone, the device id from getIMEI, and a key computed from
		// the two.
		Map<String, String> map1 = new HashMap<>();
		map1.put("phoneNumber", phone);
		map1.put("deviceID", "" + token);
		map1.put("verifyKey", Utils.getRegVerifyKey(phone, token));

		String tmpUrl = UrlConfig.USER_NEWPHONE_LOGIN_SEND_CODE;

		showProgress(true, R.string.reg_getverify_code_doing);
		RestClient.getInstance().post(tmpUrl, map1, new HttpHeadResponse<String>(String.class) {
			@Override
			public void onFailure(Exception exception) {
				showProgress(false, "");
				showTopFloatView(true, R.string.get_rand_code_err, 2000);
				resetGetVerifyBtnStatus();
			}

			@Override
			public void onSuccess(int statusCode, HttpHead<String> basejson) {
				showProgress(false, "");
				// Only a body with errcode 0 counts as success, and then the countdown keeps
				// running; every failure path resets the button so the user can ask again at once.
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

    @SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {
		// Each TIMER message updates the label and then either resets at 0 or schedules the next
		// tick one second later. The handler is created with the activity on the main thread, so
		// it may touch views directly.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIMER:
				if (tvVerifyCode != null) {
					tvVerifyCode.setText(getText(R.string.time_second_front).toString() + time + getText(R.string.time_second_back));
					if (time == 0) {
						resetGetVerifyBtnStatus();
					} else {
						time--;
						myHandler.sendEmptyMessageDelayed(TIMER, 1000);
					}
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(LoginEvent ev) {
		// Events whose source is 2 are ignored; any other LoginEvent, or a null one, closes this
		// screen.
		if (ev != null && ev.getFrom() == 2) {
		} else {
			finish();
		}
	}

	@OnClick({R.id.id_login_btn_login})
	public void clickLoginBtn(View view) {
		switch (view.getId()) {
		case R.id.id_login_btn_login:
			// 登录
			InputUtils.hideSoftInputWindow(this, edUserName);

			// Both inputs are trimmed before the checks, so whitespace alone counts as empty.
			String phone = edUserName.getText().toString().trim();
			String pwd = edPwd.getText().toString().trim();
			if(StringUtils.isEmpty(phone)){
				showTopFloatView(true, R.string.login_phone_isinvalid, 2000);
				return;
			}
			if(StringUtils.isEmpty(pwd)){
				showTopFloatView(true, R.string.login_pwd_isinvalid, 2000);
				return;
			}

			Map<String, String> map = new HashMap<>();
			String devtoken = Utils.getIMEI(this);
			// edPwd carries the SMS code, sent as smsVerifyCode; verifyKey is computed from the
			// phone, the code and the device id.
			map.put("smsVerifyCode", pwd);
			map.put("phoneNumber", phone);
			map.put("deviceID", "" + devtoken);
			map.put("verifyKey", Utils.getLoginVerifyKey(phone, pwd, devtoken));

			// BaseLoginActivity hides this progress indicator when the login request, or the later
			// user-info request, finishes.
			showProgress(true, R.string.login_doing);
			login(UrlConfig.USER_NEWPHONE_LOGIN, map);

			break;
		}
	}

	@OnClick(R.id.id_login_comment)
	public void onClickProtocol() {
		WebIntentModel intent = new WebIntentModel(getText(R.string.reg_protocol).toString(), UrlConfig.REGISTER_PROTOCOL, "", "", "", 0L, 0, 0);
		ToActivity.toWebActivity(this, intent);
	}

	/**
	 * Sets up the eye icon on the code field. While the icon is held down the code shows as plain
	 * text, and on release it is masked again; after each input type change the cursor is put back
	 * at the end of the text.
	 */
	private void showEye(){
		edPwd.setRightDrawable(getResources().getDrawable(R.drawable.eye_icon));
		edPwd.setVerify(GPEditText.Verify.NUMBER_WORDS);
		edPwd.setOnRightDrawableTouchListener(new GPEditText.OnRightDrawableTouch() {
			@Override
			public void onRightDrawableTouch(MotionEvent event) {
				int action = event.getAction();
				switch (action){
					case MotionEvent.ACTION_DOWN:
						//按下事件
						edPwd.setInputType(InputType.TYPE_CLASS_TEXT);
						edPwd.setSelection(edPwd.getText().length());
						break;
					case MotionEvent.ACTION_UP:
						//抬起事件
						edPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
						edPwd.setSelection(edPwd.getText().length());
						break;
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();

		InputUtils.hideSoftInputWindow(this, edUserName);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
			case R.id.id_reg_code:
				ivCode.setImageResource(hasFocus ? R.drawable.icon_code_n : R.drawable.icon_code_d);
				vPwdContainer.setBackgroundResource(hasFocus ? R.drawable.bg_shape_round_edit_pressed : R.drawable.bg_shape_round_edit_normal);
				break;
			case R.id.id_login_username:
				ivUserName.setImageResource(hasFocus ? R.drawable.icon_username_n : R.drawable.icon_username_d);
				vUserNameContainer.setBackgroundResource(hasFocus ? R.drawable.bg_shape_round_edit_pressed : R.drawable.bg_shape_round_edit_normal);
				break;
		}
	}

	/**
	 * Last enabled state applied to the button, so its look is redrawn only when the state flips.
	 */
	private boolean isLoginEnable = false;

	/**
	 * One watcher per field; the id passed in tells onTextChanged which cached string to update.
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
			switch (id) {
				case R.id.id_reg_code:
					userPwd = s == null ? "" : s.toString();
					if(s == null || s.length() == 0){
						// Emptying the code field applies the eye setup again.
						showEye();
					}
					break;
				case R.id.id_login_username:
					userName = s == null ? "" : s.toString();
					break;
			}

			boolean enable = isLoginEnable;
			// Enabled exactly when both cached strings are non-empty; for example, a typed phone
			// with a blank code keeps the button off.
			enable = !StringUtils.isEmpty(userName) && !StringUtils.isEmpty(userPwd);

			if (enable != isLoginEnable) {
				isLoginEnable = enable;

				btnLogin.setBackgroundResource(isLoginEnable ? R.drawable.bg_btn_com : R.drawable.bg_btn_com_disable);
				btnLogin.setEnabled(enable);
				btnLogin.setTextColor(isLoginEnable ? getResources().getColor(R.color.white) : getResources().getColor(R.color.app_font_t4_color));
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}
}
