/*
 * Holds one skill record: the owner's profile fields, the skill's own fields, a list of plain tag
 * strings and a list of per-tag vote entries. Every accessor gets or sets one field with no checks
 * and no derived values. So each getter returns exactly what was last set, or the Java default
 * (null, 0 or 0.0) when nothing was set.
 */
package com.solmera.xyclient.xytv.ui.bean;

import java.util.List;

public class SkillInfoBean {
    private String uid;
    private String nickname;
    private String head;
    private String sex;
    private String city;
    private String skill_pic;
    private String game_id;
    private int skill_status;
    private int skill_is_lock;
    private int skill_cid;
    private String skill_name;
    private String skill_voice;
    private int skill_unit;
    /**
     * This is the only floating-point field in the record; every other number here is an int, so a
     * fractional value cannot be held in those fields.
     */
    private double skill_price;
    private int receive_order_times;
    private int skill_star;
    private int comment_times;
    private String skill_des;
    /**
     * The record keeps two separate tag collections: this list, whose entries carry an id, a vote
     * count and a name, and the bare strings in tags below. No code here relates one collection to
     * the other.
     */
    private List<TagVoteList> tag_vote_list;
    private List<String> tags;

    /**
     * TagVoteList is a non-static, package-private inner class. Each instance belongs to an
     * enclosing SkillInfoBean, and code outside this package cannot name the type, even though the
     * public getter below returns a list of it.
     */
    class TagVoteList {
        private int tag_id;
        private int tag_votes;
        private String tag_name;

        /**
         * These accessors are public but sit inside a package-private class, so they can only be
         * reached where the type itself is visible.
         */
        public int getTag_id() {
            return tag_id;
        }

        public void setTag_id(int tag_id) {
            this.tag_id = tag_id;
        }

        public int getTag_votes() {
            return tag_votes;
        }

        public void setTag_votes(int tag_votes) {
            this.tag_votes = tag_votes;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }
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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSkill_pic() {
        return skill_pic;
    }

    public void setSkill_pic(String skill_pic) {
        this.skill_pic = skill_pic;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public int getSkill_status() {
        return skill_status;
    }

    public void setSkill_status(int skill_status) {
        this.skill_status = skill_status;
    }

    public int getSkill_is_lock() {
        return skill_is_lock;
    }

    public void setSkill_is_lock(int skill_is_lock) {
        this.skill_is_lock = skill_is_lock;
    }

    public int getSkill_cid() {
        return skill_cid;
    }

    public void setSkill_cid(int skill_cid) {
        this.skill_cid = skill_cid;
    }

    public String getSkill_name() {
        return skill_name;
    }

    public void setSkill_name(String skill_name) {
        this.skill_name = skill_name;
    }

    public String getSkill_voice() {
        return skill_voice;
    }

    public void setSkill_voice(String skill_voice) {
        this.skill_voice = skill_voice;
    }

    public int getSkill_unit() {
        return skill_unit;
    }

    public void setSkill_unit(int skill_unit) {
        this.skill_unit = skill_unit;
    }

    public double getSkill_price() {
        return skill_price;
    }

    public void setSkill_price(double skill_price) {
        this.skill_price = skill_price;
    }

    public int getReceive_order_times() {
        return receive_order_times;
    }

    public void setReceive_order_times(int receive_order_times) {
        this.receive_order_times = receive_order_times;
    }

    public int getSkill_star() {
        return skill_star;
    }

    public void setSkill_star(int skill_star) {
        this.skill_star = skill_star;
    }

    public int getComment_times() {
        return comment_times;
    }

    public void setComment_times(int comment_times) {
        this.comment_times = comment_times;
    }

    public String getSkill_des() {
        return skill_des;
    }

    public void setSkill_des(String skill_des) {
        this.skill_des = skill_des;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this bean;
     * the result is null when the list was never set.
     */
    public List<TagVoteList> getTag_vote_list() {
        return tag_vote_list;
    }

    /**
     * Stores the caller's list reference as given, so later changes the caller makes to that list
     * are seen here.
     */
    public void setTag_vote_list(List<TagVoteList> tag_vote_list) {
        this.tag_vote_list = tag_vote_list;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

}
