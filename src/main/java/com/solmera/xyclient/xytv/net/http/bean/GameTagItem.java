/*
 * Holds two string ids and a name as plain fields with accessors; since gameid and tagid are
 * strings, callers compare them with equals rather than numerically.
 */
package com.solmera.xyclient.xytv.net.http.bean;

/**
 * Playback tag of a game.
 */
public class GameTagItem {
    private String gameid;
    private String tagid;
    private String tagname;

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public String getTagid() {
        return tagid;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public String getTagname() {
        return tagname;
    }

    public void setTagname(String tagname) {
        this.tagname = tagname;
    }
}
