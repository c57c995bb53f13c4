package com.solmera.xyclient.xytv.ui.activity;

import com.alibaba.fastjson.JSONObject;

import stubserver.GangUp;
import stubserver.StubServer;

/** Gang-up teams the tests start from: an anchor recruiting, optionally with a paid player in seat 1. */
final class GangUps {
    private GangUps() {
    }

    /** Anchor 10002 recruiting two players, levels 1-5, a 20-coin ticket. */
    static GangUp recruiting(StubServer server) {
        synchronized (server.state()) {
            GangUp g = new GangUp("10002");
            g.running = true;
            g.peopleNum = "2";
            g.gameArea = "1";
            g.minLevel = "1";
            g.maxLevel = "5";
            g.ticket = "20";
            g.secondPic = "/files/cover/qr.jpg";
            g.recruit = new JSONObject[2];
            g.recruitState = GangUp.RECRUIT_EMPTY;
            server.state().gangUps.put("10002", g);
            return g;
        }
    }

    /** As {@link #recruiting}, with Tom (10004) in seat 1, his ticket paid. */
    static GangUp withTomSeated(StubServer server) {
        GangUp g = recruiting(server);
        synchronized (server.state()) {
            JSONObject tom = new JSONObject();
            tom.put("uid", "10004");
            tom.put("username", "Tom");
            tom.put("nickname", "tom_wx");
            tom.put("gamename", "TomKing");
            tom.put("level", 3);
            tom.put("position", 1);
            tom.put("game_ticket", 20);
            g.recruit[0] = tom;
            g.recruitState = GangUp.RECRUIT_MEMBERS;
            server.state().users.get("10004").coins -= 20;
        }
        return g;
    }
}
