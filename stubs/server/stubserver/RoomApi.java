// Stand-in backend for tests and the start example: live room, gift, follow and IM address endpoints.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Room details and play URL, gift list and sending, follows and follow / fan lists, room ranks, IM token. */
final class RoomApi extends Api {
    private final ImHub im;
    private final StubServer server;

    RoomApi(State s, ImHub im, StubServer server) {
        super(s);
        this.im = im;
        this.server = server;
    }

    @Override
    void register(Map<String, Handler> r) {
        add(r, "LIVEROOM_ROOMDETAIL", this::roomDetail);
        add(r, "LIVE_USER_INFO", this::liveUserInfo);
        add(r, "GET_LIVE_URL", this::liveUrl);
        add(r, "APP_NETWORK", this::stallReport);
        add(r, "LIVEROOM_GIFTLIST", this::giftList);
        add(r, "LIVEROOM_GIFTSEND", this::sendGift);
        add(r, "LIVEROOM_ADDATTENTION", req -> follow(req, true));
        add(r, "LIVEROOM_CANCELATTENTION", req -> follow(req, false));
        add(r, "LIVEROOM_ADDREMIND", req -> remind(req, true));
        add(r, "LIVEROOM_CANCELREMIND", req -> remind(req, false));
        add(r, "LIVE_SAVE_COVER", this::saveCover);
        add(r, "LIVE_ATTENTION", req -> userList(req, true));
        add(r, "LIVE_FANS", req -> userList(req, false));
        add(r, "RANK_CONTRIBUTION", this::contribution);
        add(r, "LIVE_IMTOKEN", this::imToken);
        add(r, "WSADDR_REQ_URL", req -> Reply.json(imList().toJSONString()));
    }

    /** LIVEROOM_ROOMDETAIL room_uid: the room's Anchor. */
    private Reply roomDetail(Req req) {
        State.Room room = s.rooms.get(req.p("room_uid"));
        if (room == null || !s.users.containsKey(room.roomUid)) {
            return Reply.err(Reply.NOT_FOUND, "房间不存在");
        }
        ProfileApi.recordWatch(s, viewer(req), room.roomUid);
        return Reply.ok(Views.anchor(s, s.users.get(room.roomUid), room, viewer(req)));
    }

    /**
     * LIVE_USER_INFO room_uid[, anchor_uid]: the caller's Anchor in that room (coins as money). A guest (no known
     * uid; the app sends "null") gets the shown user's public Anchor, not followed and without flags.
     */
    private Reply liveUserInfo(Req req) {
        State.User me = caller(req);
        if (me == null && !s.users.containsKey(req.uid()) && s.users.containsKey(req.p("room_uid"))) {
            JSONObject a = Views.anchor(s, req.p("room_uid"), "");
            a.put("userflag", 0);
            return Reply.ok(a);
        }
        if (me == null) {
            return needLogin(req);
        }
        String anchorUid = req.p("anchor_uid").isEmpty() ? req.p("room_uid") : req.p("anchor_uid");
        JSONObject a = Views.anchor(s, me, null, me.uid);
        // The user card asks with room_uid = the shown user and anchor_uid = the room.
        a.put("is_follow", s.isFollowing(me.uid, req.p("room_uid")) ? 1 : 0);
        a.put("is_remind", s.remindsOf(me.uid).contains(req.p("room_uid")) ? 1 : 0);
        a.put("userflag", RoomModerationApi.flagOf(s, req.p("room_uid"), anchorUid, me.uid));
        a.put("money", me.coins);
        return Reply.ok(a);
    }

    /** GET_LIVE_URL room_uid: {videoplay_url} (the sign is not checked). */
    private Reply liveUrl(Req req) {
        State.Room room = s.rooms.get(req.p("room_uid"));
        if (room == null) {
            return Reply.err(Reply.NOT_FOUND, "房间不存在");
        }
        JSONObject o = new JSONObject(true);
        o.put("videoplay_url", Views.liveUrl(s, room));
        return Reply.ok(o);
    }

    /** LIVEROOM_GIFTLIST: {"list":[GiftItem…]}. */
    private Reply giftList(Req req) {
        JSONArray list = new JSONArray();
        for (JSONObject g : s.gifts) {
            list.add(Views.giftItem(s, g));
        }
        JSONObject o = new JSONObject(true);
        o.put("list", list);
        return Reply.ok(o);
    }

    /**
     * LIVEROOM_GIFTSEND room_uid, anchor_uid, gid, gift_num, click_id[, gift_additional_msg]: takes price × num coins,
     * records the gift (ranks and hot value sum these), pushes room.gived to the room (an announced gift reaches its
     * room as the real_gift notice instead, which carries the sender's words); verify_* fields are not checked.
     */
    private Reply sendGift(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        String to = req.p("anchor_uid").isEmpty() ? req.p("room_uid") : req.p("anchor_uid");
        JSONObject gift = s.gift(req.p("gid"));
        int num = req.intP("gift_num", 1);
        if (gift == null || !s.users.containsKey(to) || num < 1) {
            return Reply.err(Reply.BAD_PARAM, "礼物或主播不存在");
        }
        long cost = gift.getLongValue("money") * num;
        if (me.coins < cost) {
            return Reply.err(RoomShowApi.NO_MONEY, "板栗不足");
        }
        me.coins -= cost;
        long before = me.nobleExp;
        me.nobleExp += cost;
        State.GiftRecord g = new State.GiftRecord();
        g.from = me.uid;
        g.to = to;
        g.gid = gift.getString("gid");
        g.num = num;
        g.money = cost;
        g.time = System.currentTimeMillis();
        s.giftRecords.add(g);
        RedPacketApi.onGift(s, im, gift, g, req.p("room_uid"));
        RoomEffectsApi.onGift(s, im, g, req.p("room_uid"), req.p("gift_additional_msg"));

        JSONObject push = new JSONObject(true);
        push.put("giftid", g.gid);
        push.put("giftnum", num);
        push.put("combo", 1);
        push.put("click_id", req.p("click_id"));
        push.put("uid", me.uid);
        push.put("sendername", me.nickname);
        push.put("headurl", s.abs(me.head));
        push.put("viplevel", me.viplevel);
        push.put("superAdmin", 0);
        push.put("admin", 0);
        push.put("chat", "");
        push.put("room_uid", req.p("room_uid"));
        push.put("color", "");
        if (!RoomEffectsApi.ANNOUNCED_GIFTS.contains(g.gid)) {
            im.pushRoom(req.p("room_uid"), "room.gived", push);
        }

        JSONObject o = new JSONObject(true);
        o.put("money", me.coins);
        o.put("balance", me.coins);
        o.put("golds", me.coins);
        o.put("send_gift_num", num);
        o.put("viplevel", me.viplevel);
        o.put("noble_exp", me.nobleExp);
        o.put("noble_exp_add", cost);
        o.put("before_noble_exp", before);
        o.put("after_noble_exp", me.nobleExp);
        o.put("need_refresh_small_target", 0);
        return Reply.ok(o);
    }

    /** APP_NETWORK room_uid, slow_type, note, video_link, user_network_type, ngb_ip: recorded. */
    private Reply stallReport(Req req) {
        JSONObject o = new JSONObject(true);
        o.put("uid", req.uid());
        for (String key : new String[] {"room_uid", "slow_type", "note", "video_link", "user_network_type", "ngb_ip"}) {
            o.put(key, req.p(key));
        }
        s.stallReports.add(o);
        return Reply.ok(null);
    }

    /** LIVEROOM_ADDATTENTION / LIVEROOM_CANCELATTENTION room_uid. */
    private Reply follow(Req req, boolean add) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        String target = req.p("room_uid");
        if (!s.users.containsKey(target) || target.equals(me.uid)) {
            return Reply.err(Reply.BAD_PARAM, "不能关注该用户");
        }
        if (add) {
            s.followsOf(me.uid).add(target);
        } else {
            s.followsOf(me.uid).remove(target);
        }
        JSONObject event = new JSONObject(true);
        event.put("a_uid", me.uid);
        event.put("b_uid", target);
        event.put("is_a_follow_b", add ? 1 : 0);
        event.put("is_b_follow_a", s.isFollowing(target, me.uid) ? 1 : 0);
        im.push(target, "im.follow_updated", event);
        return Reply.ok(null);
    }

    /** LIVEROOM_ADDREMIND / LIVEROOM_CANCELREMIND room_uid: shows as is_remind. */
    private Reply remind(Req req, boolean add) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        if (!s.rooms.containsKey(req.p("room_uid"))) {
            return Reply.err(Reply.NOT_FOUND, "房间不存在");
        }
        if (add) {
            s.remindsOf(me.uid).add(req.p("room_uid"));
        } else {
            s.remindsOf(me.uid).remove(req.p("room_uid"));
        }
        return Reply.ok(null);
    }

    /** LIVE_SAVE_COVER cover[, livecontent]: the caller's room cover (and title); the caller gets a room if it has none. */
    private Reply saveCover(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        if (req.p("cover").isEmpty()) {
            return Reply.err(Reply.BAD_PARAM, "请上传封面");
        }
        State.Room room = s.rooms.get(me.uid);
        if (room == null) {
            room = new State.Room();
            room.roomUid = me.uid;
            room.title = me.nickname;
            s.rooms.put(me.uid, room);
        }
        room.cover = req.p("cover");
        if (!req.p("livecontent").isEmpty()) {
            room.title = req.p("livecontent");
        }
        return Reply.ok(null);
    }

    /** LIVE_ATTENTION / LIVE_FANS room_uid (default the caller), page, psize: PageHead of Anchors. */
    private Reply userList(Req req, boolean followed) {
        String viewer = viewer(req);
        String uid = req.p("room_uid").isEmpty() ? viewer : req.p("room_uid");
        if (uid.isEmpty()) {
            return needLogin(req);
        }
        List<JSONObject> list = new ArrayList<>();
        if (followed) {
            for (String f : s.followsOf(uid)) {
                JSONObject a = Views.anchor(s, f, viewer);
                if (a != null) {
                    list.add(a);
                }
            }
        } else {
            for (Map.Entry<String, java.util.Set<String>> e : s.follows.entrySet()) {
                if (e.getValue().contains(uid) && s.users.containsKey(e.getKey())) {
                    list.add(Views.anchor(s, e.getKey(), viewer));
                }
            }
        }
        return Reply.ok(Views.pageHead(list, Math.max(1, req.intP("page", 1)), Math.max(1, req.intP("psize", 20))));
    }

    /**
     * RANK_CONTRIBUTION room_uid, type (1 this week, 0 total), page, psize: ContributePageHead
     * {pnum, pindex, list, rank (JSON text of RankItem[]), me, room}.
     */
    private Reply contribution(Req req) {
        String room = req.p("room_uid");
        if (!s.users.containsKey(room)) {
            return Reply.err(Reply.NOT_FOUND, "房间不存在");
        }
        // type 1 is the current (this week) ranking, 0 the overall one.
        long since = req.intP("type", 0) == 1 ? HomeApi.sinceOf("weeks") : 0;
        List<Map.Entry<String, Long>> ranking = s.ranking(false, since, room);
        int page = Math.max(1, req.intP("page", 1));
        int psize = Math.max(1, req.intP("psize", 20));
        JSONArray items = Views.rankItems(s, ranking, (page - 1) * psize, page * psize);
        String viewer = viewer(req);
        JSONObject o = new JSONObject(true);
        o.put("pnum", (ranking.size() + psize - 1) / psize);
        o.put("pindex", page);
        o.put("list", items.toJSONString());
        o.put("rank", items.toJSONString());
        for (int i = 0; i < ranking.size(); i++) {
            if (ranking.get(i).getKey().equals(viewer)) {
                o.put("me", Views.rankItems(s, ranking, i, i + 1).getJSONObject(0));
            }
        }
        o.put("room", Views.anchor(s, room, viewer));
        return Reply.ok(o);
    }

    /** LIVE_IMTOKEN: Imtoken {token, time, imlist (JSON text of ["host:port"])} for the caller, or uid 0 for a guest. */
    private Reply imToken(Req req) {
        State.User me = caller(req);
        String uid = me == null ? "0" : me.uid;
        String token = s.randomHex(16);
        s.imTokens.put(token, uid);
        JSONObject o = new JSONObject(true);
        o.put("token", token);
        o.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        o.put("imlist", imList().toJSONString());
        return Reply.ok(o);
    }

    private JSONArray imList() {
        return (JSONArray) JSON.toJSON(java.util.Collections.singletonList(server.imAddress()));
    }
}
