package com.solmera.xyclient.xytv.net.http.bean;

import com.solmera.xyclient.xytv.user.UserInfo;

/**
 * List cell of home, attention and video lists: the anchor (room) and the user.
 */
public class CommonJumpItem {
    private Anchor anchor;
    private UserInfo userInfo;

    public CommonJumpItem() {
    }

    public CommonJumpItem(Anchor anchor) {
        this.anchor = anchor;
    }

    public Anchor getAnchor() {
        return anchor;
    }

    public void setAnchor(Anchor anchor) {
        this.anchor = anchor;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
