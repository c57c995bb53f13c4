/*
 * Popup window built from any layout passed in, which wires whichever known share and action
 * buttons that layout contains to one click handler. Each click is forwarded to the listener and
 * then closes the window. The content is measured at construction so callers can read its size for
 * positioning before it is shown.
 */
package com.solmera.xyclient.xytv.ui.view.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.solmera.xyclient.xytv.R;

public class RoomArrowWindow extends PopupWindow implements OnClickListener {

	private View contentView;

	private OnPopMenuItemClickEvent mOnPopMenuItemClickEvent;

	/**
	 * Inflates the layout with no parent and configures a focusable, wrap-content window on a
	 * transparent background.
	 */
	public RoomArrowWindow(Activity context, int layout) {
		super(context);
		contentView = context.getLayoutInflater().inflate(layout, null);

		// Measuring with unspecified width and height yields the content's natural size, which
		// getWidth and getHeight report.
		contentView.measure(0, 0);

		// 设置弹出窗体的View
		this.setContentView(contentView);

		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.room_userinfo_dialog_anim);
		this.setClippingEnabled(true);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体的宽和高
		this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		initBtnEvenet();
	}

	public RoomArrowWindow(Activity context, int layout, boolean isFlashOpen,
			boolean isBeautOpen) {

		super(context);

		contentView = context.getLayoutInflater().inflate(layout, null);

		contentView.measure(0, 0);

		// 设置弹出窗体的View
		this.setContentView(contentView);

		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.room_userinfo_dialog_anim);
		this.setClippingEnabled(true);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体的宽和高
		this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		initBtnEvenet();

	}

	/**
	 * Returns the measured content width instead of the WRAP_CONTENT value passed to setWidth, so
	 * positioning code gets real pixels.
	 */
	public final int getWidth() {
		return contentView.getMeasuredWidth();
	}

	public final int getHeight() {
		return contentView.getMeasuredHeight();
	}

	/**
	 * The window closes after every click, whether or not a listener is set.
	 */
	@Override
	public void onClick(View v) {
		if (mOnPopMenuItemClickEvent != null) {
			mOnPopMenuItemClickEvent
					.OnPopMenuItemClick(v);
		}
		dismiss();
	}

	/**
	 * Each lookup is null-checked, so a layout holding only some of these buttons gets just those
	 * ones wired.
	 */
	private void initBtnEvenet() {
		View shareQQ = contentView.findViewById(R.id.btn_qq);
		if (shareQQ != null){
			shareQQ.setOnClickListener(this);
		}
		 
		View shareSina = contentView.findViewById(R.id.btn_sina);
		 if (shareSina != null){
			 shareSina.setOnClickListener(this);
		 }

		View shareFriend = contentView.findViewById(R.id.btn_friendcircle);
		 if (shareFriend != null){
			 shareFriend.setOnClickListener(this);
		 }

		View shareWeChat = contentView.findViewById(R.id.btn_wechat);
		 if (shareWeChat != null){
			 shareWeChat.setOnClickListener(this);
		 }
		 
		View change = contentView.findViewById(R.id.btn_change);
		if (change != null){
			change.setOnClickListener(this);
		}

		View gift = contentView.findViewById(R.id.btn_gift);
		if (gift != null){
			gift.setOnClickListener(this);
		}

	}

	/**
	 * @param mOnPopMenuItemClickEvent
	 *            the mOnPopMenuItemClickEvent to set
	 */
	public void setmOnPopMenuItemClickEvent(
			OnPopMenuItemClickEvent mOnPopMenuItemClickEvent) {
		this.mOnPopMenuItemClickEvent = mOnPopMenuItemClickEvent;
	}

}
