/*
 * Holds the figures shown when a live session ends: anchor identity, a money change, follower and
 * viewer counts, duration, a surpass rate with message, two rank lists and share text. Values
 * arrive either through the setters or by copying from an Anchor with parserRecordEndBean, which
 * fills only part of the fields. The getters for surpass_msg, sharetitle and sharedes turn null
 * into an empty string, while the other getters return fields as stored.
 */
package com.solmera.xyclient.xytv.net.http.bean.RecordEnd;

import com.solmera.xyclient.xytv.net.http.bean.Anchor;

import java.util.List;

public class RecordEndBean {
    private String uid;// 主播id
    private String head;// 主播头像
    private int money;// 变动讯点
    private int follow_nums;// 主播粉丝数
    private int last_online_nums;// 上次统计人数
    private int viewers;// 累计观看人数
    private int viplevel;// 用户贵族等级
    private int online_nums;// 在线人数
    /**
     * Whole minutes; parserRecordEndBean derives it from the anchor's record time by integer
     * division by 60.
     */
    private long minutes;// 直播时长
    private float surpass;// 超越率
    private String surpass_msg;
    /**
     * Either list stays null until its setter is called; parserRecordEndBean does not fill them.
     */
    private List<GiftRank> gift_rank;// 送礼达人
    private List<RichRank> rich_rank;
    private String sharetitle; // 分享标题
    private String sharedes; // 分享文案
    private String liveshareurl; //直播间粉丝数里分享链接

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }


    public int getFollow_nums() {
        return follow_nums;
    }

    public void setFollow_nums(int follow_nums) {
        this.follow_nums = follow_nums;
    }

    public int getLast_online_nums() {
        return last_online_nums;
    }

    public void setLast_online_nums(int last_online_nums) {
        this.last_online_nums = last_online_nums;
    }

    public int getViewers() {
        return viewers;
    }

    public void setViewers(int viewers) {
        this.viewers = viewers;
    }

    public int getViplevel() {
        return viplevel;
    }

    public void setViplevel(int viplevel) {
        this.viplevel = viplevel;
    }

    public String getLiveshareurl() {
        return liveshareurl;
    }

    public void setLiveshareurl(String liveshareurl) {
        this.liveshareurl = liveshareurl;
    }

    public int getOnline_nums() {
        return online_nums;
    }

    public void setOnline_nums(int online_nums) {
        this.online_nums = online_nums;
    }

    public long getMinutes() {
        return minutes;
    }

    public void setMinutes(long minutes) {
        this.minutes = minutes;
    }

    public float getSurpass() {
        return surpass;
    }

    public void setSurpass(float surpass) {
        this.surpass = surpass;
    }

    public String getSurpass_msg() {
        // Null becomes an empty string so callers can put the result straight into text;
        // sharetitle and sharedes below do the same.
        return surpass_msg == null ? "" : surpass_msg;
    }

    public void setSurpass_msg(String surpass_msg) {
        this.surpass_msg = surpass_msg;
    }

    public List<GiftRank> getGift_rank() {
        return gift_rank;
    }

    public void setGift_rank(List<GiftRank> gift_rank) {
        this.gift_rank = gift_rank;
    }

    public List<RichRank> getRich_rank() {
        return rich_rank;
    }

    public void setRich_rank(List<RichRank> rich_rank) {
        this.rich_rank = rich_rank;
    }

    public String getSharetitle() {
        return sharetitle == null ? "" : sharetitle;
    }

    public void setSharetitle(String sharetitle) {
        this.sharetitle = sharetitle;
    }

    public String getSharedes() {
        return sharedes == null ? "" : sharedes;
    }

    public void setSharedes(String sharedes) {
        this.sharedes = sharedes;
    }

    /**
     * Copies the matching values from anchor, which must not be null. viewers, surpass,
     * surpass_msg, both rank lists, sharetitle and sharedes are not touched and keep whatever they
     * held before.
     */
    public void parserRecordEndBean(Anchor anchor) {
        this.uid = anchor.getUid();
        this.head = anchor.getHead();
        this.money = anchor.getMoney();
        this.follow_nums = anchor.getFollow_nums();
        this.last_online_nums = anchor.getLast_online_nums();
        this.viplevel = anchor.getViplevel();
        this.liveshareurl = anchor.getLiveshareurl();
        this.online_nums = anchor.getOnline_nums();
        // Integer division truncates: a record time of 125 gives 2, and anything below 60 gives 0.
        this.minutes = anchor.getRecordtime()/60;
    }
}
