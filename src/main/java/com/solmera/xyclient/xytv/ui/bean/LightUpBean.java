/*
 * Pairs an ImLoved record with a room uid for a light-up animation; both are fixed at construction
 * and have no setters.
 */
package com.solmera.xyclient.xytv.ui.bean;

import com.solmera.xyclient.xytv.core.im.bean.ImLoved;

/**
 * 点亮动画所需实体
 */
public class LightUpBean {

    private ImLoved imLoved;
    private String room_uid;

    public LightUpBean(ImLoved imLoved, String room_uid) {
        super();
        this.imLoved = imLoved;
        this.room_uid = room_uid;
    }

    public ImLoved getImLoved() {
        return imLoved;
    }

    public String getRoom_uid() {
        return room_uid;
    }
}
