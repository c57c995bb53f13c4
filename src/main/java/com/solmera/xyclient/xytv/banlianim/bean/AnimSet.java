/*
 * Combines several BaseAnim children into one AnimationSet that plays them together on the view
 * passed to startAnimation. The set is built on the first start from each child's getAnimation and
 * reused on later starts. A listener shows the view when the set starts and makes it INVISIBLE
 * when it ends. The set counts as valid only once at least one child was added, and addAnim keeps
 * only non-null, valid children.
 */
package com.solmera.xyclient.xytv.banlianim.bean;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Animset
 * 多个动画的耦合动画，可以控制多个动画的叠加实现
 */
public class AnimSet extends BaseAnim {


    private List<BaseAnim> baseAnimList;
    private AnimationSet animationSet;


    @Override
    public boolean isValidAnim() {
        // Unlike the other subclasses, it ignores the base validity checks; only the child count
        // matters.
        return baseAnimList == null || baseAnimList.size() == 0 ? false : true;
    }

    public AnimSet(int startoffset, int duration) {
        // Loop, repeat count and interpolator are fixed at 0; only duration and start offset come
        // from the caller.
        super(0, duration, startoffset, 0, 0);
    }

    /**
     * 添加动画设置
     */
    public void addAnim(BaseAnim baseAnim) {
        if (baseAnim == null || !baseAnim.isValidAnim()) {
            return;
        }

        if (baseAnimList == null) {
            baseAnimList = new ArrayList<>();
        }
        baseAnimList.add(baseAnim);
    }


    @Override
    public boolean startAnimation(View view) {
        super.startAnimation(view);
        if (animationSet == null) {
            // The true argument makes the children share the set's interpolator.
            animationSet = new AnimationSet(true);
            // Built once, so children added after the first start are not part of the set.
            for (int i = 0; i < baseAnimList.size(); i++) {
                animationSet.addAnimation(baseAnimList.get(i).getAnimation());
            }
        }

        // Clears any animation still on the view so the set starts from the beginning.
        view.clearAnimation();
        view.startAnimation(animationSet);


        // Each start installs a new listener that replaces the previous one.
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (mWeakView.get() != null) {
                    mWeakView.get().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                if (mWeakView.get() != null) {
                    mWeakView.get().setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return true;
    }


    public List<BaseAnim> getBaseAnimList() {
        return baseAnimList;
    }

    public void setBaseAnimList(List<BaseAnim> baseAnimList) {
        this.baseAnimList = baseAnimList;
    }

    @Override
    public int getStartoffset() {
        // Reads and writes the startoffset field directly, with no random extra.
        return startoffset;
    }

    @Override
    public void setStartoffset(int startoffset) {
        this.startoffset = startoffset;
    }

    @Override
    public int getAnimType() {
        // Type code 1, distinct from the codes the sibling classes return.
        return 1;
    }
}
