/*
 * Groups the animations applied to one tagged child view. startAnimation finds the view whose tag
 * matches getTag and starts every held animation on it in list order, so they run together. reset
 * clears the view's animation, hides it and resets each held animation. Only animations that
 * report themselves valid are kept.
 */
package com.solmera.xyclient.xytv.banlianim.bean;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 动画对象容器，里面包含动画中使用的对象，比如string，imgurl等
 */
public class AnimLayer extends BaseAnimView {


    private List<BaseAnim> animList;


    public AnimLayer(String tag, String imgurl, int bgcolor, int userInteraction, int width, int height, int left, int top) {
        super(tag, imgurl, bgcolor, userInteraction, width, height, left, top);
    }

    public AnimLayer(String tag, int imgresid, int width, int height, int left, int top) {
        super(tag, imgresid, width, height, left, top);
    }

    public boolean isValidItem() {
        // A missing or empty list makes the layer invalid, which is what
        // BanLiAnimation.addAnimLayer checks before keeping it.
        return animList == null || animList.size() == 0 ? false : super.isValidAnim();
    }

    @Override
    public void reset() {
        super.reset();

        // Without both a list and a view reference there is nothing to clear.
        if (animList == null || mWeakView == null) {
            return;
        }

        if (mWeakView.get() != null) {
            mWeakView.get().clearAnimation();
            mWeakView.get().setVisibility(View.INVISIBLE);
        }


        for (int i = 0; i < animList.size(); i++) {
            animList.get(i).reset();
        }
    }


    public void addAnim(BaseAnim baseAnim) {

        if (baseAnim == null || !baseAnim.isValidAnim()) {
            return;
        }

        if (animList == null) {
            animList = new ArrayList<>();
        }

        if (baseAnim.isValidAnim()) {
            animList.add(baseAnim);
        }
    }


    @Override
    public boolean startAnimation(View view) {

        boolean bool = false;
        if (animList == null) {
            return bool;
        }

        if (view == null) {
            return bool;
        }

        // findViewWithTag searches the given view and its descendants, so the argument should be
        // the container that holds the tagged layer view.
        View LayerView = view.findViewWithTag(getTag());
        if (LayerView == null) {
            return bool;
        }


        for (int i = 0; i < animList.size(); i++) {
            // Every animation gets the same layer view. Their return values are ignored, so true
            // only means the view was found.
            animList.get(i).startAnimation(LayerView);
        }

        bool = true;


        return bool;
    }


    public List<BaseAnim> getAnimList() {
        return animList;
    }


    public void setAnimList(List<BaseAnim> animList) {
        this.animList = animList;
    }
}
