/*
 * Plain holder for a game result with four String fields and matching getters and setters, none of
 * which validate, so any field may be null or empty.
 */
package com.solmera.xyclient.xytv.core.im.bean;

/**
 * 数字游戏结果
 */
public class ImNumGameResult {

    /**
     * 游戏ID
     */
    private String game_uid;
    /**
     * Both IDs are strings, so comparing them needs equals rather than ==.
     */
    private String uid;
    private String room_uid;
    /**
     * 游戏结果
     */
    private String result;

    public String getGame_uid() {
        return game_uid;
    }

    public void setGame_uid(String game_uid) {
        this.game_uid = game_uid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRoom_uid() {
        return room_uid;
    }

    public void setRoom_uid(String room_uid) {
        this.room_uid = room_uid;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
