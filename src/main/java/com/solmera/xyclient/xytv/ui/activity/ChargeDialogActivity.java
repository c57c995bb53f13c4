/*
 * Shows a dialog-style screen that either buys a room ticket or sends the user to recharge first.
 * It makes that choice by comparing the local user's money with ticketCost, which comes from the
 * launching intent along with roomUid. setData sets the mode and the needRecharge flag, and
 * onClick reads that flag. A recharge opens WebActivity for a result, and a result code of 2001
 * re-runs setData. Outcomes go out on the default EventBus as ChargeResultEvent: 0 with the ticket
 * on success, 1 with a message on error, and 2 when the user closes the screen.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.event.ChargeResultEvent;
import com.solmera.xyclient.xytv.core.statistical.StatisticalWrapper;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.net.ClientNet.ClientNetStatus;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.RoomTicket;
import com.solmera.xyclient.xytv.ui.bean.WebIntentModel;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ChargeDialogActivity extends BaseFragmentActivity {

	/**
	 * Matched in onActivityResult to recognise the return from the recharge web page.
	 */
	private static final int CHARGE_REQUEST_CODE = 201;// 充值请求码
	/**
	 * Intent extra key, set to true on the recharge intent sent to WebActivity.
	 */
	public static final String RECHARGE_FOR_CAHRGE = "recahrge_for_charge";

	private ImageView mStatusIv;
	private Button mActionBtn;
	private TextView mNoticeTv, mCostTv, mFailNoticeTv, mTipView;

	private String roomUid;
	/**
	 * Stays 0 when the intent lacks "ticketCost", so any non-negative balance counts as enough.
	 */
	private int ticketCost;
	/**
	 * Written only by setData and read by onClick to route the action button.
	 */
	private boolean needRecharge = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSystemBarMode = SystemBarMode.NONE;
		setContentView(R.layout.layout_room_charge);

		initView();
		setData(false);
	}

	@Override
	protected void parseIntent() {
		super.parseIntent();
		Intent intent = getIntent();
		if (intent != null) {
			ticketCost = intent.getIntExtra("ticketCost", 0);
			roomUid = intent.getStringExtra("roomUid");
		}
	}

	@Override
	protected void initView() {
		super.initView();
		findViewById(R.id.id_room_charge_close).setOnClickListener(this);
		findViewById(R.id.id_room_charge_back).setOnClickListener(this);

		mActionBtn = (Button) findViewById(R.id.id_room_charge_action);
		mActionBtn.setOnClickListener(this);

		mNoticeTv = (TextView) findViewById(R.id.id_charge_room_notice);
		mCostTv = (TextView) findViewById(R.id.id_charge_room_cost);
		mFailNoticeTv = (TextView) findViewById(R.id.id_charge_room_fail_notice);

		mStatusIv = (ImageView) findViewById(R.id.id_room_charge_status);
		mTipView = (TextView) findViewById(R.id.id_charge_room_tip);
	}

	public void setData(boolean failed) {
		// The cost text is built only while the view is still empty, so later setData calls after
		// a failure or recharge keep the first text.
		if (StringUtils.isEmpty(mCostTv.getText().toString())) {
			int color = getResources().getColor(R.color.charge_room_gold_color);
			SpannableString costSpanStr = new SpannableString(String.format(getResources().getString(
					R.string.charge_room_should_cost), ticketCost));
			// Colours from index 7 up to index 7 plus the number's digit count. For ticketCost 150
			// that is 7 to 10, so the formatted string must place the number at index 7. The flag
			// 34 is Spanned.SPAN_INCLUSIVE_INCLUSIVE.
			costSpanStr.setSpan(new ForegroundColorSpan(color), 7, String.valueOf(ticketCost).length() + 6 + 1, 34);

			mCostTv.setText(costSpanStr);
		}
		// Only a balance strictly below the cost needs a recharge; an equal balance is enough to
		// enter.
		if (LocalUserInfo.getUserInfo().getMoney() < ticketCost) {
			// 余额不足情况
			needRecharge = true;
			mStatusIv.setImageResource(R.drawable.ico_room_recharge);
			mActionBtn.setBackgroundResource(R.drawable.bg_cahrge_room_recharge);
			mActionBtn.setText(R.string.room_recharge);
			mNoticeTv.setVisibility(View.VISIBLE);
			mCostTv.setVisibility(View.VISIBLE);
			mFailNoticeTv.setVisibility(View.GONE);
			mTipView.setVisibility(View.VISIBLE);
		} else {
			needRecharge = false;
			mActionBtn.setBackgroundResource(R.drawable.bg_cahrge_room_enter);
			mActionBtn.setText(R.string.charge_room_enter);
			mNoticeTv.setVisibility(View.INVISIBLE);
			// The failed flag only matters when the balance is sufficient: the fail icon and fail
			// notice replace the cost line.
			if (failed) {
				mStatusIv.setImageResource(R.drawable.ico_charge_room_pay_fail);
				mCostTv.setVisibility(View.GONE);
				mFailNoticeTv.setVisibility(View.VISIBLE);
				mTipView.setVisibility(View.INVISIBLE);
			} else {
				mStatusIv.setImageResource(R.drawable.ico_room_charge);
				mCostTv.setVisibility(View.VISIBLE);
				mFailNoticeTv.setVisibility(View.GONE);
				mTipView.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Disables the status image while a purchase request is in flight and re-enables it when the
	 * request ends.
	 */
	public void setPayStatus(boolean isPaying) {
		if (isPaying) {
			mStatusIv.setEnabled(false);
		} else {
			mStatusIv.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.id_room_charge_action:
			if (needRecharge) {
				recharge();
			} else {
				buyTicket();
			}
			break;
		case R.id.id_room_charge_close:
		case R.id.id_room_charge_back:
			// Both close buttons finish the screen and post status 2 with roomUid.
			finish();
			EventBus.getDefault().post(new ChargeResultEvent(2, roomUid));
			break;
		default:
			break;
		}
	}

	/**
	 * 充值
	 */
	private void recharge() {
		StatisticalWrapper.getInstance().onEvent(getApplicationContext(), "Payment", R.string.umeng_Payment,
				R.string.umeng_Payment_player);
		WebIntentModel webIntent = new WebIntentModel(getText(R.string.user_center_content_banli).toString(),
				UrlConfig.MY_CENTERURL_MONEY, "", "", "", 0L, 0, 2);
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("json_param", JSON.toJSONString(webIntent));
		intent.putExtra(RECHARGE_FOR_CAHRGE, true);
		// Started for a result so onActivityResult can refresh the mode once the web page reports
		// success.
		startActivityForResult(intent, CHARGE_REQUEST_CODE);// 2001：充值成功
	}

	private void buyTicket() {
		// With no network, status 1 is posted with a no-network message, no request is sent and
		// the screen stays open.
		if (ClientNetStatus.INSTANCE.isNetUnavailable()) {
			ChargeResultEvent chargeResultEvent = new ChargeResultEvent(1, roomUid);
			chargeResultEvent.setMsg(getResources().getString(R.string.err_no_net));
			EventBus.getDefault().post(chargeResultEvent);
		} else {
			setPayStatus(true);
			Map<String, String> map = new HashMap<String, String>();
			map.put("room_uid", roomUid);

			// Sends room_uid to the buy-ticket URL; the callbacks below restore the pay status and
			// either finish the screen or show the failure view.
			RestClient.getInstance().post(UrlConfig.BUY_TICKET, map, new HttpHeadResponse<RoomTicket>(RoomTicket.class) {

				@Override
				public void onFailure(Exception e) {
					LogPrint.e(TAG, "buyTicket onFailure:" + e);
					setPayStatus(false);
					// A transport failure only shows the failure view; no ChargeResultEvent is
					// posted.
					setData(true);
				}

				@Override
				public void onSuccess(int statusCode, HttpHead<RoomTicket> basejson) {
					RoomTicket roomTicket = null;
					try {
						// A non-zero errcode posts status 1 with the server message. It also
						// leaves roomTicket null, so the failure view is shown below as well.
						if (basejson.getErrcode() == 0) {
							roomTicket = basejson.getData();
						} else {
							ChargeResultEvent chargeResultEvent = new ChargeResultEvent(1,
									roomUid);
							chargeResultEvent.setMsg(basejson.getMsg());
							EventBus.getDefault().post(chargeResultEvent);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					setPayStatus(false);
					// Only a non-null ticket counts as success. Errcode 0 with null data, or an
					// exception above, falls through to the failure view without an event.
					if(roomTicket != null){
						ChargeResultEvent chargeResultEvent = new ChargeResultEvent(0,
								roomUid);
						chargeResultEvent.setRoomTicket(roomTicket);
						EventBus.getDefault().post(chargeResultEvent);

						ChargeDialogActivity.this.finish();
					} else {
						setData(true);
					}
				}
			});
		}
	}

	/**
	 * Back is ignored, so the screen closes only through the close buttons or a successful
	 * purchase.
	 */
	@Override
	public void onBackPressed() {
		// 禁用back按钮
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/**
		 * 从web返回时，接收充值值结果通知
		 */
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CHARGE_REQUEST_CODE) {
			// On 2001, setData(false) re-reads the balance from LocalUserInfo; if it now covers
			// the cost, the button switches to entering the room.
			if (resultCode == 2001) {
				setData(false);
			}
		}
	}
}
