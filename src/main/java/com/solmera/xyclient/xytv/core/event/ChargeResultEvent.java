/*
 * An event reporting a charge outcome for one room. It carries a result code, an optional message
 * and an optional RoomTicket.
 */
package com.solmera.xyclient.xytv.core.event;

import com.solmera.xyclient.xytv.net.http.bean.RoomTicket;

public class ChargeResultEvent {
    /**
     * The result codes are 0, 1 and 2, and resultCode is expected to hold one of them.
     */
    public static final int CHARGE_SUCCESS = 0;
    public static final int CHARGE_FAIL = 1;
    public static final int CHARGE_CACEL = 2;
    /**
     * The only constructor always overwrites this -1, so the default is never seen.
     */
    private int resultCode = -1;

    /**
     * msg and roomTicket stay null unless their setters are called after construction.
     */
    private String msg;

    private RoomTicket roomTicket;
    private String roomUid;

    public ChargeResultEvent(int resultCode,String roomUid) {
        this.resultCode = resultCode;
        this.roomUid=roomUid;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public RoomTicket getRoomTicket() {
        return roomTicket;
    }

    public void setRoomTicket(RoomTicket roomTicket) {
        this.roomTicket = roomTicket;
    }

    public String getRoomUid() {
        return roomUid;
    }
}
