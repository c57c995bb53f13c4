/*
 * Wraps one ImChatSaid; it can be built with the value or empty, and when empty getmIMChatSaid
 * returns null until setmIMChatSaid is called.
 */
package com.solmera.xyclient.xytv.core.event.im;

import com.solmera.xyclient.xytv.core.im.bean.ImChatSaid;

public class ImRoomSaidEvent {

    private ImChatSaid mIMChatSaid;

    public ImChatSaid getmIMChatSaid() {
        return mIMChatSaid;
    }

    public ImRoomSaidEvent(ImChatSaid mIMChatSaid) {
        this.mIMChatSaid = mIMChatSaid;
    }

    public void setmIMChatSaid(ImChatSaid mIMChatSaid) {
        this.mIMChatSaid = mIMChatSaid;
    }

    public ImRoomSaidEvent() {
    }
}
