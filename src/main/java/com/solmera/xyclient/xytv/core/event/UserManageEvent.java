package com.solmera.xyclient.xytv.core.event;

/**
 * Result of a user management action (mute, admin, blacklist, report, follow...): result is the
 * errcode, msg the text to show, type the action, uid the user acted on, value the new state
 * (-1 when not given).
 */
public class UserManageEvent {

    private int result;
    private String msg;
    private int type;
    private String uid;
    private int value = -1;

    public UserManageEvent(int result, String msg, int type, String uid) {
        this.result = result;
        this.msg = msg;
        this.type = type;
        this.uid = uid;
    }

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
