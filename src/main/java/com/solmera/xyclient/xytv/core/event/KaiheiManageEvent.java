package com.solmera.xyclient.xytv.core.event;

/**
 * Group play action from a tab: tag 1 join (with the tab's type), tag 2 quit (with the one-based
 * position).
 */
public class KaiheiManageEvent {

    private int tag;
    private int type;
    private int position;

    public KaiheiManageEvent(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
