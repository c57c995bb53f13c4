/*
 * Plain get/set holder for one team of a room PK: team_name, team_head and money. The underscore
 * setters match the snake_case JSON keys, and unset values stay null or 0.
 */
package com.solmera.xyclient.xytv.net.http.bean;

/**
 * One team of a room PK.
 */
public class RoomPkTeam {
    private String team_name;
    private String team_head;
    private int money;

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getTeam_head() {
        return team_head;
    }

    public void setTeam_head(String team_head) {
        this.team_head = team_head;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}
