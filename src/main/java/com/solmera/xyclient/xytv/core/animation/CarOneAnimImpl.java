/*
 * Plays a two-stage car gift animation inside vContent: the car slides in diagonally from the
 * upper right and stops, waits, then drives out toward the lower left. Each run fills in the
 * sender's nickname and avatar from the GiftPopItem, then starts the entry translation. The
 * entry's listener animates the wheels and shadow alongside it; when the entry ends, it hides them
 * and schedules the exit through handle after the stay duration. The exit's listener brings the
 * wheels and shadow back for the drive-off, and its end hides the car and calls endAnimation.
 */
package com.solmera.xyclient.xytv.core.animation;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.ui.bean.GiftPopItem;

public class CarOneAnimImpl extends BaseAnimWrapper {
    private View vCarOne;
    private View vCarShadow;
    private View vFrontWheel;
    private View vBackWheel;

    /**
     * Entry/exit and pause lengths in milliseconds, read from integer resources; zero means not
     * yet loaded, which the check in runAnim relies on.
     */
    private int CarOneInOutDuration;
    private int CarOneStayDuration;

    public CarOneAnimImpl(View vContent) {
        super(vContent);
    }

    /**
     * Built lazily on the first run and reused afterwards; the listeners read the view fields, so
     * they act on the views looked up by the latest run.
     */
    Animation animIn;
    AnimationSet WheelAnimInSet;
    Animation shadowAlphaHide;

    protected void runAnim(GiftPopItem giftItem) {
        super.runAnim(giftItem);

        // Zero marks the durations as unread, so the resources are normally read only on the first
        // run.
        if (CarOneInOutDuration == 0) {
            CarOneInOutDuration = vContent.getResources().getInteger(R.integer.carone_in_duration);
            CarOneStayDuration = vContent.getResources().getInteger(R.integer.carone_stay_duration);
        }

        // Views are looked up again on every run and stored in fields that the shared listeners
        // below read.
        vCarOne = vContent.findViewById(R.id.car_one);
        vCarShadow = vContent.findViewById(R.id.car_one_body_shadow);
        vFrontWheel = vContent.findViewById(R.id.car_one_front_wheel);
        vBackWheel = vContent.findViewById(R.id.car_one_back_wheel);
        SimpleDraweeView mHead = (SimpleDraweeView) vContent.findViewById(R.id.car_one_head);
        TextView tvName = (TextView) vContent.findViewById(R.id.room_gift_car_one_send_person);

        tvName.setText(giftItem.getSenderNickName());
        ImageLoader.loadImg(mHead, giftItem.getHeadurl());

        vCarOne.setVisibility(View.INVISIBLE);

        if (animIn == null) {
            // Offsets are fractions of the car's own size: it starts one width right and one
            // height above its laid-out spot and ends there, e.g. 300 px right and 100 px up for a
            // 300x100 px car; fillAfter keeps it at the end.
            animIn = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, -1,
                    Animation.RELATIVE_TO_SELF, 0);
            animIn.setDuration(CarOneInOutDuration);
            animIn.setRepeatCount(0);
            animIn.setFillAfter(true);
            animIn.setInterpolator(new DecelerateInterpolator(1.5f));
            animIn.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public final void onAnimationStart(Animation arg0) {

                    // The wheel set is built on the first entry only, then started on both wheels
                    // every time.
                    if (WheelAnimInSet == null) {
                        WheelAnimInSet = new AnimationSet(true);

                        // Rocks each wheel between 345 and 359 degrees about its centre every 150
                        // ms; a repeat count of -1 is Animation.INFINITE, so it runs until
                        // cancelled in onAnimationEnd.
                        Animation WheelAnim = new RotateAnimation(345, 359,
                                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                        WheelAnim.setDuration(150);
                        WheelAnim.setRepeatCount(-1);
                        WheelAnim.setInterpolator(new DecelerateInterpolator(1.5f));
                        WheelAnim.setFillAfter(true);
                        WheelAnimInSet.addAnimation(WheelAnim);

                        Animation WheelAlpha = new AlphaAnimation(1.0f, 0.2f);
                        WheelAlpha.setDuration(CarOneInOutDuration);
                        WheelAlpha.setRepeatCount(0);
                        WheelAnimInSet.addAnimation(WheelAlpha);
                    }

                    vFrontWheel.startAnimation(WheelAnimInSet);
                    vBackWheel.startAnimation(WheelAnimInSet);

                    if (shadowAlphaHide == null) {
                        // The shadow fades from 0.8 to fully clear during the entry and stays
                        // clear through fillAfter.
                        shadowAlphaHide = new AlphaAnimation(0.8f, 0.0f);
                        shadowAlphaHide.setDuration(CarOneInOutDuration);
                        shadowAlphaHide.setRepeatCount(0);
                        shadowAlphaHide.setFillAfter(true);
                    }

                    vCarShadow.startAnimation(shadowAlphaHide);
                }

                @Override
                public final void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public final void onAnimationEnd(Animation arg0) {
                    // The wheel rotation never ends by itself, so it is cancelled here before
                    // wheels and shadow are hidden for the pause.
                    vFrontWheel.getAnimation().cancel();
                    vBackWheel.getAnimation().cancel();
                    vCarShadow.setVisibility(View.INVISIBLE);
                    vFrontWheel.setVisibility(View.INVISIBLE);
                    vBackWheel.setVisibility(View.INVISIBLE);

                    // After the stay duration the exit runs, posted on the handle inherited from
                    // the base wrapper.
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runCarOneOutAnim();
                        }
                    }, CarOneStayDuration);
                }
            });
        }

        vCarOne.startAnimation(animIn);
    }


    Animation animOut;

    /**
     * Drives the car out after the pause; the translation is created once, and its end finishes
     * the whole gift animation.
     */
    private void runCarOneOutAnim() {
        if (animOut == null) {
            // Moves from the resting spot to one width left and one height down, the opposite
            // diagonal to the entry, speeding up through AccelerateInterpolator.
            animOut = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, -1,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1);
            animOut.setDuration(CarOneInOutDuration);
            animOut.setRepeatCount(0);
            animOut.setFillAfter(true);
            animOut.setInterpolator(new AccelerateInterpolator(1.5f));
            animOut.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public final void onAnimationStart(Animation arg0) {

                    // Wheels and shadow were hidden when the entry ended, so they are shown again
                    // before the drive-off effects start.
                    vCarShadow.setVisibility(View.VISIBLE);
                    vFrontWheel.setVisibility(View.VISIBLE);
                    vBackWheel.setVisibility(View.VISIBLE);

                    // Unlike the entry set, this set and the shadow fade are rebuilt on every
                    // exit; the rotation is the same infinite 150 ms rocking.
                    AnimationSet WheelEndAnimInSet = new AnimationSet(true);

                    Animation WheelAnim = new RotateAnimation(345, 359,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    WheelAnim.setDuration(150);
                    WheelAnim.setRepeatCount(-1);
                    WheelAnim.setInterpolator(new DecelerateInterpolator(1.5f));
                    WheelAnim.setFillAfter(true);
                    WheelEndAnimInSet.addAnimation(WheelAnim);

                    // While leaving, the wheels fade in from 0.3 to full opacity, and the shadow
                    // goes from clear to 0.6.
                    Animation WheelAlpha = new AlphaAnimation(0.3f, 1.0f);
                    WheelAlpha.setDuration(CarOneInOutDuration);
                    WheelAlpha.setRepeatCount(0);
                    WheelEndAnimInSet.addAnimation(WheelAlpha);

                    vFrontWheel.startAnimation(WheelEndAnimInSet);
                    vBackWheel.startAnimation(WheelEndAnimInSet);

                    Animation shadowAlphaShow = new AlphaAnimation(0.0f, 0.6f);
                    shadowAlphaShow.setDuration(CarOneInOutDuration);
                    shadowAlphaShow.setRepeatCount(0);
                    shadowAlphaShow.setFillAfter(true);

                    vCarShadow.startAnimation(shadowAlphaShow);
                }

                @Override
                public final void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public final void onAnimationEnd(Animation arg0) {
                    // GONE removes the car from layout once it has left, and the base wrapper's
                    // endAnimation is called to finish this run.
                    vCarOne.setVisibility(View.GONE);
                    endAnimation();
                }
            });
        }

        vCarOne.startAnimation(animOut);
    }
}
