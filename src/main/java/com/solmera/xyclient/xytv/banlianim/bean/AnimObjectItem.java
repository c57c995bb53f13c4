/*
 * Holds one queued gift animation job: gift id, container view and GiftPopItem, plus an optional
 * BaseAnimWrapper, BanLiAnimation and untyped object. AnimStatus decides how to play it: with a
 * wrapper set, it starts the wrapper with the GiftPopItem; otherwise it hands the item to
 * AnimImpl. The constructor sets only giftid, container and GiftPopItem. The other fields stay
 * null until their setters run.
 */
package com.solmera.xyclient.xytv.banlianim.bean;

import android.view.View;

import com.solmera.xyclient.xytv.core.animation.BaseAnimWrapper;
import com.solmera.xyclient.xytv.ui.bean.GiftPopItem;

/**
 * 这里主要是将要绘制的BaseAnimWrapper和Object的容器
 */
public class AnimObjectItem {

    //bean操作专用
    private BaseAnimWrapper baseAnimWrapper;
    /**
     * Untyped payload; none of the code here reads it.
     */
    private Object object;

    //针对banli的专用属性
    private int giftid;//礼物的ID
    private View container;// baseAnimWrapper 的直接Container
    private GiftPopItem giftPopItem;//banli使用的delegate

    private BanLiAnimation banLiAnimation;


    public BaseAnimWrapper getBaseAnimWrapper() {
        return baseAnimWrapper;
    }

    public void setBaseAnimWrapper(BaseAnimWrapper baseAnimWrapper) {
        this.baseAnimWrapper = baseAnimWrapper;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public int getGiftid() {
        return giftid;
    }

    public void setGiftid(int giftid) {
        this.giftid = giftid;
    }

    public View getContainer() {
        return container;
    }

    public void setContainer(View container) {
        this.container = container;
    }

    public GiftPopItem getGiftPopItem() {
        return giftPopItem;
    }

    public void setGiftPopItem(GiftPopItem giftPopItem) {
        this.giftPopItem = giftPopItem;
    }

    public BanLiAnimation getBanLiAnimation() {
        return banLiAnimation;
    }

    public void setBanLiAnimation(BanLiAnimation banLiAnimation) {
        this.banLiAnimation = banLiAnimation;
    }

    public AnimObjectItem(int giftid, View container, GiftPopItem giftPopItem) {
        this.giftid = giftid;
        this.container = container;
        this.giftPopItem = giftPopItem;
    }


}
