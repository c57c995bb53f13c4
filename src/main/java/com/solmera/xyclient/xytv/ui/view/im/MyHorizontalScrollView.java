/*
 * Scrolls horizontally between a full-width left pane and a right pane, and snaps to one of them
 * once a touch ends and scrolling has settled. Scroll changes start a runnable that polls every 20
 * ms, using shared fields for the last scroll time, the current x and whether the finger is up.
 * When the scroll has settled, the runnable reports the final x and picks a snap target, which an
 * ObjectAnimator reaches through setEndX. setRightViewWidth must be called first; while the width
 * is 0, no snapping happens.
 */
package com.solmera.xyclient.xytv.ui.view.im;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.IdRes;
import android.support.annotation.Px;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.HorizontalScrollView;

import com.solmera.xyclient.xytv.utils.DensityUtils;

public class MyHorizontalScrollView extends HorizontalScrollView {

	private int scrollX = 0;
	private boolean isActionFinished = false;
	private Runnable actionRunable;
	private OnScrollChangedListner mOnScrollChangedListner;
	/**
	 * INIT_TIME (-1) means no poll is pending, and onScrollChanged tests for that value before
	 * posting the runnable.
	 */
	private long lastScrollUpdate = INIT_TIME;
	private static final long INIT_TIME = -1;
	private static final long DELAY_MILLIS = 20;
	private int mRightViewWidth;
	private int endX; // 动画终点的滚动坐标，由属性动画通过setEndX设置

	public MyHorizontalScrollView(Context context) {
		super(context);
		init();
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	/**
	 * This is the setter for the "endX" animator property. Each frame scrolls the view, which
	 * calls onScrollChanged again and restarts polling.
	 */
	public void setEndX(int endX) {
		this.endX = endX;
		scrollTo(this.endX, 0);
	}

	private void init() {

		actionRunable = new Runnable() {

			@Override
			public void run() {

				long currentTime = System.currentTimeMillis();
				// Scrolling counts as ended only when no scroll change came in for more than 20 ms
				// and the last touch event was UP or CANCEL. Otherwise the runnable reposts
				// itself.
				if (currentTime - lastScrollUpdate > DELAY_MILLIS && isActionFinished) {
					lastScrollUpdate = INIT_TIME;
					if (mOnScrollChangedListner != null) {
						mOnScrollChangedListner.onScrollEnd(scrollX);
					}
					// The snap animation scrolls again and so polls again. Once it lands on
					// exactly 0 or mRightViewWidth, scrollAndActionEnd matches no branch, so the
					// loop stops.
					scrollAndActionEnd();
				} else {
					postDelayed(this, DELAY_MILLIS);
				}

			}
		};
	}

	public void setLeftViewWidth(@IdRes int resId, @Px int leftViewWidth) {
		View leftView = findViewById(resId);
		ViewGroup.LayoutParams lp = leftView.getLayoutParams();
		lp.width = leftViewWidth;
		leftView.setLayoutParams(lp);
	}

	public void setLeftViewWidth(@IdRes int resId) {
		// Setting the left pane to the screen width makes it fill the viewport when scrollX is 0.
		setLeftViewWidth(resId, DensityUtils.getScreenWidth(getContext()));
	}

	public void setRightViewWidth(@Px int rightViewWidth) {
		mRightViewWidth = rightViewWidth;
	}


	/**
	 * action结束的时候，根据滚动位置，判断该滚动到哪个视图
	 */
	private void scrollAndActionEnd() {
		// With a width of 300: x=100 is below 150, so it animates to 0. x=200 animates to 300. x=0
		// or x≥300 does nothing.
		if (scrollX > 0 && scrollX < mRightViewWidth / 2) {
			startAnim(0);
		} else if (scrollX >= mRightViewWidth / 2 && scrollX < mRightViewWidth) {
			startAnim(mRightViewWidth);
		}
	}

	private void startAnim(int endX) {
		// Animates from the current x to the target over 200 ms, speeding up as it goes, through
		// setEndX.
		ObjectAnimator animator = ObjectAnimator.ofInt(this, "endX", scrollX, endX);
		animator.setInterpolator(new AccelerateInterpolator());
		animator.setDuration(200);
		animator.start();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// DOWN and MOVE set this back to false, so a finger still on the screen keeps the runnable
		// waiting.
		isActionFinished = ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() ==
				MotionEvent.ACTION_CANCEL;
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		scrollX = l;
		// The runnable is posted only when no poll is pending, so scroll events in a burst do not
		// stack up copies of it.
		if (lastScrollUpdate == -1) {
			postDelayed(actionRunable, DELAY_MILLIS);
		}

		lastScrollUpdate = System.currentTimeMillis();
	}

	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
	}

	public interface OnScrollChangedListner {
		/**
		 * Receives the settled horizontal scroll offset, before any snap animation.
		 */
		void onScrollEnd(int scrollx);
	}

	public void setOnScrollChangedListner(OnScrollChangedListner onScrollChangedListner) {
		mOnScrollChangedListner = onScrollChangedListner;
	}
}
