package com.solmera.xyclient.xytv.net.http.bean;

/**
 * Contribution rank page: rank and me (JSON text of RankItem[] / RankItem), room the anchor's own row.
 */
public class ContributePageHead extends PageHead {
    private String rank;
    private String me;
    private String room;

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getMe() {
        return me;
    }

    public void setMe(String me) {
        this.me = me;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }
}
