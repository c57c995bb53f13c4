/*
 * Tracks the latest join time and the one before it, plus a lit-up flag that each new join resets.
 */
package com.solmera.xyclient.xytv.ui.bean;

public class UserJoin {
    private long joinTime = 0;
    private long lastJoinTime = 0;
    private boolean lightUped = false;

    public UserJoin(long jointTime) {
        super();
        this.joinTime = jointTime;
        this.lastJoinTime = 0;
    }

    /**
     * For example, new UserJoin(100) then update(250) gives joinTime 250 and lastJoinTime 100.
     */
    public void update(long jointTime) {
        this.lastJoinTime = this.joinTime;
        this.joinTime = jointTime;
        lightUped = false;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public long getLastJoinTime() {
        return lastJoinTime;
    }

    public void setLightUped(boolean up) {
        this.lightUped = up;
    }

    public boolean isLightUped() {
        return lightUped;
    }
}
