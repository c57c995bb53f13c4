/*
 * An event wrapping one FollowBean, set in the constructor and replaceable through its setter.
 */
package com.solmera.xyclient.xytv.core.event;

import com.solmera.xyclient.xytv.net.http.bean.FollowBean;

public class ChatRealationEvent {

    private FollowBean followBean;

    public FollowBean getFollowBean() {
        return followBean;
    }

    public void setFollowBean(FollowBean followBean) {
        this.followBean = followBean;
    }

    public ChatRealationEvent(FollowBean followBean) {
        this.followBean = followBean;
    }
}
