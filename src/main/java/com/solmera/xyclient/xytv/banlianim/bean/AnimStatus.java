/*
 * Tracks one queue of gift animations: a FIFO list of AnimObjectItems, the item now playing, and
 * the AnimImpl used for items without a wrapper. startAnimation records the item and starts either
 * its BaseAnimWrapper with the GiftPopItem or AnimImpl. startNextAnimation pops the head of the
 * list and starts it. clear drops the queue and current item; clearAnimation ends playback through
 * AnimImpl, but only while an item is current.
 */
package com.solmera.xyclient.xytv.banlianim.bean;

import com.solmera.xyclient.xytv.banlianim.Animation.AnimImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 这里面存放的是播放组动画的各个状态，包括是否正在播放动画，
 */
public class AnimStatus {

    private int viewid;
    private boolean isAnimRunning;// 动画是否在运行

    private AnimImpl animImpl;// 动画操作的impl
    private AnimObjectItem animObjectItem;

    private List<AnimObjectItem> list;


    public int getViewid() {
        return viewid;
    }

    public void setViewid(int viewid) {
        this.viewid = viewid;
    }

    public boolean isAnimRunning() {
        return isAnimRunning;
    }

    public void setAnimRunning(boolean animRunning) {
        isAnimRunning = animRunning;
    }

    public void addItem(AnimObjectItem animObjectItem) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // Appends at the tail while startNextAnimation takes from the head, so items play in the
        // order they were added.
        list.add(animObjectItem);
    }


    public void clear() {
        if (list != null) {
            list.clear();
        }
        list = null;
        animObjectItem = null;
    }


    public void clearAnimation() {
        // After startNextAnimation on an empty queue the current item is null, so this does
        // nothing.
        if (animObjectItem == null || animImpl == null) {
            return;
        }
        animImpl.endAnimation();
    }


    public void startAnimation(AnimObjectItem animObjectItem) {
        this.animObjectItem = animObjectItem;
        if (animObjectItem.getBaseAnimWrapper() == null) {
            // Without an AnimImpl the item is recorded as current but nothing plays.
            if (animImpl != null) {
                animImpl.startAnimation(animObjectItem);
            }


        } else {
            // A wrapper item without a GiftPopItem is likewise recorded but not started.
            if (animObjectItem.getGiftPopItem() != null) {
                animObjectItem.getBaseAnimWrapper().startAnimation(animObjectItem.getGiftPopItem());
            }
        }


    }


    public void startNextAnimation() {
        // The current item is cleared first, so an empty queue leaves no current item.
        animObjectItem = null;
        if (list != null && list.size() > 0) {
            AnimObjectItem animObjectItem = list.get(0);
            list.remove(0);

            startAnimation(animObjectItem);
        }

    }


    public AnimImpl getAnimImpl() {
        return animImpl;
    }

    public void setAnimImpl(AnimImpl animImpl) {
        this.animImpl = animImpl;
    }


    public List<AnimObjectItem> getList() {
        return list;
    }

    public void setList(List<AnimObjectItem> list) {
        this.list = list;
    }
}
