/*
 * An event with a logout reason code, expected to be LOGINOUT_NORMAL (1) or LOGINOUT_KICKIP (2).
 */
package com.solmera.xyclient.xytv.core.event;

/**
 * 描述:注销事件
 */
public class LoginOutEvent {
    public  static final int LOGINOUT_NORMAL=1;
    public  static final int LOGINOUT_KICKIP=2;

	private int msg;

    public LoginOutEvent(int msg) {
        setMsg(msg);
    }

    public int getMsg() {
        return msg;
    }

    public void setMsg(int msg) {
        this.msg = msg;
    }
}
