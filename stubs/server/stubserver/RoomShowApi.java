// Stand-in backend for tests and the start example: the show room's tickets, room switching, paid barrage and gift bag.
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** BUY_TICKET, SWITCH_ROOM, LIVE_GIFT_CHAT, GIFT_BAG and SEND_GIFT_BAG. */
final class RoomShowApi extends Api {
    /** Coins one barrage costs. */
    static final int BARRAGE_PRICE = 1;
    /** errcode the room's gift, barrage and ticket code reads as "板栗不足". */
    static final int NO_MONEY = 11;
    private static final int SPECIAL_TYPE_VIP = 2;

    private final ImHub im;

    RoomShowApi(State s, ImHub im) {
        super(s);
        this.im = im;
    }

    @Override
    void register(Map<String, Handler> r) {
        add(r, "BUY_TICKET", this::buyTicket);
        add(r, "SWITCH_ROOM", this::switchRoom);
        add(r, "LIVE_GIFT_CHAT", this::barrage);
        add(r, "GIFT_BAG", this::bag);
        add(r, "SEND_GIFT_BAG", this::sendBag);
    }

    /** Room detail fields of this area: VIP-only flag, the viewer's VIP state and the neighbours' covers. */
    static void addShowFields(State s, JSONObject o, State.Room r, String viewerUid) {
        State.User me = s.users.get(viewerUid);
        o.put("special_type", r.specialType);
        JSONObject vip = new JSONObject(true);
        vip.put("real_vip_level", me == null ? 0 : me.realVipLevel);
        vip.put("real_vip_is_expired", me != null && me.realVipLevel > 0 ? 0 : 1);
        o.put("requester_info", vip);
        State.Room up = neighbour(s, r.roomUid, "", viewerUid, -1);
        State.Room down = neighbour(s, r.roomUid, "", viewerUid, 1);
        o.put("up_room_cover", up == null ? "" : s.abs(up.cover));
        o.put("down_room_cover", down == null ? "" : s.abs(down.cover));
    }

    /** The live room before (step -1) or after (step 1) room in the list of type ("follow": the viewer's follows), wrapping. */
    private static State.Room neighbour(State s, String room, String type, String viewerUid, int step) {
        List<State.Room> list = new ArrayList<>();
        for (State.Room x : s.rooms.values()) {
            if (x.liveStatus == 1 && (x.roomUid.equals(room) || !"follow".equals(type)
                    || s.isFollowing(viewerUid, x.roomUid))) {
                list.add(x);
            }
        }
        int i = -1;
        for (int k = 0; k < list.size(); k++) {
            if (list.get(k).roomUid.equals(room)) {
                i = k;
            }
        }
        if (i < 0 || list.size() < 2) {
            return null;
        }
        return list.get(((i + step) % list.size() + list.size()) % list.size());
    }

    /** BUY_TICKET room_uid: takes the ticket price; RoomTicket {money, viplevel, noble_exp, before/after_noble_exp}. */
    private Reply buyTicket(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        State.Room room = s.rooms.get(req.p("room_uid"));
        if (room == null) {
            return Reply.err(Reply.NOT_FOUND, "房间不存在");
        }
        java.util.Set<String> mine = s.tickets.computeIfAbsent(me.uid, k -> new java.util.HashSet<>());
        if (!mine.contains(room.roomUid)) {
            if (me.coins < room.ticketPrice) {
                return Reply.err(NO_MONEY, "板栗不足");
            }
            me.coins -= room.ticketPrice;
            me.nobleExp += room.ticketPrice;
            mine.add(room.roomUid);
        }
        JSONObject o = new JSONObject(true);
        o.put("money", me.coins);
        o.put("viplevel", me.viplevel);
        o.put("noble_exp", me.nobleExp);
        o.put("before_noble_exp", me.nobleExp - room.ticketPrice);
        o.put("after_noble_exp", me.nobleExp);
        return Reply.ok(o);
    }

    /** SWITCH_ROOM room_uid, type, direction (up / down): the neighbouring live room's Anchor. */
    private Reply switchRoom(Req req) {
        String viewer = viewer(req);
        State.Room next = neighbour(s, req.p("room_uid"), req.p("type"), viewer,
            "up".equals(req.p("direction")) ? -1 : 1);
        if (next == null) {
            return Reply.err(Reply.NOT_FOUND, "没有其他房间");
        }
        return Reply.ok(Views.anchor(s, s.users.get(next.roomUid), next, viewer));
    }

    /** LIVE_GIFT_CHAT room_uid, msg: takes BARRAGE_PRICE coins and says the text as a barrage in the room. */
    private Reply barrage(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        String room = req.p("room_uid");
        if (!s.rooms.containsKey(room) || req.p("msg").isEmpty()) {
            return Reply.err(Reply.BAD_PARAM, "房间不存在或消息为空");
        }
        if (me.coins < BARRAGE_PRICE) {
            return Reply.err(NO_MONEY, "板栗不足");
        }
        me.coins -= BARRAGE_PRICE;
        long before = me.nobleExp;
        me.nobleExp += BARRAGE_PRICE;
        JSONObject forward = new JSONObject(true);
        forward.put("level", me.viplevel);
        forward.put("superAdmin", 0);
        im.pushRoom(room, "room.said", Arrays.asList(req.p("msg"), me.uid, me.nickname, 1, forward.toJSONString(), 0, room));
        return Reply.ok(spent(me, BARRAGE_PRICE, before));
    }

    private static JSONObject spent(State.User me, long cost, long before) {
        JSONObject o = new JSONObject(true);
        o.put("money", me.coins);
        o.put("balance", me.coins);
        o.put("golds", me.coins);
        o.put("viplevel", me.viplevel);
        o.put("noble_exp", me.nobleExp);
        o.put("noble_exp_add", cost);
        o.put("before_noble_exp", before);
        o.put("after_noble_exp", me.nobleExp);
        return o;
    }

    /** GIFT_BAG: the caller's bag, BagItem {gid, num, day, giftItem}. */
    private Reply bag(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Integer> e : s.bags.getOrDefault(me.uid, new LinkedHashMap<>()).entrySet()) {
            JSONObject gift = s.gift(e.getKey());
            if (gift == null || e.getValue() <= 0) {
                continue;
            }
            JSONObject o = new JSONObject(true);
            o.put("gid", e.getKey());
            o.put("num", e.getValue());
            o.put("day", 7);
            o.put("giftItem", Views.giftItem(s, gift));
            list.add(o);
        }
        return Reply.ok(list);
    }

    /**
     * SEND_GIFT_BAG room_uid, gid[, gift_additional_msg]: one gift out of the bag to the room's anchor, pushed as
     * room.gived to the room (an announced gift as the real_gift notice with the words) and
     * broadcast.giftbag_updated to the sender; BagSendResult.
     */
    private Reply sendBag(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        String room = req.p("room_uid");
        Map<String, Integer> bag = s.bags.getOrDefault(me.uid, new LinkedHashMap<>());
        JSONObject gift = s.gift(req.p("gid"));
        if (gift == null || !s.users.containsKey(room) || bag.getOrDefault(req.p("gid"), 0) < 1) {
            return Reply.err(Reply.BAD_PARAM, "背包里没有该礼物");
        }
        bag.merge(req.p("gid"), -1, Integer::sum);
        State.GiftRecord g = new State.GiftRecord();
        g.from = me.uid;
        g.to = room;
        g.gid = req.p("gid");
        g.num = 1;
        g.money = gift.getLongValue("money");
        g.time = System.currentTimeMillis();
        s.giftRecords.add(g);

        JSONObject push = new JSONObject(true);
        push.put("giftid", g.gid);
        push.put("giftnum", 1);
        push.put("combo", 1);
        push.put("click_id", "0");
        push.put("uid", me.uid);
        push.put("sendername", me.nickname);
        push.put("headurl", s.abs(me.head));
        push.put("viplevel", me.viplevel);
        push.put("superAdmin", 0);
        push.put("admin", 0);
        push.put("chat", "");
        push.put("room_uid", room);
        push.put("color", "");
        if (!RoomEffectsApi.ANNOUNCED_GIFTS.contains(g.gid)) {
            im.pushRoom(room, "room.gived", push);
        }
        RoomEffectsApi.onGift(s, im, g, room, req.p("gift_additional_msg"));
        JSONObject updated = new JSONObject(true);
        updated.put("uid", me.uid);
        im.push(me.uid, "broadcast.giftbag_updated", updated);

        JSONObject o = new JSONObject(true);
        o.put("gid", g.gid);
        o.put("num", bag.get(g.gid));
        o.put("viplevel", me.viplevel);
        o.put("noble_exp", me.nobleExp);
        o.put("before_noble_exp", me.nobleExp);
        o.put("after_noble_exp", me.nobleExp);
        o.put("need_refresh_small_target", 0);
        return Reply.ok(o);
    }
}
