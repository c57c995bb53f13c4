/*
 * Shows a dialog that asks the user to open or renew VIP and turns their choice into a result for
 * the caller. The positive button opens WebActivity on the VIP page and waits for its result,
 * while the negative button returns 2003 with no data. A successful payment reported back by that
 * page returns 2003 with param_vip_result set to true.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.ui.bean.WebIntentModel;
import com.solmera.xyclient.xytv.ui.dialog.AppComPopDialog;
import com.solmera.xyclient.xytv.user.LocalUserInfo;

public class VipChargeDialogActivity extends BaseFragmentActivity {

	AppComPopDialog.Builder builder;
	AppComPopDialog dialog;
	private static final int CHARGE_REQUEST_CODE = 202;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		mSystemBarMode = SystemBarMode.NONE;
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		builder = new AppComPopDialog.Builder(this);
		// A non-VIP user sees the open message and an expired VIP sees the renew message; a valid
		// VIP gets no message set.
		if (!LocalUserInfo.getUserInfo().isVIP()) {
			builder.setMessage(getText(R.string.vip_dialog_open_msg).toString());
		} else if (!LocalUserInfo.getUserInfo().isVIPValid()) {
			builder.setMessage(getText(R.string.vip_dialog_renew_msg).toString());
		}
		builder.setPositiveButton(
				getText(R.string.vip_dialog_positive).toString(),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						WebIntentModel webIntentModel = new WebIntentModel(
								getText(R.string.user_center_content_vip)
										.toString(),
								UrlConfig.MY_CENTERURL_VIP, "", "", "", 0L, 0, 0);
						Intent intent = new Intent(
								VipChargeDialogActivity.this, WebActivity.class);
						// WebActivity receives the page model as JSON under json_param, plus
						// param_vip set to true.
						intent.putExtra("json_param",
								JSON.toJSONString(webIntentModel));
						intent.putExtra("param_vip", true);
						startActivityForResult(intent, CHARGE_REQUEST_CODE);
					}
				});
		builder.setNegativeButton(
				getText(R.string.safety_cancel_authorize).toString(),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling returns 2003 with no intent, so the caller finds no
						// param_vip_result.
						setResult(2003);
						dialog.dismiss();
						finish();
					}
				});
		// Back presses and outside taps cannot close the dialog, so only its buttons or a
		// successful payment end this activity.
		dialog = builder.setCancelable(false).setCancelTouchOutside(false)
				.create();
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, or a payment flag of false, leaves the dialog open so the user can try
		// again or cancel.
		if (requestCode == CHARGE_REQUEST_CODE
				&& resultCode == 2002) {
			if (data != null) {
				boolean isPayOK = data.getBooleanExtra("param_vip_result",
						false);
				if (isPayOK) {
					Intent intent = new Intent();
					intent.putExtra("param_vip_result", true);
					setResult(2003,
							intent);
					dialog.dismiss();
					finish();
				}
			}
		}
	}

	/**
	 * Empty on purpose: the back key does nothing here.
	 */
	@Override
	public void onBackPressed() {

	}
}
