/*
 * Plays a frame-by-frame animation on an ImageView by posting one Runnable to a main-looper
 * Handler, which changes the image resource at each tick. startAnimation resets the round counter
 * and calls startRunAnimation, which waits the start offset before the first frame. Each run shows
 * one frame and reposts itself after duration divided by frame count. After the last frame it
 * either starts a new round or hides the view. Duration, start offset and repeat count each get a
 * random extra when their rand field is positive, and that extra is drawn again on every getter
 * call. reset hides the view and removes the pending callback.
 */
package com.solmera.xyclient.xytv.banlianim.bean;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.util.Random;

/**
 * 帧动画
 */
public class AnimFramelist extends BaseAnim {


    private Random random = new Random();
    /**
     * Main-looper handler, so frame updates run on the UI thread wherever startAnimation is called
     * from.
     */
    protected Handler handle = new Handler(Looper.getMainLooper());

    /**
     * Rounds completed since the last startAnimation, compared with getRepeatcount after each
     * final frame.
     */
    private int curRepeatNum = 0;

    private int durationrand;// def:0 持续时长的随机数。最终的值在duration的基础上+[0,durationrand);
    private int startoffsetrand;// def:0 开始时间偏移的随机数。最终的值在startoffset的基础上+[0,startoffsetrand);
    private int repeatcountrand;// def:0 重复次数的随机数，最终的结果在repeatcount的基础上+[0,repeatcountrand);
    private int index;// 编号，决定使用哪一组帧资源

    /**
     * Created once and reused, so removeCallbacks with this same instance cancels whichever frame
     * is pending.
     */
    private Runnable playFrameRunnable;
    private int curFrameIndex;

    private int[] mFrameRessFire1 = new int[0];
    private int[] mFrameRessFire2 = new int[0];
    /**
     * Chosen only in the constructor, by index 1 or 2; for any other index it stays null and
     * playFrames posts nothing, and setIndex does not change it.
     */
    private int[] mCurFrameRessFire;


    public AnimFramelist(int index, int left, int top, int durationrand, int startoffsetrand, int repeatcountrand, int loop, int duration, int startoffset, int repeatcount, int interpolator) {
        super(loop, duration, startoffset, repeatcount, interpolator);
        this.durationrand = durationrand;
        this.startoffsetrand = startoffsetrand;
        this.repeatcountrand = repeatcountrand;
        this.index = index;

        if (index == 1) {
            mCurFrameRessFire = mFrameRessFire1;
        } else if (index == 2) {
            mCurFrameRessFire = mFrameRessFire2;
        }
    }

    @Override
    public boolean isValidAnim() {
        // A non-positive index makes the animation invalid whatever the base checks say, so
        // AnimLayer.addAnim and AnimSet.addAnim drop it.
        return index <= 0 ? false : super.isValidAnim();
    }

    @Override
    public boolean startAnimation(View view) {
        super.startAnimation(view);
        // The counter is reset here and not in startRunAnimation, because that method also starts
        // each repeat round and must keep the count.
        curRepeatNum = 0;
        isAnimRunning = true;
        return startRunAnimation();
    }

    private boolean startRunAnimation() {
        boolean bool = false;
        // Returns false when the view reference is empty, skipping the frame reset and posting.
        if (mWeakView.get() == null) {
            return bool;
        }
        curFrameIndex = 0;
        // Removes any pending frame before posting, so a restart does not leave two frame chains
        // running.
        if (playFrameRunnable != null) {
            handle.removeCallbacks(playFrameRunnable);
        }

        // The first frame waits only the start offset; later frames wait the per-frame interval.
        playFrames(getStartoffset());
        bool = true;
        return bool;
    }


    @Override
    public void reset() {
        if (mWeakView.get() != null) {
            mWeakView.get().setVisibility(View.INVISIBLE);
        }

        // 清理handle事件
        if (playFrameRunnable != null) {
            handle.removeCallbacks(playFrameRunnable);
        }

        super.reset();
    }

    private void playFrames(int duration) {
        Log.d("BanliAnimation", "playFrames start:" + isAnimRunning);
        // Ends the chain when the animation is not running or there are no frames to show.
        if (handle == null || !isAnimRunning || mCurFrameRessFire == null || mCurFrameRessFire.length == 0) {
            return;
        }

        if (playFrameRunnable == null) {
            playFrameRunnable = new Runnable() {

                @Override
                public void run() {
                    Log.d("BanliAnimation", "playFrames:" + curFrameIndex);
                    // If the view is gone, nothing is reposted, so the chain ends quietly.
                    if (mWeakView.get() != null) {
                        if (mWeakView.get().getVisibility() != View.VISIBLE) {
                            mWeakView.get().setVisibility(View.VISIBLE);
                        }

                        ((ImageView) mWeakView.get()).setImageResource(mCurFrameRessFire[curFrameIndex]);
                        if (curFrameIndex < mCurFrameRessFire.length - 1) {
                            // 一轮动画没有结束时，播放下一帧
                            curFrameIndex++;
                            // Per-frame delay, by integer division: a duration of 1000 with 4
                            // frames gives 250, and 1000 with 3 frames gives 333. With
                            // durationrand above zero, each frame draws its own duration, so
                            // intervals vary.
                            playFrames(getDuration() / mCurFrameRessFire.length);
                        } else {
                            // 一轮动画结束时，判断是否继续重复
                            curRepeatNum++;
                            // The limit is read again at each round's end. With repeatcount 2 and
                            // no rand: after round 1, 1<2 restarts; after round 2, 2<2 fails, so
                            // two rounds play. A repeatcount of 0 or 1 gives one round.
                            if (curRepeatNum < getRepeatcount()) {
                                // The new round waits the start offset again before its first
                                // frame.
                                startRunAnimation();
                            } else {
                                // After the last round the view is set to GONE, while reset uses
                                // INVISIBLE.
                                curFrameIndex = 0;
                                if (mWeakView.get() != null) {
                                    mWeakView.get().setVisibility(View.GONE);
                                }

                            }
                        }
                    }

                }
            };
        }

        handle.postDelayed(playFrameRunnable, duration);

    }

    @Override
    public int getDuration() {
        // nextInt needs a positive bound, hence the check; a duration of 1000 with durationrand
        // 200 yields 1000 to 1199.
        return getDurationrand() > 0 ? super.getDuration() + random.nextInt(getDurationrand()) : super.getDuration();
    }

    @Override
    public int getStartoffset() {
        // Same scheme: startoffset 100 with startoffsetrand 50 yields 100 to 149.
        return getStartoffsetrand() > 0 ? super.getStartoffset() + random.nextInt(getStartoffsetrand()) : super.getStartoffset();
    }

    @Override
    public void setRepeatcount(int repeatcount) {
        super.setRepeatcount(repeatcount);
    }

    /**
     * 重复次数，repeatcountrand大于0时加上随机数
     */
    @Override
    public int getRepeatcount() {
        // For example, repeatcount 2 with repeatcountrand 3 yields 2, 3 or 4.
        return getRepeatcountrand() > 0 ? super.getRepeatcount() + random.nextInt(getRepeatcountrand()) : super.getRepeatcount();
    }

    public int getDurationrand() {
        return durationrand;
    }


    public void setDurationrand(int durationrand) {
        this.durationrand = durationrand;
    }

    public int getStartoffsetrand() {
        return startoffsetrand;
    }

    public void setStartoffsetrand(int startoffsetrand) {
        this.startoffsetrand = startoffsetrand;
    }

    public int getRepeatcountrand() {
        return repeatcountrand;
    }

    public void setRepeatcountrand(int repeatcountrand) {
        this.repeatcountrand = repeatcountrand;
    }


    public int getIndex() {
        return index;
    }


    public void setIndex(int index) {
        this.index = index;
    }


    @Override
    public int getAnimType() {
        return 3;
    }

}
