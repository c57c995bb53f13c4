/*
 * Lets a signed-in user change their password. Each edit field has a PwdWatcher that caches its
 * text in sOldPwd or sNewPwd and enables the complete button only when both are non-empty. The
 * checkbox switches both fields between plain and masked text, and each watcher reapplies that
 * choice before every edit. Tapping complete posts both values to the edit-password endpoint. On
 * success the local user is logged out, two events are broadcast, and the screen closes and opens
 * login. ButterKnife.bind must run in onCreate before initView, because initView touches the bound
 * views.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.event.EditInfoEvent;
import com.solmera.xyclient.xytv.core.event.LoginOutEvent;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.framework.view.GPEditText;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.InputUtils;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改密码
 * 
 */
public class EditPwdActivity extends BaseFragmentActivity implements
		CompoundButton.OnCheckedChangeListener {
	@Bind(R.id.id_editpwd_old_ed)
	GPEditText vPwdOld;
	@Bind(R.id.id_editpwd_new_ed)
	GPEditText vPwdNew;
	@Bind(R.id.id_show_pwd)
	CheckBox vCboxShow;
	@Bind(R.id.id_edit_pwd_btn_complete)
	Button vBtnComplete;
	/**
	 * Latest text of each field, written by the watchers; both stay null until the user types in
	 * that field.
	 */
	private String sOldPwd;
	private String sNewPwd;
	/**
	 * Last enabled state applied to the complete button, so enableView runs only when that state
	 * flips.
	 */
	private boolean isBtnEnable = false;

	/**
	 * 监听输入框变化的对象
	 */
	public class PwdWatcher implements TextWatcher {
		// 监听输入框的编号
		int id;

		/**
		 * The id chooses which field this watcher updates; any id other than the two edit-field
		 * ids makes both switches below do nothing.
		 */
		public PwdWatcher(int id) {
			this.id = id;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Reapplies the show-password choice before each edit, but only once the field already
			// has text, and then puts the caret back at the end.
			if (vCboxShow.isChecked()) {

				switch (id) {
				case R.id.id_editpwd_old_ed: {
					if (!StringUtils.isEmpty(vPwdOld.getText().toString())) {
						vPwdOld.setInputType(InputType.TYPE_CLASS_TEXT);
						vPwdOld.setSelection(vPwdOld.getText().length());// 将光标移至最后
					}
					break;
				}
				case R.id.id_editpwd_new_ed: {
					if (!StringUtils.isEmpty(vPwdNew.getText().toString())) {
						vPwdNew.setInputType(InputType.TYPE_CLASS_TEXT);
						vPwdNew.setSelection(vPwdNew.getText().length());// 将光标移至最后
					}
					break;
				}
				default:
					break;
				}

			} else {

				switch (id) {
				case R.id.id_editpwd_old_ed: {
					if (!StringUtils.isEmpty(vPwdOld.getText().toString())) {
						vPwdOld.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						vPwdOld.setSelection(vPwdOld.getText().length());// 将光标移至最后
					}
					break;
				}
				case R.id.id_editpwd_new_ed: {
					if (!StringUtils.isEmpty(vPwdNew.getText().toString())) {
						vPwdNew.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						vPwdNew.setSelection(vPwdNew.getText().length());// 将光标移至最后
					}
					break;
				}
				default:
					break;
				}

			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			switch (id) {
			case R.id.id_editpwd_old_ed: {
				sOldPwd = s == null ? "" : s.toString();
				break;
			}
			case R.id.id_editpwd_new_ed: {
				sNewPwd = s == null ? "" : s.toString();
				break;
			}

			}

			boolean wasEnabled = isBtnEnable;
			// Example: the old field holds "abc" and the new field is empty, so btnEnable is
			// false; typing "1" into the new field makes it true, which differs from isBtnEnable
			// and enables the button.
			boolean btnEnable = !StringUtils.isEmpty(sOldPwd)
					&& !StringUtils.isEmpty(sNewPwd);
			if (btnEnable != isBtnEnable) {
				isBtnEnable = btnEnable;
				enableView(true, isBtnEnable);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editpwd);
		ButterKnife.bind(this);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		setWindowTitle(R.string.edit_pwd);
		vBtnComplete.setText(R.string.edit_pwd_change);
		// Each field gets its own watcher keyed by its view id, matching the switch cases in
		// PwdWatcher.
		vPwdOld.addTextChangedListener(new PwdWatcher(R.id.id_editpwd_old_ed));
		vPwdNew.addTextChangedListener(new PwdWatcher(R.id.id_editpwd_new_ed));
		vCboxShow.setOnCheckedChangeListener(this);
		// With false as the first argument enableView changes nothing, so the button keeps the
		// state the layout gives it until a watcher first calls enableView.
		enableView(false, false);
		// 显示眼睛
		showEye();
	}

	@OnClick(R.id.id_edit_pwd_btn_complete)
	public void onClickComplete() {
		// Closes the keyboard for both fields before the progress indicator appears.
		hideSoftInputWindows();
		int proMsgId = R.string.edit_pwd_doing;
		Map<String, String> pmp = new HashMap<String, String>();
		pmp.put("oldpwd", sOldPwd);
		pmp.put("newpwd", sNewPwd);
		showProgress(true, proMsgId);
		RestClient.getInstance().post(UrlConfig.EDIT_PWD, pmp,
				new HttpHeadResponse<String>(String.class) {

					@Override
					public void onFailure(Exception e) {
						// On a network failure the code logs the error, shows the generic
						// request-error banner for 2000 ms and hides the progress indicator.
						LogPrint.e(TAG, "bind onFailure:" + e);
						showTopFloatView(true, R.string.reg_req_err, 2000);
						showProgress(false, "");
					}

					@Override
					public void onSuccess(int statusCode, HttpHead<String> head) {
						showProgress(false, "");
						// A null head gets the generic error, errcode 0 means success, and any
						// other code shows the server's own message for 2000 ms.
						if (head == null) {
							showTopFloatView(true, R.string.reg_req_err, 2000);
						} else if (head.getErrcode() == 0) {
							showTopFloatView(true, R.string.edit_pwd_success,
									1000);
							// 移除登录用户的信息
							LocalUserInfo.getInstance()
									.logout(getApplicationContext());
							// EventBus subscribers receive both a logout event and an info-edit
							// event; each is built with 1.
							EventBus.getDefault().post(
									new LoginOutEvent(1));
							EventBus.getDefault().post(
									new EditInfoEvent(1));
							// The screen finishes before the login activity is started with 2, so
							// this screen is no longer on the back stack.
							finish();
							ToActivity.toAppLoginActivity(EditPwdActivity.this, 2);
						}
						else{
							showTopFloatView(true, head.getMsg(), 2000);
						}
					}
				});
	}

	/**
	 * Acts only when bRegBtnView is true. The background follows the isBtnEnable field, while the
	 * text colour and enabled flag follow bEnable; the watcher sets isBtnEnable before calling, so
	 * all three agree there.
	 */
	private void enableView(boolean bRegBtnView, boolean bEnable) {
		if (bRegBtnView) {
			vBtnComplete
					.setBackgroundResource(isBtnEnable ? R.drawable.bg_btn_com
							: R.drawable.bg_btn_com_disable);
			vBtnComplete
					.setTextColor(bEnable ? getResources()
							.getColor(R.color.white) : getResources()
							.getColor(R.color.app_font_t4_color));
			vBtnComplete.setEnabled(bEnable);
		}
	}

	/**
	 * 设置密码框的输入校验类型
	 */
	private void showEye() {
		// Both fields use GPEditText's NUMBER_WORDS verification mode.
		vPwdOld.setVerify(GPEditText.Verify.NUMBER_WORDS);
		vPwdNew.setVerify(GPEditText.Verify.NUMBER_WORDS);
	}

	/**
	 * 隐藏输入法
	 */
	private void hideSoftInputWindows() {
		InputUtils.hideSoftInputWindow(this, vPwdOld);
		InputUtils.hideSoftInputWindow(this, vPwdNew);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the keyboard whenever the screen leaves the foreground.
		hideSoftInputWindows();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Applies the new choice to both fields at once. An empty field is skipped here and is
		// switched instead by its watcher's beforeTextChanged once it has text.
		if (isChecked) {
			if (!StringUtils.isEmpty(vPwdOld.getText().toString())) {
				vPwdOld.setInputType(InputType.TYPE_CLASS_TEXT);
				vPwdOld.setSelection(vPwdOld.getText().length());// 将光标移至最后
			}
			if (!StringUtils.isEmpty(vPwdNew.getText().toString())) {
				vPwdNew.setInputType(InputType.TYPE_CLASS_TEXT);
				vPwdNew.setSelection(vPwdNew.getText().length());// 将光标移至最后
			}

		} else {
			if (!StringUtils.isEmpty(vPwdOld.getText().toString())) {
				vPwdOld.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				vPwdOld.setSelection(vPwdOld.getText().length());// 将光标移至最后
			}
			if (!StringUtils.isEmpty(vPwdNew.getText().toString())) {
				vPwdNew.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				vPwdNew.setSelection(vPwdNew.getText().length());// 将光标移至最后
			}

		}

	}

}
