/*
 * An event describing a selected seat position and whether a user already sits there.
 */
package com.solmera.xyclient.xytv.core.event;

import android.support.annotation.IntRange;

public class KaiheiJoinEvent {
    @IntRange(from = 1, to = 3)
    private int position;

    public boolean isContainsUser() {
        return containsUser;
    }

    public void setContainsUser(boolean containsUser) {
        this.containsUser = containsUser;
    }

    //用于标记选中位置是否已经有用户
    public boolean containsUser = false;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
