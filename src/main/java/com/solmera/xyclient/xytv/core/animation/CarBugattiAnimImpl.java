/*
 * Plays the Bugatti car gift. The car container slides in from the left, holds, then drives out to
 * the right, while a 68-frame image sequence is swapped onto the car image every 66 ms. runAnim
 * starts both; the slide-in's end listener schedules runCarOut, and the frame chain calls
 * endAnimation after its last frame. Every slide timing is a multiple of the 66 ms frame step, so
 * motion and frames finish together at about 4488 ms.
 */
package com.solmera.xyclient.xytv.core.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.ui.bean.GiftPopItem;
import com.solmera.xyclient.xytv.ui.view.room.RoomFullAnimSenderView;

public class CarBugattiAnimImpl extends BaseAnimWrapper {
    private ImageView car_bugatti;
    private View vCarBugattiContainer;

    public CarBugattiAnimImpl(ViewGroup vContent) {
        super(vContent);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.gift_bugatti;
    }

    @Override
    protected int getCurGiftViewId() {
        return R.id.id_room_giftview_bugatti;
    }

    /**
     * Reports 8000 ms; the sequence itself ends after the last frame, about 4488 ms after runAnim.
     */
    @Override
    public int getAnimCost() {
        return 8 * 1000;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_carbugatti_senderinfo) {
            onClickSenderUser();
        }
    }

    @Override
    protected void runAnim(GiftPopItem item) {
        // Assigned before super.runAnim so the base class binds the sender view's click listener
        // and item data.
        roomFullAnimSenderView = (RoomFullAnimSenderView) vRootView.findViewById(R.id.id_carbugatti_senderinfo);
        super.runAnim(item);
        vCarBugattiContainer = vRootView.findViewById(R.id.carbugatti_container);
        car_bugatti = (ImageView) vRootView.findViewById(R.id.car_bugatti);
        vCarBugattiContainer.setVisibility(View.INVISIBLE);
        // Slide-in from one container width to the left into place over 528 ms, which is 8 frame
        // steps of 66 ms.
        Animation animIn = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animIn.setDuration(528);
        animIn.setRepeatCount(0);
        animIn.setFillAfter(true);
        animIn.setFillEnabled(true);
        animIn.setInterpolator(new DecelerateInterpolator(1.5f));


        vCarBugattiContainer.setVisibility(View.VISIBLE);
        roomFullAnimSenderView.setVisibility(View.VISIBLE);
        // Frame playback restarts from frame 0 on every play, including replays of a multi-count
        // item, and runs alongside the slide rather than after it.
        curFrameIndex = 0;//开始播放第一帧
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
        vCarBugattiContainer.startAnimation(animIn);

    }

    /**
     * Frame drawables in play order, 68 entries; playFrames steps through them by curFrameIndex.
     */
    private int[] mFrameRess = {R.drawable.bugatti_00000, R.drawable.bugatti_00001, R.drawable.bugatti_00002,
            R.drawable.bugatti_00003, R.drawable.bugatti_00004, R.drawable.bugatti_00005, R.drawable.bugatti_00006,
            R.drawable.bugatti_00007, R.drawable.bugatti_00008, R.drawable.bugatti_00009, R.drawable.bugatti_00010,
            R.drawable.bugatti_00011, R.drawable.bugatti_00012, R.drawable.bugatti_00013, R.drawable.bugatti_00014,
            R.drawable.bugatti_00015, R.drawable.bugatti_00016, R.drawable.bugatti_00017, R.drawable.bugatti_00018,
            R.drawable.bugatti_00019, R.drawable.bugatti_00020, R.drawable.bugatti_00021, R.drawable.bugatti_00022,
            R.drawable.bugatti_00023, R.drawable.bugatti_00024, R.drawable.bugatti_00025, R.drawable.bugatti_00026,
            R.drawable.bugatti_00027, R.drawable.bugatti_00028, R.drawable.bugatti_00029, R.drawable.bugatti_00030,
            R.drawable.bugatti_00031, R.drawable.bugatti_00032, R.drawable.bugatti_00033, R.drawable.bugatti_00034,
            R.drawable.bugatti_00035, R.drawable.bugatti_00036, R.drawable.bugatti_00037, R.drawable.bugatti_00038,
            R.drawable.bugatti_00039, R.drawable.bugatti_00040, R.drawable.bugatti_00041, R.drawable.bugatti_00042,
            R.drawable.bugatti_00043, R.drawable.bugatti_00044, R.drawable.bugatti_00045, R.drawable.bugatti_00046,
            R.drawable.bugatti_00047, R.drawable.bugatti_00048, R.drawable.bugatti_00049, R.drawable.bugatti_00050,
            R.drawable.bugatti_00051, R.drawable.bugatti_00052, R.drawable.bugatti_00053, R.drawable.bugatti_00054,
            R.drawable.bugatti_00055, R.drawable.bugatti_00056, R.drawable.bugatti_00057, R.drawable.bugatti_00058,
            R.drawable.bugatti_00059, R.drawable.bugatti_00060, R.drawable.bugatti_00061, R.drawable.bugatti_00062,
            R.drawable.bugatti_00063, R.drawable.bugatti_00064, R.drawable.bugatti_00065, R.drawable.bugatti_00066,
            R.drawable.bugatti_00067};

    /**
     * Index of the next frame to show; only playFrames advances it.
     */
    private int curFrameIndex;

    /**
     * Each post shows one frame and, unless it was the last, schedules the next one 66 ms later,
     * so 68 frames take 68 × 66 = 4488 ms. After the last frame it hides the container and ends
     * the animation. The chain lives on the shared handler, so clearAnimation and hide stop it.
     */
    private void playFrames() {
        if (handle != null) {
            handle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (car_bugatti != null) {
                        car_bugatti.setBackgroundResource(mFrameRess[curFrameIndex]);
                        if (curFrameIndex < mFrameRess.length - 1) {
                            curFrameIndex++;
                            playFrames();
                        } else {
                            if (vCarBugattiContainer != null) {
                                vCarBugattiContainer.setVisibility(View.GONE);
                            }
                            endAnimation();
                        }
                    }
                }
            }, 66);
        }
    }


    /**
     * Waits 2904 ms (44 frames) after the slide-in ends, then moves the container two of its
     * widths to the right over 1056 ms (16 frames). In total, 528 + 2904 + 1056 = 4488 ms,
     * matching the frame sequence.
     */
    public void runCarOut() {
        Animation animOut = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 2f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animOut.setDuration(1056);
        animOut.setRepeatCount(0);
        animOut.setStartOffset(2904);
        animOut.setFillAfter(true);
        animOut.setFillEnabled(true);
        animOut.setInterpolator(new DecelerateInterpolator(1.5f));
        animOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once off screen, both the car and the sender info are hidden.
                if (vCarBugattiContainer != null) {
                    vCarBugattiContainer.setVisibility(View.GONE);
                    roomFullAnimSenderView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        vCarBugattiContainer.startAnimation(animOut);
    }

}
