/*
 * Plain get/set holder for the user who sent fireworks or a red packet: uid, nickname and head.
 * Each is a string that stays null until its setter runs.
 */
package com.solmera.xyclient.xytv.net.http.bean;

/**
 * The user who sent fireworks or a red packet.
 */
public class Sender {
    private String uid;
    private String nickname;
    private String head;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }
}
