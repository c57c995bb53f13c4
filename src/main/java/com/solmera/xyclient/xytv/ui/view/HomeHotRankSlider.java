/*
 * Stacks two ranking cards in one frame and slides them vertically so that one replaces the other.
 * updateView routes star-rank data to mCurRank and rich-rank data to mNextRank; any other type is
 * ignored. Each startSlideAnim call moves both cards by the view's height in the opposite
 * direction to the previous call. A flag set by the animator listener keeps a new slide from
 * starting while one is running.
 */
package com.solmera.xyclient.xytv.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;
import com.solmera.xyclient.xytv.net.http.bean.RankItem;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.util.List;

/**
 * 首页热门榜单：两个榜单上下滚动切换的View
 */
public class HomeHotRankSlider extends CustomBaseViewRelative {

    private static final String TAG = "HomeHotRankSlider";
    /**
     * isPlaying blocks overlapping slides; isLoop records which card the last slide brought into
     * view and flips at each start.
     */
    private boolean isPlaying = false;
    private boolean isLoop = false;

    private HomeFoundRankView mCurRank;
    private HomeFoundRankView mNextRank;


    public HomeHotRankSlider(Context context) {
        super(context);
    }

    public HomeHotRankSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeHotRankSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.home_hot_rank_item;
    }

    @Override
    protected void initView() {
        // The star and rich cards are fixed to these two fields; a slide swaps their positions on
        // screen, never the fields.
        mCurRank = (HomeFoundRankView) findViewById(R.id.id_home_hot_rank_star);
        mNextRank = (HomeFoundRankView) findViewById(R.id.id_home_hot_rank_rich);
    }

    public void updateView(String rankType, List<RankItem> list) {
        clearAnimation();
        if (StringUtils.aEqualsb(rankType,"star_rank")) {
            mCurRank.setHotRankData(rankType,list);
            showView(mCurRank, true);
        }else if(StringUtils.aEqualsb(rankType,"rich_rank")){
            mNextRank.setHotRankData(rankType,list);
            showView(mNextRank, true);
        }
    }

    public void startSlideAnim() {
        if (!isPlaying) {
            // Flipping before computing the offsets chooses the direction. With a height of 200,
            // the first call moves mCurRank from 0 to -200 and mNextRank from 200 to 0; the second
            // moves mCurRank from 200 back to 0 and mNextRank from 0 to -200.
            isLoop = !isLoop;

            // Before layout the height is 0, so both animators move nothing, though isLoop still
            // flips.
            int offsetY = getHeight();

            int startY = isLoop ? 0 : offsetY;
            int endY = isLoop ? -offsetY : 0;

            ObjectAnimator curAnim = ObjectAnimator.ofFloat(mCurRank, "translationY", startY, endY);
            curAnim.setDuration(600);
            curAnim.setRepeatCount(0);
            curAnim.setInterpolator(new AccelerateDecelerateInterpolator());

            startY = isLoop ? offsetY : 0;
            endY = isLoop ? 0 : -offsetY;
            ObjectAnimator nextAnim = ObjectAnimator.ofFloat(mNextRank, "translationY", startY, endY);
            nextAnim.setDuration(600);
            nextAnim.setRepeatCount(0);
            nextAnim.setInterpolator(new AccelerateDecelerateInterpolator());

            AnimatorSet animSet = new AnimatorSet();
            animSet.playTogether(curAnim, nextAnim);
            animSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isPlaying = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isPlaying = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animSet.start();
        }
    }

}
