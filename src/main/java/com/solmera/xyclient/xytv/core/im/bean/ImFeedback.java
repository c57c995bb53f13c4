package com.solmera.xyclient.xytv.core.im.bean;

/**
 * Reply to im.say and room.say_res: code 0 is success, message explains a refusal, index is the
 * stored message's index, gold_balance the sender's coins after the send (-1 when not given).
 */
public class ImFeedback {

    private int code;
    private String message;
    private long index;
    private int gold_balance = -1;
    private String trancationId;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getIndex() {
        return index;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public int getGold_balance() {
        return gold_balance;
    }

    public void setGold_balance(int gold_balance) {
        this.gold_balance = gold_balance;
    }

    /**
     * Transaction id of the request this reply answers; set by the client, not sent by the server.
     */
    public String getTrancationId() {
        return trancationId;
    }

    public void setTrancationId(String trancationId) {
        this.trancationId = trancationId;
    }
}
