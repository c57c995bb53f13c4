/*
 * Shows a room badge with daily goal progress. Tapping it opens RoomDailyTaskDialog on the daily
 * task URL from server config. On setup, the badge is shown only when config enables it and a URL
 * is set, and an initial progress request is sent. Requests are tagged with this view's hashCode
 * so that clear can cancel them along with the delayed text update and the open dialog.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.SrvConfigWrapper;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.ui.activity.room.BaseRoomActivity;
import com.solmera.xyclient.xytv.ui.bean.DayProgressBean;
import com.solmera.xyclient.xytv.ui.bean.WebIntentModel;
import com.solmera.xyclient.xytv.ui.dialog.RoomDailyTaskDialog;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class RoomDailyGoalView extends CustomBaseViewRelative {
	private TextView dailyGoalsText;
	private RoomDailyTaskDialog mRoomDailyTaskDialog;
	private RelativeLayout dailyGoalsLayout;
	private Runnable runnable;

	public RoomDailyGoalView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RoomDailyGoalView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoomDailyGoalView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.layout_daily_goal;
	}

	@Override
	protected void initView() {
		dailyGoalsText = (TextView) findViewById(R.id.dayprogress_text);
		dailyGoalsLayout = (RelativeLayout) findViewById(R.id.dayprogress_layout);

		dailyGoalsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WebIntentModel model = new WebIntentModel("", SrvConfigWrapper.dailyTaskUrlStr, "", "", "", 0, 0, 0);
				// The cast requires this view to be hosted in a BaseRoomActivity. A new dialog is
				// created on every tap.
				mRoomDailyTaskDialog = new RoomDailyTaskDialog((BaseRoomActivity) getContext(), R.style.com_anim_dialog);
				mRoomDailyTaskDialog.setIntent(model);
				mRoomDailyTaskDialog.show();
			}
		});
		updateDailyGoal();
		dayProgressEvent(0);
	}

	/**
	 * Shows the layout when showDailyGoalsShow is not 0 and a task URL is set. It never hides the
	 * layout, so it stays hidden or visible as the XML leaves it.
	 */
	public void updateDailyGoal() {
		if (!StringUtils.aEqualsb(SrvConfigWrapper.showDailyGoalsShow, 0) && !StringUtils.isEmpty(SrvConfigWrapper.dailyTaskUrlStr)) {
			dailyGoalsLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Type 0 sends an empty target_name and type 1 sends "send_gift_times"; any other type sends
	 * no target_name. Failures are ignored. On success with errcode 0, type 0 sets the text after
	 * 3000 ms, replacing any pending delayed update. Type 1 sets the text at once.
	 */
	public void dayProgressEvent(final int type) {
		Map<String, String> params = new HashMap<String, String>();
		if (type == 0) {
			params.put("target_name", "");
		} else if (type == 1) {
			params.put("target_name", "send_gift_times");
		}

		RestClient.getInstance().post(UrlConfig.GET_TARGET_FINISH_STATE, params, new HttpHeadResponse<DayProgressBean>(
				DayProgressBean.class) {

			@Override
			public void onFailure(Exception throwable) {

			}

			@Override
			public Object getTag() {
				// Matches the tag that clear cancels.
				return RoomDailyGoalView.this.hashCode();
			}

			@Override
			public void onSuccess(int code, HttpHead<DayProgressBean> basejson) {
				if (basejson != null && basejson.getErrcode() == 0) {
					final DayProgressBean dayProgressBean = basejson.getData();
					if (dayProgressBean != null) {
						if (type == 0) {
							if (runnable != null) {
								removeCallbacks(runnable);
							}
							runnable = new Runnable() {
								@Override
								public void run() {
									if (dailyGoalsText != null) {
										dailyGoalsText.setText(dayProgressBean.getTarget_finish_state());
									}
								}
							};
							postDelayed(runnable, 3000);
						} else if (type == 1) {
							if (dailyGoalsText != null) {
								dailyGoalsText.setText(dayProgressBean.getTarget_finish_state());
							}
						}
					}
				}
			}
		});
	}

	public void updateView(String view) {
		dailyGoalsText.setText(view);
	}

	/**
	 * Cancels this view's in-flight progress requests, drops any pending delayed text update and
	 * dismisses the task dialog if it is showing.
	 */
	public void clear() {
		RestClient.getInstance().cancel(this.hashCode());
		if (runnable != null) {
			removeCallbacks(runnable);
		}
		if (mRoomDailyTaskDialog != null) {
			if (mRoomDailyTaskDialog.isShowing()) {
				mRoomDailyTaskDialog.dismiss();
			}
		}
	}
}
