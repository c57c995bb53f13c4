package com.solmera.xyclient.xytv.core.event.im;

/**
 * A text message came in on the socket: flag is the socket event (3 text), code its status, msg
 * the text.
 */
public class ImMsgComingEvent {

    private int flag;
    private int code;
    private String msg;

    public ImMsgComingEvent(int flag, int code, String msg) {
        this.flag = flag;
        this.code = code;
        this.msg = msg;
    }
}
