package com.solmera.xyclient.xytv.core.event;

import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;

/**
 * Reply to a user status request for a room: the whole reply head (null on failure) and the
 * room uid asked for.
 */
public class UserStatusEvent {

    private HttpHead<Anchor> basejson;
    private String uid;

    public UserStatusEvent(HttpHead<Anchor> basejson, String uid) {
        this.basejson = basejson;
        this.uid = uid;
    }

    public HttpHead<Anchor> getBasejson() {
        return basejson;
    }

    public String getUid() {
        return uid;
    }
}
