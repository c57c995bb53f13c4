// Stand-in backend for tests and the start example: the share callback and the room's share broadcast.
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.JSONObject;

/**
 * SHARE_CALLBACK room_uid: the caller's first share of a day earns SHARE_EXP noble exp (GiftSendResult); later
 * shares answer 336 (shared, no exp); every share is recorded for the daily targets. IM room.broadcast {room_uid, data} is told to the room as room.broadcasted.
 */
final class ShareApi extends Api {
    static final int SHARE_EXP = 10;
    static final int NO_EXP = 336;

    /** "uid|epoch day" of shares that earned exp. */
    private final Set<String> rewarded = new HashSet<>();

    ShareApi(State s) {
        super(s);
    }

    @Override
    void register(Map<String, Handler> r) {
        add(r, "SHARE_CALLBACK", this::shared);
    }

    private Reply shared(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        if (!s.rooms.containsKey(req.p("room_uid"))) {
            return Reply.err(Reply.NOT_FOUND, "房间不存在");
        }
        s.shareTimes.computeIfAbsent(me.uid, k -> new ArrayList<>()).add(System.currentTimeMillis());
        if (!rewarded.add(me.uid + "|" + LocalDate.now().toEpochDay())) {
            return Reply.err(NO_EXP, "分享成功，今日经验已领完");
        }
        long before = me.nobleExp;
        me.nobleExp += SHARE_EXP;
        JSONObject o = new JSONObject(true);
        o.put("noble_exp", me.nobleExp);
        o.put("before_noble_exp", before);
        o.put("after_noble_exp", me.nobleExp);
        o.put("noble_exp_add", SHARE_EXP);
        o.put("viplevel", me.viplevel);
        return Reply.ok(o);
    }

    /** room.broadcast {room_uid, data {type, content}} from u: room.broadcasted [data, room, uid, name, forward, head, admin]. */
    static void broadcast(State s, ImHub im, State.User u, JSONObject payload) {
        String room = payload.getString("room_uid");
        if (u == null || room == null || !s.rooms.containsKey(room)) {
            return;
        }
        JSONObject forward = new JSONObject(true);
        forward.put("level", u.viplevel);
        forward.put("superAdmin", 0);
        im.pushRoom(room, "room.broadcasted", Arrays.asList(String.valueOf(payload.get("data")), room, u.uid, u.nickname,
            forward.toJSONString(), s.abs(u.head), 0));
    }
}
