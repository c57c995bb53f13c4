/*
 * Plays a full-room gift effect: a car container slides in diagonally while a 68-frame image
 * sequence plays on the car image, then the container slides out. runAnim binds the views and
 * starts the slide-in and the frame loop together. The slide-in's end callback chains runCarOut.
 * The frame loop, not the slide-out, is what calls the inherited endAnimation. The two timelines
 * run on their own and share only the views held in fields.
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

public class CarLanboAnimImpl extends BaseAnimWrapper {

    private View vCarLanboContainer;
    private ImageView car_lanbo;


    public CarLanboAnimImpl(ViewGroup vContent) {
        super(vContent);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.gift_laobo;
    }

    @Override
    protected int getCurGiftViewId() {
        return R.id.id_room_giftview_lanbo;
    }

    @Override
    public int getAnimCost() {
        return 8000;
    }

    @Override
    public void onClick(View v) {
        // Only the sender-info view triggers a reaction; clicks from any other view id are
        // ignored.
        if (v.getId() == R.id.id_carlanbo_senderinfo) {
            onClickSenderUser();
        }
    }

    @Override
    protected void runAnim(GiftPopItem giftItem) {
        // Assigned before super.runAnim, so the inherited roomFullAnimSenderView field already
        // holds this layout's sender view during the base call.
        roomFullAnimSenderView = (RoomFullAnimSenderView)vRootView.findViewById(R.id.id_carlanbo_senderinfo);
        super.runAnim(giftItem);

        vCarLanboContainer = vRootView.findViewById(R.id.carlanbo_container);
        car_lanbo = (ImageView) vRootView.findViewById(R.id.carlanbo);

        vCarLanboContainer.setVisibility(View.INVISIBLE);

        // Starts one own-width to the right and one own-height above, and ends at the laid-out
        // position, so the car enters from the upper right.
        Animation animIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        animIn.setDuration(462);
        animIn.setRepeatCount(0);
        // Fill-after keeps the container at its end position after the 462 ms slide, instead of
        // snapping back before runCarOut takes over.
        animIn.setFillAfter(true);
        animIn.setFillEnabled(true);
        animIn.setInterpolator(new DecelerateInterpolator(1.5f));
        vCarLanboContainer.setVisibility(View.VISIBLE);
        roomFullAnimSenderView.setVisibility(View.VISIBLE);

        // Reset so each run starts from the first frame.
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
        vCarLanboContainer.startAnimation(animIn);
    }


    //播放动画部分
    private int[] mFrameRess = new int[] {
            R.drawable.lambo_00000,
            R.drawable.lambo_00001,
            R.drawable.lambo_00002,
            R.drawable.lambo_00003,
            R.drawable.lambo_00004,
            R.drawable.lambo_00005,
            R.drawable.lambo_00006,
            R.drawable.lambo_00007,
            R.drawable.lambo_00008,
            R.drawable.lambo_00009,
            R.drawable.lambo_00010,
            R.drawable.lambo_00011,
            R.drawable.lambo_00012,
            R.drawable.lambo_00013,
            R.drawable.lambo_00014,
            R.drawable.lambo_00015,
            R.drawable.lambo_00016,
            R.drawable.lambo_00017,
            R.drawable.lambo_00018,
            R.drawable.lambo_00019,
            R.drawable.lambo_00020,
            R.drawable.lambo_00021,
            R.drawable.lambo_00022,
            R.drawable.lambo_00023,
            R.drawable.lambo_00024,
            R.drawable.lambo_00025,
            R.drawable.lambo_00026,
            R.drawable.lambo_00027,
            R.drawable.lambo_00028,
            R.drawable.lambo_00029,
            R.drawable.lambo_00030,
            R.drawable.lambo_00031,
            R.drawable.lambo_00032,
            R.drawable.lambo_00033,
            R.drawable.lambo_00034,
            R.drawable.lambo_00035,
            R.drawable.lambo_00036,
            R.drawable.lambo_00037,
            R.drawable.lambo_00038,
            R.drawable.lambo_00039,
            R.drawable.lambo_00040,
            R.drawable.lambo_00041,
            R.drawable.lambo_00042,
            R.drawable.lambo_00043,
            R.drawable.lambo_00044,
            R.drawable.lambo_00045,
            R.drawable.lambo_00046,
            R.drawable.lambo_00047,
            R.drawable.lambo_00048,
            R.drawable.lambo_00049,
            R.drawable.lambo_00050,
            R.drawable.lambo_00051,
            R.drawable.lambo_00052,
            R.drawable.lambo_00053,
            R.drawable.lambo_00054,
            R.drawable.lambo_00055,
            R.drawable.lambo_00056,
            R.drawable.lambo_00057,
            R.drawable.lambo_00058,
            R.drawable.lambo_00059,
            R.drawable.lambo_00060,
            R.drawable.lambo_00061,
            R.drawable.lambo_00062,
            R.drawable.lambo_00063,
            R.drawable.lambo_00064,
            R.drawable.lambo_00065,
            R.drawable.lambo_00066,
            R.drawable.lambo_00067
    };

    /**
     * Read by each posted step to pick the frame to show, then advanced for the next step.
     */
    private int curFrameIndex;
    //逐帧播放动画，播放完毕后结束
    private void playFrames() {
        // Each call posts one step 66 ms ahead, and each step schedules the next, so the 68 frames
        // take about 68 × 66 = 4488 ms. With a null handle nothing is scheduled. A step finding
        // car_lanbo null does nothing, and the chain stops there.
        if (handle != null) {
            handle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (car_lanbo != null) {
                        car_lanbo.setBackgroundResource(mFrameRess[curFrameIndex]);
                        if (curFrameIndex < mFrameRess.length - 1) {
                            curFrameIndex++;
                            playFrames();
                        } else {
                            curFrameIndex = 0;

                            if (vCarLanboContainer != null) {
                                vCarLanboContainer.setVisibility(View.GONE);
                            }
                            endAnimation();
                        }
                    }
                }
            }, 66);
        }
    }

    public void runCarOut() {
        // Moves from the laid-out position to 1.5 own-widths left and one own-height down, so the
        // car leaves toward the lower left.
        Animation animOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                -1.5f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        animOut.setDuration(600);
        animOut.setRepeatCount(0);
        // The 3432 ms offset holds the car still while frames play. Counting the 462 ms entry, the
        // exit ends near 462 + 3432 + 600 = 4494 ms, close to the 4488 ms frame timeline.
        animOut.setStartOffset(3432);
        animOut.setFillAfter(true);
        animOut.setFillEnabled(true);
        animOut.setInterpolator(new DecelerateInterpolator(1.5f));

        animOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The sender view is hidden together with the container, and only when the
                // container reference is set.
                if (vCarLanboContainer != null) {
                    vCarLanboContainer.setVisibility(View.GONE);
                    roomFullAnimSenderView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        vCarLanboContainer.startAnimation(animOut);
    }

}
