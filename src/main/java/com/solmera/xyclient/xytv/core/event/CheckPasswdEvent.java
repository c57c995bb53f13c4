/*
 * An event reporting a password check for a room, with a result code, a message and the room uid.
 */
package com.solmera.xyclient.xytv.core.event;

public class CheckPasswdEvent {

    public static final int CHECKPASSWD_SUCCESS = 0;
    public static final int CHECKPASSWD_FAIL = 1;
    public static final int CHECKPASSWD_CACEL = 2;

    /**
     * The one-argument constructor keeps this default. For example, new CheckPasswdEvent(uid)
     * reports CHECKPASSWD_SUCCESS with a null msg.
     */
    private int resultCode = CHECKPASSWD_SUCCESS;

    private String msg;
    private String roomUid;

    public CheckPasswdEvent(int resultCode, String msg, String roomUid) {
        this.resultCode = resultCode;
        this.msg = msg;
        this.roomUid = roomUid;
    }

    public CheckPasswdEvent(String roomUid) {
        this.roomUid = roomUid;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getMsg() {
        return msg;
    }

    public String getRoomUid() {
        return roomUid;
    }
}
