package com.solmera.xyclient.xytv.core.event.im;

import com.solmera.xyclient.xytv.core.im.bean.ImRoomUserItem;

import java.util.List;

/**
 * One page (0-based) of the room user list; the list is null when the reply was empty.
 */
public class ImRoomUserListEvent {

    private int page;
    private List<ImRoomUserItem> userlist;

    public ImRoomUserListEvent(int page, List<ImRoomUserItem> userlist) {
        this.page = page;
        this.userlist = userlist;
    }

    public int getPage() {
        return page;
    }

    public List<ImRoomUserItem> getUserlist() {
        return userlist;
    }
}
