/*
 * Plain get/set holder for one player of a gang-up game. It carries identity strings (uid,
 * username, nickname, userface), the gamename, and the ints level, money, position and
 * game_ticket. No setter checks its input, so the strings may be null and the ints stay 0 until
 * set. Setter names with underscores, such as setGame_ticket, match the snake_case keys, so
 * bean-based JSON mapping can bind them.
 */
package com.solmera.xyclient.xytv.net.http.bean;

/**
 * A player of a gang-up (kaihei) game.
 */
public class KaiheiBean {
    private String uid;
    private String username;
    private String nickname;
    private String userface;
    private String gamename;
    private int level;
    private int money;
    private int position;
    private int game_ticket;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserface() {
        return userface;
    }

    public void setUserface(String userface) {
        this.userface = userface;
    }

    public String getGamename() {
        return gamename;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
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

    public int getGame_ticket() {
        return game_ticket;
    }

    public void setGame_ticket(int game_ticket) {
        this.game_ticket = game_ticket;
    }
}
