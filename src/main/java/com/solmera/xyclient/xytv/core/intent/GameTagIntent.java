package com.solmera.xyclient.xytv.core.intent;

import java.io.Serializable;

/**
 * Argument of the video list: type 5 live list of a game, type 6 playback list of a game's tag.
 */
public class GameTagIntent implements Serializable {

    private String gameid;
    private String tagid;
    private int type;

    public GameTagIntent(String gameid, int type) {
        this.gameid = gameid;
        this.type = type;
    }

    public GameTagIntent(String gameid, String tagid, int type) {
        this.gameid = gameid;
        this.tagid = tagid;
        this.type = type;
    }

    public String getGameid() {
        return gameid;
    }

    public String getTagid() {
        return tagid;
    }

    public int getType() {
        return type;
    }
}
