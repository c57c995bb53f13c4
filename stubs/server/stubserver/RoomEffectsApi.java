// Stand-in backend for tests and the start example: room effects (medals, the nuts counter, full-screen gift notices).
package stubserver;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * MEDAL_LISTS: every medal {medal_id, pic_url, border_color}; a user's medal rides on room.joined (medal_id).
 * After each gift the room hears room.setNuts {room_uid, value} (the anchor's received gift money), and a gift that
 * rooms show across the site goes to every session as broadcast.announced (tag real_gift) with the sender's words; its
 * own room plays it from that notice (the words in element 3 are what the confession shows), not from room.gived.
 */
final class RoomEffectsApi extends Api {
    /** Gifts announced to every room (the gids the app shows from other rooms). */
    static final Set<String> ANNOUNCED_GIFTS = new HashSet<>(Arrays.asList("9007", "50", "55", "57", "150"));

    RoomEffectsApi(State s) {
        super(s);
    }

    @Override
    void register(Map<String, Handler> r) {
        add(r, "MEDAL_LISTS", this::medals);
    }

    private Reply medals(Req req) {
        JSONArray list = new JSONArray();
        for (JSONObject m : s.medals) {
            JSONObject o = new JSONObject(true);
            o.put("medal_id", m.getString("medal_id"));
            o.put("pic_url", s.abs(m.getString("pic_url")));
            o.put("border_color", m.getString("border_color"));
            list.add(o);
        }
        return Reply.ok(list);
    }

    /** The medal uid wears, or null. */
    static String medalOf(State s, String uid) {
        for (JSONObject m : s.medals) {
            if (m.getJSONArray("owners").contains(uid)) {
                return m.getString("medal_id");
            }
        }
        return null;
    }

    /** The anchor's received gift money: the room's nuts counter. */
    static long nuts(State s, String anchor) {
        return s.giftSum(anchor, true, 0);
    }

    /** After gift g in room: room.setNuts to the room, and the real_gift notice to everyone for announced gifts. */
    static void onGift(State s, ImHub im, State.GiftRecord g, String room, String words) {
        JSONObject nuts = new JSONObject(true);
        nuts.put("room_uid", room);
        nuts.put("value", nuts(s, g.to));
        im.pushRoom(room, "room.setNuts", nuts);
        if (!ANNOUNCED_GIFTS.contains(g.gid)) {
            return;
        }
        State.User from = s.users.get(g.from);
        State.User to = s.users.get(g.to);
        JSONObject forward = new JSONObject(true);
        forward.put("level", from.viplevel);
        forward.put("superAdmin", 0);
        // ImAnnounced layout: 0 to room ("0" = all), 1 to user, 2 flag, 3 content, 4 jump, 5 tag, 6 sender uid,
        // 7 nickname, 8 forward data, 9 head, 10 room, 11 anchor name, 12 -, 13 anchor head, 14 gid, 15-16 -.
        im.pushAll("broadcast.announced", Arrays.asList("0", null, 0, words, "room_uid|2:" + room, "real_gift",
            from.uid, from.nickname, forward.toJSONString(), s.abs(from.head), room, to.nickname, "", s.abs(to.head),
            g.gid, "", ""));
    }
}
