/*
 * Plays the aircraft full-screen gift. After the base class shows the gift view, the aircraft
 * flies in from the upper left, growing and fading in. It then bobs up and down twice and flies
 * off toward the lower right, while two cloud views loop a drift-and-fade animation for the whole
 * run. The steps are chained through animation listeners: the entry scale starts airtoTop,
 * airtoTop and airtoBottom call each other, and airtoBottom hands off to airLeave. The leave only
 * raises isAirLeaved; the right cloud's repeat callback sees that flag, hides the views and calls
 * endAnimation.
 */
package com.solmera.xyclient.xytv.core.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.ui.bean.GiftPopItem;
import com.solmera.xyclient.xytv.ui.view.room.RoomFullAnimSenderView;

public class AircraftAnimImpl extends BaseAnimWrapper {
    private View viewRunaircraft;
    private View cloud_left;
    private View cloud_right;
    private View aircraftContent;
    /**
     * Set true by airLeave once the aircraft has flown off. The right cloud's repeat callback
     * polls it to finish the animation, then resets it to false.
     */
    private boolean isAirLeaved = false;
    /**
     * Counts completed down-bobs so airtoBottom knows when to leave: 0 after the first bob means
     * bob again, and above 0 after the second means leave.
     */
    private int airPauseNum = 0;


    public AircraftAnimImpl(ViewGroup vContent) {
        super(vContent);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.gift_aircraft;
    }

    @Override
    protected int getCurGiftViewId() {
        return R.id.id_room_giftview_aircraft;
    }

    /**
     * Reports 10000 ms as the nominal cost. The sequence is not timed by this value; it ends when
     * the right cloud repeats after the aircraft has left.
     */
    @Override
    public int getAnimCost() {
        return 10 * 1000;
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the sender info view react; they become the base class's user-click
        // event.
        if (v.getId() == R.id.id_aircraft_senderinfo) {
            onClickSenderUser();
        }
    }

    @Override
    protected void runAnim(GiftPopItem item) {
        // The sender view must be assigned before super.runAnim, because the base runAnim binds
        // the click listener and item data to whatever this field holds.
        roomFullAnimSenderView = (RoomFullAnimSenderView) vRootView.findViewById(R.id.id_aircraft_senderinfo);
        super.runAnim(item);

        // Both flags are reset on every play, since endAnimation can restart this same wrapper for
        // the next count of a multi-count item.
        isAirLeaved = false;
        airPauseNum = 0;

        viewRunaircraft = vRootView.findViewById(R.id.runaircraft);
        viewRunaircraft.setVisibility(View.VISIBLE);

        cloud_left = vRootView.findViewById(R.id.cloud_left);
        cloud_right = vRootView.findViewById(R.id.cloud_right);

        aircraftContent = vRootView.findViewById(R.id.aircraft);
        aircraftContent.setVisibility(View.VISIBLE);


        // Entry, over 2000 ms: the aircraft moves from 3.4 of its own width and height up and to
        // the left into place. It also fades from transparent to opaque and grows from 0.4 to full
        // size around its bottom-right corner. Fill-after keeps each part at its end state.
        AnimationSet AirAnim = new AnimationSet(true);

        Animation airComingTran = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -3.4f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -3.4f, Animation.RELATIVE_TO_SELF, 0.0f);
        airComingTran.setInterpolator(new AccelerateInterpolator(2.5f));
        airComingTran.setFillAfter(true);
        airComingTran.setDuration(2000);
        airComingTran.setRepeatCount(0);
        AirAnim.addAnimation(airComingTran);

        Animation airComingAlpha = new AlphaAnimation(0.0f, 1.0f);
        airComingAlpha.setInterpolator(new AccelerateInterpolator(2.5f));
        airComingAlpha.setDuration(2000);
        airComingAlpha.setRepeatCount(0);
        airComingAlpha.setFillAfter(true);
        AirAnim.addAnimation(airComingAlpha);


        Animation airComingScale = new ScaleAnimation(0.4f, 1.00f, 0.4f, 1.00f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        airComingScale.setDuration(2000);
        airComingScale.setRepeatCount(0);
        // The scale part carries the listener for the whole entry: its start reveals the clouds
        // and its end begins the up-and-down bobbing.
        airComingScale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                cloud_left.setVisibility(View.VISIBLE);
                cloud_right.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                airtoTop();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        airComingScale.setFillAfter(true);
        airComingScale.setInterpolator(new AccelerateInterpolator(2.5f));
        AirAnim.addAnimation(airComingScale);


        aircraftContent.startAnimation(AirAnim);


        // Left cloud loop, 2800 ms per cycle, repeating without end. It moves from 1.3 to -3.0 of
        // its width horizontally and from 1.3 to -4.0 of its height vertically, while fading out
        // and shrinking from 1.3 to 0.4 around its bottom-right corner.
        AnimationSet CloudAnimInSetLeft = new AnimationSet(true);
        Animation cloudGoaway = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1.3f, Animation.RELATIVE_TO_SELF, -3.0f,
                Animation.RELATIVE_TO_SELF, 1.3f, Animation.RELATIVE_TO_SELF, -4.0f);
        cloudGoaway.setInterpolator(new DecelerateInterpolator(2.5f));
        cloudGoaway.setFillAfter(true);
        cloudGoaway.setDuration(2800);
        cloudGoaway.setRepeatCount(Animation.INFINITE);
        CloudAnimInSetLeft.addAnimation(cloudGoaway);


        Animation alphaHide = new AlphaAnimation(1.0f, 0.0f);
        alphaHide.setInterpolator(new DecelerateInterpolator(2.5f));
        alphaHide.setDuration(2800);
        alphaHide.setRepeatCount(Animation.INFINITE);
        CloudAnimInSetLeft.addAnimation(alphaHide);

        Animation cloedScale = new ScaleAnimation(1.3f, 0.4f, 1.3f, 0.4f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        cloedScale.setDuration(2800);
        cloedScale.setRepeatCount(Animation.INFINITE);
        cloedScale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {


            }
        });
        cloedScale.setInterpolator(new DecelerateInterpolator(2.5f));
        CloudAnimInSetLeft.addAnimation(cloedScale);
        cloud_left.startAnimation(CloudAnimInSetLeft);

        // The right cloud follows the left one with a steeper vertical drift to -5.0, a smaller
        // end scale of 0.35, a softer interpolator and a 50 ms start offset. Its repeat listener
        // also serves as the end check.
        AnimationSet CloudAnimInSetRgiht = new AnimationSet(true);
        Animation cloudGoawayRight = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1.3f, Animation.RELATIVE_TO_SELF, -3.0f,
                Animation.RELATIVE_TO_SELF, 1.3f, Animation.RELATIVE_TO_SELF, -5.0f);
        cloudGoawayRight.setInterpolator(new DecelerateInterpolator(2f));
        cloudGoawayRight.setFillAfter(true);
        cloudGoawayRight.setDuration(2800);
        cloudGoawayRight.setRepeatCount(Animation.INFINITE);
        CloudAnimInSetRgiht.addAnimation(cloudGoawayRight);

        Animation alphaHideRight = new AlphaAnimation(1.0f, 0.0f);
        alphaHideRight.setInterpolator(new DecelerateInterpolator(2f));
        alphaHideRight.setDuration(2800);
        alphaHideRight.setRepeatCount(Animation.INFINITE);
        CloudAnimInSetRgiht.addAnimation(alphaHideRight);

        Animation cloedScaleRight = new ScaleAnimation(1.3f, 0.35f, 1.3f, 0.35f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        cloedScaleRight.setDuration(2800);
        cloedScaleRight.setRepeatCount(Animation.INFINITE);
        cloedScaleRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // The end is polled once per cloud cycle. After the aircraft leaves, the animation
                // finishes at the next right-cloud repeat, up to roughly 2800 ms later.
                if (isAirLeaved) {

                    viewRunaircraft.setVisibility(View.GONE);
                    // cancel() on the set leaves its endlessly repeating children running;
                    // clearAnimation stops them.
                    cloud_right.clearAnimation();
                    cloud_right.setVisibility(View.INVISIBLE);
                    cloud_left.clearAnimation();
                    cloud_left.setVisibility(View.INVISIBLE);

                    isAirLeaved = false;
                    endAnimation();
                }


            }
        });
        cloedScaleRight.setInterpolator(new DecelerateInterpolator(2f));
        CloudAnimInSetRgiht.addAnimation(cloedScaleRight);
        CloudAnimInSetRgiht.setStartOffset(50);
        cloud_right.startAnimation(CloudAnimInSetRgiht);
    }

    /**
     * Raises the aircraft by a tenth of its height over 1000 ms, then hands over to airtoBottom.
     * Fill-after holds the raised position until the next animation replaces it.
     */
    private void airtoTop() {
        Animation airPause = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.1f);
        airPause.setDuration(1000);
        airPause.setRepeatCount(0);
        airPause.setFillAfter(true);
        airPause.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                airtoBottom();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        aircraftContent.startAnimation(airPause);
    }

    /**
     * Brings the aircraft back from a tenth of its height above to its rest position over 1000 ms,
     * then chooses between another bob and leaving.
     */
    private void airtoBottom() {
        Animation airPause = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, 0.0f);
        airPause.setDuration(1000);
        airPause.setRepeatCount(0);
        airPause.setFillAfter(true);
        airPause.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Trace: the first time here airPauseNum is 0, so airtoTop runs again and the
                // count becomes 1. The second time it is 1, so airLeave runs and the count becomes
                // 2. That gives two full up-down bobs, 4000 ms after the 2000 ms entry.
                if (airPauseNum > 0) {
                    airLeave();
                } else {
                    airtoTop();
                }
                airPauseNum++;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        aircraftContent.startAnimation(airPause);
    }


    /**
     * Flies the aircraft one of its widths right and one of its heights down over 600 ms on an
     * accelerating curve. It starts about 6600 ms into the run: 2000 ms of entry plus 4000 ms of
     * bobbing.
     */
    private void airLeave() {
        Animation airLeave = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        airLeave.setInterpolator(new AccelerateInterpolator(2.5f));
        airLeave.setDuration(600);
        airLeave.setRepeatCount(0);
        airLeave.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Hiding the view and raising isAirLeaved is all the leave does; the teardown
                // waits for the right cloud's repeat callback.
                aircraftContent.setVisibility(View.INVISIBLE);
                isAirLeaved = true;

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        aircraftContent.startAnimation(airLeave);
    }

}
