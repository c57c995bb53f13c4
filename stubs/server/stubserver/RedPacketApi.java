// Stand-in backend for tests and the start example: red packets dropped by red-packet gifts, grabbed with READ_REDPACKET.
package stubserver;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.JSONObject;

/**
 * A gift whose seed entry has "redpacket": N (shares) drops a red packet in the room: its price × num coins go
 * into a pot that the room counts down to (COUNTDOWN_MS); every IM session hears broadcast.announced (tag "gift") with the
 * packet. READ_REDPACKET room_uid, bagid hands each user one share at most, until the pot is empty.
 */
final class RedPacketApi extends Api {
    /** Time from the drop until the packet can be opened. */
    static final long COUNTDOWN_MS = 3000;

    /** A red packet's pot. */
    static final class Pot {
        String id;
        String room;
        String sender;
        long coins;
        int shares;
        long start;
        final Set<String> grabbed = new LinkedHashSet<>();
    }

    RedPacketApi(State s) {
        super(s);
    }

    @Override
    void register(Map<String, Handler> r) {
        add(r, "READ_REDPACKET", this::grab);
    }

    /** Called for each gift sent: a red-packet gift fills a pot and announces it. */
    static void onGift(State s, ImHub im, JSONObject gift, State.GiftRecord g, String room) {
        int shares = gift.getIntValue("redpacket");
        State.User from = s.users.get(g.from);
        if (shares <= 0 || from == null) {
            return;
        }
        Pot p = new Pot();
        p.id = String.valueOf(s.redPackets.size() + 1);
        p.room = room;
        p.sender = g.from;
        p.coins = g.money;
        p.shares = shares;
        p.start = System.currentTimeMillis() + COUNTDOWN_MS;
        s.redPackets.put(p.id, p);
        // ImAnnounced layout: 0 to_room_uid ("0" = everyone), 1 to_user_uid, 2 flagid, 3 content, 4 jump data,
        // 5 push_type, 6-9 sender uid, nickname, forward data, head, 10 room, 11 to anchor, 14 gid, 17 id,
        // 18 start, 19 end.
        im.pushAll("broadcast.announced", Arrays.asList("0", null, 0, from.nickname + "发了一个红包",
            "room_uid|2:" + room, "gift", from.uid, from.nickname, "", s.abs(from.head), room, room, g.gid, "",
            g.gid, 0, 0, p.id, p.start, p.start + 60_000));
    }

    /** READ_REDPACKET room_uid, bagid: GiftSendResult {golds (coins grabbed, 0 when none left), balance}. */
    private Reply grab(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        Pot p = s.redPackets.get(req.p("bagid"));
        if (p == null || !p.room.equals(req.p("room_uid"))) {
            return Reply.err(Reply.NOT_FOUND, "红包不存在");
        }
        long golds = 0;
        if (p.grabbed.size() < p.shares && p.coins > 0 && p.grabbed.add(me.uid)) {
            int left = p.shares - p.grabbed.size() + 1;
            golds = left == 1 ? p.coins : Math.max(1, p.coins / left);
            p.coins -= golds;
            me.coins += golds;
        }
        JSONObject o = new JSONObject(true);
        o.put("golds", golds);
        o.put("balance", String.valueOf(me.coins));
        o.put("money", String.valueOf(me.coins));
        return Reply.ok(o);
    }
}
