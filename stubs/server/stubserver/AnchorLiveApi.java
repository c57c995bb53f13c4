// Stand-in backend for tests and the start example: an anchor going live (camera or game screencast).
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Live limits (certification), the screencast game list, starting a live (the anchor's room opens and is listed as
 * live), hot index and income while live, and the end (the room closes; the summary is computed from the live).
 */
final class AnchorLiveApi extends Api {
    static final int NOT_CERTIFIED = 1010;
    static final int PSIZE = 20;

    /** One live of an anchor: when it started and the anchor's fans then. */
    static final class Live {
        long start;
        long end;
        int fansAtStart;
    }

    /** anchor uid → its current (or last) live. */
    final Map<String, Live> lives = new HashMap<>();

    AnchorLiveApi(State s) {
        super(s);
    }

    @Override
    void register(Map<String, Handler> r) {
        add(r, "LIVE_RECORD_LIMITS", this::limits);
        add(r, "SCREENCAP_LIMITS", this::limits);
        add(r, "SCREENCAP_GAME_LIST", this::gameList);
        add(r, "LIVE_GET_RECORD_INFO", req -> start(req, "yule"));
        add(r, "SCREENCAP_LIVESTART", req -> start(req, "game"));
        add(r, "LIVE_GETHOTINDEX", this::hotIndex);
        add(r, "LIVE_RECORD_INCOME", this::income);
        add(r, "LIVE_RECORD_END", this::end);
    }

    /** LIVE_RECORD_LIMITS / SCREENCAP_LIMITS: the caller's Anchor with rz (certification) and rz_live. */
    private Reply limits(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        JSONObject a = Views.anchor(s, me, s.rooms.get(me.uid), me.uid);
        a.put("rz", me.rz);
        a.put("rz_live", me.rzLive);
        return Reply.ok(a);
    }

    /** SCREENCAP_GAME_LIST: [GameListItem]; the game the caller's room last showed is selected. */
    private Reply gameList(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        State.Room room = s.rooms.get(me.uid);
        JSONArray list = new JSONArray();
        for (JSONObject g : s.games) {
            JSONObject o = new JSONObject(true);
            o.put("game_id", g.getString("game_id"));
            o.put("game_name", g.getString("game_name"));
            o.put("game_icon", s.abs(g.getString("game_icon")));
            o.put("game_selected", room != null && g.getString("game_id").equals(room.gameId) ? "1" : "0");
            o.put("game_type", g.getString("game_type"));
            o.put("sections", "");
            list.add(o);
        }
        return Reply.ok(list);
    }

    /**
     * LIVE_GET_RECORD_INFO title, location… / SCREENCAP_LIVESTART gameid, title, notice: opens the caller's room as
     * live (category yule or game) and answers its Anchor, liveurl = the push address.
     */
    private Reply start(Req req, String category) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        if (me.rz != 2 && me.rzLive != 2) {
            return Reply.err(NOT_CERTIFIED, "请先完成实名认证");
        }
        if ("game".equals(category) && s.game(req.p("gameid")) == null) {
            return Reply.err(Reply.BAD_PARAM, "游戏不存在");
        }
        State.Room room = s.rooms.get(me.uid);
        if (room == null) {
            room = new State.Room();
            room.roomUid = me.uid;
            room.title = me.nickname;
            s.rooms.put(me.uid, room);
        }
        room.category = category;
        if (!req.p("title").isEmpty()) {
            room.title = req.p("title");
        }
        if ("game".equals(category)) {
            room.gameId = req.p("gameid");
            room.notice = new ArrayList<>();
            if (!req.p("notice").isEmpty()) {
                room.notice.add(req.p("notice"));
            }
        } else {
            room.gameId = "0";
        }
        room.liveStatus = 1;
        Live live = new Live();
        live.start = System.currentTimeMillis();
        live.fansAtStart = s.fansOf(me.uid);
        lives.put(me.uid, live);
        s.liveHistory.computeIfAbsent(me.uid, k -> new ArrayList<>()).add(live);
        s.roomVisitors.remove(me.uid);
        JSONObject a = Views.anchor(s, me, room, me.uid);
        a.put("liveurl", "rtmp://" + s.baseUrl().replaceFirst("^https?://", "") + "/push/" + me.uid);
        a.put("rz", me.rz);
        return Reply.ok(a);
    }

    /** LIVE_GETHOTINDEX uid: RoomHot {hotvalue (gift money received), hotindex (place among live rooms)}. */
    private Reply hotIndex(Req req) {
        String uid = req.p("uid");
        if (!s.users.containsKey(uid)) {
            return Reply.err(Reply.NOT_FOUND, "主播不存在");
        }
        long hot = s.giftSum(uid, true, 0);
        int place = 1;
        for (State.Room r : s.rooms.values()) {
            if (r.liveStatus == 1 && !r.roomUid.equals(uid) && s.giftSum(r.roomUid, true, 0) > hot) {
                place++;
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("hotvalue", hot);
        o.put("hotindex", place);
        return Reply.ok(o);
    }

    /** LIVE_RECORD_INCOME page: PageHead of IncomeItem {nickname, gname, gnum, money} received in this live, newest first. */
    private Reply income(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        List<JSONObject> list = new ArrayList<>();
        for (State.GiftRecord g : gifts(me.uid)) {
            JSONObject o = new JSONObject(true);
            State.User from = s.users.get(g.from);
            JSONObject gift = s.gift(g.gid);
            o.put("nickname", from == null ? "" : from.nickname);
            o.put("gname", gift == null ? "" : gift.getString("gname"));
            o.put("gnum", g.num);
            o.put("money", g.money);
            list.add(0, o);
        }
        JSONObject page = Views.pageHead(list, Math.max(1, req.intP("page", 1)), PSIZE);
        page.put("list", page.getJSONArray("list").toJSONString());
        return Reply.ok(page);
    }

    /**
     * LIVE_RECORD_END: closes the caller's live room and answers the RecordEndBean of the live: viewers, income,
     * minutes, fans won, gift and sender ranks.
     */
    private Reply end(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        Live live = lives.get(me.uid);
        if (live == null) {
            return Reply.err(Reply.NOT_FOUND, "没有在直播");
        }
        State.Room room = s.rooms.get(me.uid);
        if (live.end == 0) {
            live.end = System.currentTimeMillis();
            room.liveStatus = 0;
        }
        long money = 0;
        Map<String, int[]> giftNums = new LinkedHashMap<>();
        Map<String, Long> senders = new LinkedHashMap<>();
        for (State.GiftRecord g : gifts(me.uid)) {
            money += g.money;
            giftNums.computeIfAbsent(g.gid, k -> new int[1])[0] += g.num;
            senders.merge(g.from, g.money, Long::sum);
        }
        JSONArray giftRank = new JSONArray();
        for (Map.Entry<String, int[]> e : giftNums.entrySet()) {
            JSONObject gift = s.gift(e.getKey());
            JSONObject o = new JSONObject(true);
            o.put("name", gift.getString("gname"));
            o.put("icon", s.abs(gift.getString("icon")));
            o.put("num", e.getValue()[0]);
            giftRank.add(o);
        }
        List<Map.Entry<String, Long>> rich = new ArrayList<>(senders.entrySet());
        rich.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        JSONArray richRank = new JSONArray();
        for (Map.Entry<String, Long> e : rich) {
            State.User u = s.users.get(e.getKey());
            JSONObject o = new JSONObject(true);
            o.put("head", u == null ? "" : s.abs(u.head));
            o.put("viplevel", u == null ? 0 : u.viplevel);
            richRank.add(o);
        }
        int anchors = 0;
        int below = 0;
        for (State.User u : s.users.values()) {
            if (u.anchor && !u.uid.equals(me.uid)) {
                anchors++;
                if (s.giftSum(u.uid, true, live.start) < money) {
                    below++;
                }
            }
        }
        int viewers = s.roomVisitors.getOrDefault(me.uid, new java.util.HashSet<>()).size();
        viewers -= s.roomVisitors.getOrDefault(me.uid, new java.util.HashSet<>()).contains(me.uid) ? 1 : 0;
        int online = Math.max(0, s.roomSessions.getOrDefault(me.uid, new java.util.HashSet<>()).size());
        JSONObject o = new JSONObject(true);
        o.put("uid", me.uid);
        o.put("head", s.abs(me.head));
        o.put("money", money);
        o.put("follow_nums", s.fansOf(me.uid) - live.fansAtStart);
        o.put("viewers", viewers);
        o.put("online_nums", online);
        o.put("last_online_nums", online);
        o.put("viplevel", me.viplevel);
        o.put("minutes", (live.end - live.start) / 60000);
        o.put("surpass", anchors == 0 ? 0f : (float) below / anchors);
        o.put("surpass_msg", anchors == 0 ? "" : "超过了" + Math.round(100f * below / anchors) + "%的主播");
        o.put("gift_rank", giftRank);
        o.put("rich_rank", richRank);
        o.put("sharetitle", room.title);
        o.put("sharedes", me.nickname);
        o.put("liveshareurl", s.baseUrl() + "/share/room/" + me.uid);
        return Reply.ok(o);
    }

    /** Gifts the anchor received during its current (or last) live. */
    private List<State.GiftRecord> gifts(String uid) {
        List<State.GiftRecord> list = new ArrayList<>();
        Live live = lives.get(uid);
        if (live == null) {
            return list;
        }
        for (State.GiftRecord g : s.giftRecords) {
            if (uid.equals(g.to) && g.time >= live.start && (live.end == 0 || g.time <= live.end)) {
                list.add(g);
            }
        }
        return list;
    }
}
