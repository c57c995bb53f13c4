/*
 * Singleton bottom popup offering a close icon and two choice labels, with every click forwarded
 * to one registered listener. show builds the window lazily through createView and initLayout,
 * then anchors it to the activity's decor view. On any dismissal the window, its views and the
 * listener are all dropped, so the next show rebuilds everything and the listener must be set
 * again. closeWindowWithAim plays reverse animations and then dismisses after a delay, while
 * dismissWindow closes at once.
 */
package com.solmera.xyclient.xytv.ui.view.popwindow;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;

/**
 * 用于选择直播的弹框
 * 
 */
public class PopupLiveSelector implements OnClickListener {

	private static final String TAG = "PopupLiveSelector";

	private PopupWindow popupWindow;
	private View rootVew;
	private ImageView ivClose;
	private TextView tvGame;
	private TextView tvShow;
	/**
	 * Vertical travel in pixels for the slide animations, e.g. out goes 0 to 500 and enter goes
	 * 500 to 0.
	 */
	private int top = 500;

	private OnPopMenuItemClickEvent mOnPopMenuItemClickEvent;

	/**
	 * The holder class is only initialised on first access, so the single instance is created
	 * lazily and the JVM's class-loading rules make that creation thread-safe.
	 */
	public static PopupLiveSelector getInstance() {

		return MenuUtilHolder.instance;
	}

	private static class MenuUtilHolder {
		private static PopupLiveSelector instance = new PopupLiveSelector();
	}

	/**
	 * create the view
	 * 
	 */
	private void createView(Context context) {
		// A null window means this is the first show or a dismissal has cleared it, so the view
		// tree is inflated again.
		if (popupWindow == null) {
			rootVew = LayoutInflater.from(context).inflate(
					R.layout.layout_live_selector, null);
			popupWindow = new PopupWindow(rootVew, LayoutParams.MATCH_PARENT,
					context.getResources().getDimensionPixelOffset(
							R.dimen.main_record_pop_height));
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 设置软件键盘方式
			popupWindow.setFocusable(true);
			popupWindow.setTouchable(true);
			popupWindow.setClippingEnabled(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setAnimationStyle(R.style.anim_live_selector);
			// Translucent black backdrop behind the content.
			ColorDrawable dw = new ColorDrawable(0x55000000);
			popupWindow.setBackgroundDrawable(dw);
			// Clearing every reference, the listener included, lets the next createView start from
			// scratch and keeps the singleton from holding views of a finished activity.
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					PopupLiveSelector.this.popupWindow = null;
					rootVew = null;
					ivClose = null;
					tvGame = null;
					tvShow = null;
					mOnPopMenuItemClickEvent = null;
				}
			});

			// Needs rootVew to be assigned first, because it looks the child views up inside it.
			initLayout();
		}
	}

	private void initLayout() {
		ivClose = (ImageView) rootVew.findViewById(R.id.id_live_selector_close);
		tvGame = (TextView) rootVew.findViewById(R.id.id_live_selector_game);
		tvShow = (TextView) rootVew.findViewById(R.id.id_live_selector_show);

		ivClose.setOnClickListener(this);
		tvGame.setOnClickListener(this);
		tvShow.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The click is only forwarded and the window is not dismissed here, so the listener
		// decides whether to close it.
		if (mOnPopMenuItemClickEvent != null) {
			mOnPopMenuItemClickEvent
					.OnPopMenuItemClick(v);
		}
	}

	private void openPopupWindowAction() {

		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivClose,
				"rotation", 45, 180);
		objectAnimator.setDuration(300);
		objectAnimator.start();

		enterAnimation(tvGame, 400, top);
		enterAnimation(tvShow, 500, top);

	}

	/**
	 * Returns early when the window was never built or is already dismissed, since ivClose is null
	 * then. Otherwise it rotates the icon back from 180 to 45 degrees and slides both labels down
	 * by top.
	 */
	public void closeWindowWithAim() {
		if (ivClose == null) {

			return;
		}

		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivClose,
				"rotation", 180, 45);
		objectAnimator.setDuration(300);
		objectAnimator.start();

		outAnimation(tvGame, 200, top);
		outAnimation(tvShow, 300, top);

		// The 300 ms delay matches the longest exit animation, so dismissal waits for the labels
		// to finish sliding out.
		ivClose.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (PopupLiveSelector.this.popupWindow != null
						&& PopupLiveSelector.this.popupWindow.isShowing()) {
					PopupLiveSelector.this.popupWindow.dismiss();
					PopupLiveSelector.this.popupWindow = null;
				}
			}
		}, 300);

	}

	public boolean isShowing() {
		if (popupWindow != null && popupWindow.isShowing()) {
			return true;
		}
		return false;
	}

	/**
	 * Closes immediately without the exit animation, and onDismiss still clears the state.
	 */
	public void dismissWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/**
	 * Repeated calls while the window is open do nothing; the window spans the full width and
	 * takes its height from a dimension resource.
	 */
	public void show(Activity context) {

		createView(context);
		if (popupWindow != null) {
			if (!popupWindow.isShowing()) {
				popupWindow.showAtLocation(context.getWindow().getDecorView(),
						Gravity.BOTTOM, 0, 0);
			}
		}
	}

	/**
	 * Accelerating slide from rest down to the given offset.
	 */
	private void outAnimation(View view, int duration, int top) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", 0,
				top);
		anim.setDuration(duration);
		anim.setInterpolator(new AccelerateInterpolator());
		anim.start();
	}

	/**
	 * Slide from the offset up to rest that overshoots slightly before settling.
	 */
	private void enterAnimation(View view, int duration, int top) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", top,
				0);
		anim.setDuration(duration);
		anim.setInterpolator(new OvershootInterpolator());
		anim.start();
	}

	/**
	 * @param mOnPopMenuItemClickEvent the mOnPopMenuItemClickEvent to set
	 */
	public void setmOnPopMenuItemClickEvent(
			OnPopMenuItemClickEvent mOnPopMenuItemClickEvent) {
		// Must be called after each show's preceding dismissal, because onDismiss resets this
		// field to null.
		this.mOnPopMenuItemClickEvent = mOnPopMenuItemClickEvent;
	}

}
