/*
 * Holds one row of a rank list as get/set fields. Besides the user fields, a row can carry nested
 * rows: list and contributors stay as JSON text and are not parsed here. A reader must parse them
 * into RankItem arrays itself. Of the two constructors, one is empty for setter-based filling and
 * one fills only the display fields.
 */
package com.solmera.xyclient.xytv.net.http.bean;

/**
 * A rank row; list and contributors are the JSON text of RankItem[].
 */
public class RankItem {
    private String uid;
    private String nickname;
    private String head;
    private int viplevel;
    private int money;
    private int position;
    private int rank_level;
    private int lift; // rank change, >0 up
    private int live_status;
    private int type;
    private boolean show;
    /**
     * Carried as given from the answer; nothing in this class computes it.
     */
    private int last_money_gap;
    private String team_id;
    private String team_name;
    private String list;
    private String contributors;

    /**
     * Empty constructor for bean-style filling, where an instance is created first and then filled
     * by its setters.
     */
    public RankItem() {
    }

    /**
     * Sets only head, money, nickname and viplevel. Every other field keeps its default: uid is
     * null, position is 0 and show is false.
     */
    public RankItem(String head, int money, String nickname, int viplevel) {
        this.head = head;
        this.money = money;
        this.nickname = nickname;
        this.viplevel = viplevel;
    }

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

    public int getViplevel() {
        return viplevel;
    }

    public void setViplevel(int viplevel) {
        this.viplevel = viplevel;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getRank_level() {
        return rank_level;
    }

    public void setRank_level(int rank_level) {
        this.rank_level = rank_level;
    }

    public int getLift() {
        return lift;
    }

    public void setLift(int lift) {
        this.lift = lift;
    }

    public int getLive_status() {
        return live_status;
    }

    public void setLive_status(int live_status) {
        this.live_status = live_status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public int getLast_money_gap() {
        return last_money_gap;
    }

    public void setLast_money_gap(int last_money_gap) {
        this.last_money_gap = last_money_gap;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }

    public String getContributors() {
        return contributors;
    }

    public void setContributors(String contributors) {
        this.contributors = contributors;
    }
}
