/*
 * Keeps a game room's contribution rank as raw JSON text and parses it with fastjson on every
 * getRank call. Rank is a plain bean with a contributor's uid, nickname, head, VIP level and
 * money.
 */
package com.solmera.xyclient.xytv.ui.bean;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Contribution rank of a game room: rank is JSON text of Rank[], as ContributePageHead reads it.
 */
public class GameRoomRankListBean {
    private String rank;

    public List<Rank> getRank() {
        // A null or empty string gives null, not an empty list, so callers must check for null.
        // Each call parses again and returns a new list, so changes made to a returned list are
        // not kept.
        return rank == null || rank.isEmpty() ? null : JSON.parseArray(rank, Rank.class);
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    /**
     * One contributor.
     */
    public static class Rank {
        private String uid;
        private String nickname;
        private String head;
        private int viplevel;
        private int money;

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
    }
}
