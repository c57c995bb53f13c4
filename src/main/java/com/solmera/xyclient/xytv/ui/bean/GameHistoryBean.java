/*
 * Holds a gold amount as text and a tag marking the entry as a TITLE or a normal row; the
 * one-argument constructor defaults the tag to NOT_TITLE.
 */
package com.solmera.xyclient.xytv.ui.bean;

public class GameHistoryBean {
    public static final int NOT_TITLE = 0;
    public static final int TITLE = 1;

    private String gold;
    private int tag;

    public GameHistoryBean(String gold) {
        this(gold, NOT_TITLE);
    }

    public GameHistoryBean(String gold, int tag) {
        this.gold = gold;
        this.tag = tag;
    }

    public String getGold() {
        return gold;
    }

    public int getTag() {
        return tag;
    }
}
