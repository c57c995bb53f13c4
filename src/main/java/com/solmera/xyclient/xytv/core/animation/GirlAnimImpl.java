/*
 * Plays a full-screen frame animation for one gift. runAnim binds the sender view and gift views,
 * then fades the container in over 300 ms while playFrames steps through mFrameRess on the
 * handler. When the fade-in ends, runCarOut starts a delayed 800 ms fade-out whose offset is sized
 * to the frame count. When the fade-out ends, it hides the views and calls endAnimation.
 * curFrameIndex is the cursor shared by the chain of frame runnables.
 */
package com.solmera.xyclient.xytv.core.animation;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.ui.bean.GiftPopItem;
import com.solmera.xyclient.xytv.ui.view.room.RoomFullAnimSenderView;

/**
 * 美女礼物的全屏帧动画：淡入，逐帧播放，再淡出
 */
public class GirlAnimImpl extends BaseAnimWrapper  {
	private ImageView gift;
	private View vGiftContainer;
	private int curFrameIndex;
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.id_gril_senderinfo) {
			onClickSenderUser();
		}
		
	}

	public GirlAnimImpl(View root) {
		super(root);
	}

	@Override
	protected void runAnim(GiftPopItem nGiftPopItem) {
		// The sender view is assigned before super.runAnim, so the base call already sees it.
		this.roomFullAnimSenderView = (RoomFullAnimSenderView) vContent.findViewById(R.id.id_gril_senderinfo);
		super.runAnim(nGiftPopItem);
		vGiftContainer = vContent.findViewById(R.id.gril_container);
		gift = (ImageView) vContent.findViewById(R.id.gril);
		vGiftContainer.setVisibility(View.INVISIBLE);
		Animation animIn = new AlphaAnimation(0.0f, 1.0f);
		animIn.setDuration(300);
		animIn.setRepeatCount(0);
		animIn.setFillAfter(true);
		animIn.setFillEnabled(true);
		animIn.setInterpolator(new AccelerateInterpolator(1.5f));
		vGiftContainer.setVisibility(View.VISIBLE);
		roomFullAnimSenderView.setVisibility(View.VISIBLE);
		curFrameIndex = 0;
		playFrames();
		animIn.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				runCarOut();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

		});
		vGiftContainer.startAnimation(animIn);
	}

	/**
	 * The chain only runs when the handler exists; otherwise no frames are shown.
	 */
	private void playFrames() {
		if (handle != null) {
			int delay = 70;
			if (curFrameIndex == mFrameRess.length) {
				delay = 800;
			}
			// Each runnable shows the frame at curFrameIndex, then advances and reschedules
			// itself. After the last frame it resets the index to zero and stops. With 31 frames,
			// the last frame appears about 31 × 70 = 2170 ms after the start.
			handle.postDelayed(new Runnable() {
				public void run() {
					// A null gift view ends the chain without rescheduling.
					if (gift != null) {
						gift.setBackgroundResource(mFrameRess[curFrameIndex]);
						if (curFrameIndex < mFrameRess.length - 1) {
							curFrameIndex++;
							playFrames();
						} else {
							curFrameIndex = 0;
						}

					}
				}
			}, delay);
		}
	}

	public void runCarOut() {
		Animation animOut = new AlphaAnimation(1.0f, 0.0f);
		animOut.setDuration(800);
		animOut.setRepeatCount(0);
		// With 31 frames the offset is 70 × 31 + 800 − 70 = 2900 ms, counted from the end of the
		// 300 ms fade-in, so the fade-out begins well after the last frame.
		int offset = 70 * mFrameRess.length + 800 - 70;
		animOut.setStartOffset(offset);
		animOut.setFillAfter(true);
		animOut.setFillEnabled(true);
		animOut.setInterpolator(new AccelerateInterpolator(1.5f));
		animOut.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// endAnimation is reached only when the container is set, and only after both
				// views are hidden.
				if (vGiftContainer != null) {
					vGiftContainer.setVisibility(View.GONE);
					roomFullAnimSenderView.setVisibility(View.GONE);
					endAnimation();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

		});
		vGiftContainer.startAnimation(animOut);
	}

	/**
	 * Frame drawables, played in array order; the array length also sizes the fade-out offset.
	 */
	private int[] mFrameRess = { R.drawable.nv_01, R.drawable.nv_02,
			R.drawable.nv_03, R.drawable.nv_04, R.drawable.nv_05,
			R.drawable.nv_06, R.drawable.nv_07, R.drawable.nv_08,
			R.drawable.nv_09, R.drawable.nv_10, R.drawable.nv_11,
			R.drawable.nv_12, R.drawable.nv_13, R.drawable.nv_14,
			R.drawable.nv_15, R.drawable.nv_16, R.drawable.nv_17,
			R.drawable.nv_18, R.drawable.nv_19, R.drawable.nv_20,
			R.drawable.nv_21, R.drawable.nv_22, R.drawable.nv_23,
			R.drawable.nv_24, R.drawable.nv_25, R.drawable.nv_26,
			R.drawable.nv_27, R.drawable.nv_28, R.drawable.nv_29,
			R.drawable.nv_30, R.drawable.nv_31 };
}
