/*
 * Holds one user's game profile and team details as plain strings, with a getter and setter for
 * each field and a toString that prints them all. Nothing is checked or defaulted, so any field
 * that was never set reads back as null. Values such as the level and the join state stay as text,
 * so callers must parse them before doing arithmetic or numeric comparisons.
 */
package com.solmera.xyclient.xytv.net.http.bean;

public class GameInfo {

    /**
     * 返回数据：
     * f_uid: 用户id
     * f_team_id:战队id
     * f_game_level：游戏等级
     * f_game_nickname：游戏昵称
     * f_team_name：战队名字
     * f_team_face：战队头像
     * f_team_notice：战队公告
     * f_game_contact_qq：战队联系人QQ
     * f_game_contact_wx：战队联系人微信号
     * f_game_mobile：战队联系电话
     * f_team_area：战队地区
     * f_is_jointeam：战队成员状态
     */
    private String f_uid;
    private String f_team_id;
    private String f_game_nickname;
    private String f_game_mobile;
    /**
     * Kept as a String, so sorting levels as text puts "10" before "9"; parse the value first when
     * order matters.
     */
    private String f_game_level;
    private String f_team_name;
    private String f_team_face;
    private String f_team_notice;
    private String f_game_contact_qq;
    private String f_game_contact_wx;
    private String f_team_area;
    /**
     * A String even though it records a member state; compare it as text or parse it, and expect
     * null rather than a zero when it is unset.
     */
    private String f_is_jointeam;
    /**
     * Not listed in the field notes above, but handled like the other fields: it has its own
     * accessors and is printed last by toString.
     */
    private String f_team_qqgroup;

    /**
     * The contact accessors come first, out of declaration order; where accessors sit has no
     * effect on behaviour.
     */
    public String getF_game_contact_qq() {
        return f_game_contact_qq;
    }

    public void setF_game_contact_qq(String f_game_contact_qq) {
        this.f_game_contact_qq = f_game_contact_qq;
    }

    public String getF_game_contact_wx() {
        return f_game_contact_wx;
    }

    public void setF_game_contact_wx(String f_game_contact_wx) {
        this.f_game_contact_wx = f_game_contact_wx;
    }

    public String getF_uid() {
        return f_uid;
    }

    public void setF_uid(String f_uid) {
        this.f_uid = f_uid;
    }

    public String getF_team_id() {
        return f_team_id;
    }

    public void setF_team_id(String f_team_id) {
        this.f_team_id = f_team_id;
    }

    public String getF_game_nickname() {
        return f_game_nickname;
    }

    public void setF_game_nickname(String f_game_nickname) {
        this.f_game_nickname = f_game_nickname;
    }

    public String getF_game_mobile() {
        return f_game_mobile;
    }

    public void setF_game_mobile(String f_game_mobile) {
        this.f_game_mobile = f_game_mobile;
    }

    public String getF_game_level() {
        return f_game_level;
    }

    public void setF_game_level(String f_game_level) {
        this.f_game_level = f_game_level;
    }

    public String getF_team_name() {
        return f_team_name;
    }

    public void setF_team_name(String f_team_name) {
        this.f_team_name = f_team_name;
    }

    public String getF_team_face() {
        return f_team_face;
    }

    public void setF_team_face(String f_team_face) {
        this.f_team_face = f_team_face;
    }

    public String getF_team_notice() {
        return f_team_notice;
    }

    public void setF_team_notice(String f_team_notice) {
        this.f_team_notice = f_team_notice;
    }

    public String getF_team_area() {
        return f_team_area;
    }

    public void setF_team_area(String f_team_area) {
        this.f_team_area = f_team_area;
    }

    public String getF_is_jointeam() {
        return f_is_jointeam;
    }

    public void setF_is_jointeam(String f_is_jointeam) {
        this.f_is_jointeam = f_is_jointeam;
    }

    public String getF_team_qqgroup() {
        return f_team_qqgroup;
    }

    public void setF_team_qqgroup(String f_team_qqgroup) {
        this.f_team_qqgroup = f_team_qqgroup;
    }

    @Override
    public String toString() {
        // Prints the team fields before the game fields, unlike the declaration order. Each value
        // is wrapped in single quotes, and an unset one prints as the text null, for example
        // f_uid='null'.
        return "GameInfo{" +
                "f_uid='" + f_uid + '\'' +
                ", f_team_id='" + f_team_id + '\'' +
                ", f_team_name='" + f_team_name + '\'' +
                ", f_team_face='" + f_team_face + '\'' +
                ", f_team_notice='" + f_team_notice + '\'' +
                ", f_team_area='" + f_team_area + '\'' +
                ", f_game_nickname='" + f_game_nickname + '\'' +
                ", f_game_contact_qq='" + f_game_contact_qq + '\'' +
                ", f_game_contact_wx='" + f_game_contact_wx + '\'' +
                ", f_game_mobile='" + f_game_mobile + '\'' +
                ", f_game_level='" + f_game_level + '\'' +
                ", f_is_jointeam='" + f_is_jointeam + '\'' +
                ", f_team_qqgroup='" + f_team_qqgroup + '\'' +
                '}';
    }
}
