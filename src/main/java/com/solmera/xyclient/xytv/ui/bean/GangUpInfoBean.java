/*
 * Text-only holder for a team-up request: waiting count, game area, level range, a pass phrase and
 * two group picture addresses, each with its own getter and setter.
 */
package com.solmera.xyclient.xytv.ui.bean;

public class GangUpInfoBean {
    /**
     * String codes meant for game_area, whose field is also a String.
     */
    public static final String AREA_WECHAT_CODE = "1";
    public static final String AREA_QQ_CODE = "2";
    private String people_num;//等待人数
    private String game_area;//游戏区服 1 微信， 2 qq
    private String min_level;//最小等级
    private String max_level;//最大等级
    private String game_ticket;//口令
    private String first_group_pic;//第一个二维码
    private String second_group_pic;//第二个二维码

    public String getPeople_num() {
        return people_num;
    }

    public void setPeople_num(String people_num) {
        this.people_num = people_num;
    }

    public String getGame_area() {
        return game_area;
    }

    public void setGame_area(String game_area) {
        this.game_area = game_area;
    }

    public String getMin_level() {
        return min_level;
    }

    public void setMin_level(String min_level) {
        this.min_level = min_level;
    }

    public String getMax_level() {
        return max_level;
    }

    public void setMax_level(String max_level) {
        this.max_level = max_level;
    }

    public String getGame_ticket() {
        // The only getter here that maps null: a missing ticket reads as an empty string, while
        // the other getters can return null.
        return game_ticket == null ? "" : game_ticket;
    }

    public void setGame_ticket(String game_ticket) {
        this.game_ticket = game_ticket;
    }

    public String getFirst_group_pic() {
        return first_group_pic;
    }

    public void setFirst_group_pic(String first_group_pic) {
        this.first_group_pic = first_group_pic;
    }

    public String getSecond_group_pic() {
        return second_group_pic;
    }

    public void setSecond_group_pic(String second_group_pic) {
        this.second_group_pic = second_group_pic;
    }
}
