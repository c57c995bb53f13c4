/*
 * Plays the diamond gift as a frame-by-frame animation by swapping an ImageView's background
 * through 47 drawables, one every 66 ms on the inherited handler. runAnim binds the sender-info
 * view, calls the superclass, looks up the container and image view, shows them, resets the frame
 * index and starts the chain. Each posted task shows the current frame and posts the next one.
 * After the last frame it hides the container and calls endAnimation. A click on the sender-info
 * view is passed to onClickSenderUser.
 */
package com.solmera.xyclient.xytv.core.animation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.ui.bean.GiftPopItem;
import com.solmera.xyclient.xytv.ui.view.room.RoomFullAnimSenderView;

public class DiamondsAnimImpl extends BaseAnimWrapper {
    /**
     * Frames in play order. The array length sets both how long the animation runs and which index
     * counts as the last frame.
     */
    private int[] mFrameRess = new int[]{R.drawable.diamond2_00001, R.drawable.diamond2_00002,
            R.drawable.diamond2_00003, R.drawable.diamond2_00004, R.drawable.diamond2_00005, R.drawable.diamond2_00006, R.drawable.diamond2_00007,
            R.drawable.diamond2_00008, R.drawable.diamond2_00009, R.drawable.diamond2_00010, R.drawable.diamond2_00011, R.drawable.diamond2_00012,
            R.drawable.diamond2_00013, R.drawable.diamond2_00014, R.drawable.diamond2_00015, R.drawable.diamond2_00016, R.drawable.diamond2_00017,
            R.drawable.diamond2_00018, R.drawable.diamond2_00019, R.drawable.diamond2_00020, R.drawable.diamond2_00021, R.drawable.diamond2_00022,
            R.drawable.diamond2_00023, R.drawable.diamond2_00024, R.drawable.diamond2_00025, R.drawable.diamond2_00026, R.drawable.diamond2_00027,
            R.drawable.diamond2_00028, R.drawable.diamond2_00029, R.drawable.diamond2_00030, R.drawable.diamond2_00031, R.drawable.diamond2_00032,
            R.drawable.diamond2_00033, R.drawable.diamond2_00034, R.drawable.diamond2_00035, R.drawable.diamond2_00036, R.drawable.diamond2_00037,
            R.drawable.diamond2_00038, R.drawable.diamond2_00039, R.drawable.diamond2_00040, R.drawable.diamond2_00041, R.drawable.diamond2_00042,
            R.drawable.diamond2_00043, R.drawable.diamond2_00044, R.drawable.diamond2_00045, R.drawable.diamond2_00046, R.drawable.diamond2_00047};

    /**
     * Index of the frame the next posted task will show. It is set to 0 before each run and again
     * after the last frame.
     */
    private int curFrameIndex;

    private ImageView imDiamondsView;
    private View vDiamondsContainer;

    public DiamondsAnimImpl(ViewGroup vContent){
        super(vContent);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.gift_diamonds;
    }

    @Override
    protected int getCurGiftViewId() {
        return R.id.id_room_giftview_diamonds;
    }

    @Override
    public int getAnimCost() {
        // This equals the 47 frames times the 66 ms delay (47 × 66 = 3102).
        return 3102;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_diamonds_senderinfo) {
            onClickSenderUser();
        }
    }

    @Override
    protected void runAnim(GiftPopItem giftItem) {
        //显示发送信息
        roomFullAnimSenderView = (RoomFullAnimSenderView) vRootView.findViewById(R.id.id_diamonds_senderinfo);
        super.runAnim(giftItem);

        vDiamondsContainer = vRootView.findViewById(R.id.diamonds_container);
        imDiamondsView = (ImageView) vRootView.findViewById(R.id.diamonds_view);

        vDiamondsContainer.setVisibility(View.VISIBLE);
        roomFullAnimSenderView.setVisibility(View.VISIBLE);

        // Resetting here makes a replay start at the first frame even if an earlier run stopped
        // partway.
        curFrameIndex = 0;

        playFrames();
    }

    private void playFrames(){
        // With no handler nothing is posted, so this path never reaches endAnimation.
        if(handle != null) {
            handle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the image view is missing, the chain stops without hiding the container
                    // or calling endAnimation.
                    if (imDiamondsView != null) {
                        imDiamondsView.setBackgroundResource(mFrameRess[curFrameIndex]);
                        // With 47 frames the last index is 46. Index 46 is shown, this test fails,
                        // and the else branch finishes the run.
                        if (curFrameIndex < mFrameRess.length - 1) {
                            curFrameIndex++;
                            playFrames();
                        } else {
                            curFrameIndex = 0;
                            if (vDiamondsContainer != null) {
                                vDiamondsContainer.setVisibility(View.GONE);
                            }
                            endAnimation();
                        }
                    }
                }
            }, 66);
        }
    }
}
