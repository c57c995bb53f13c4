// Stand-in backend for tests and the start example: watch history, room blacklists and room admins.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.JSONObject;

/**
 * LIVE_HISTORY (rooms the caller opened, latest first), LIVE_BLACKLIST and LIVE_MANAGERLIST of a room with
 * their add and cancel calls; lists are PageHeads of Anchors whose userflag carries the admin (1) or
 * blacklist (2) bit. Admin changes are pushed to the room as room.setRM.
 */
final class ProfileApi extends Api {
    /** userflag bits, as the app's Utils reads them. */
    static final int FLAG_ADMIN = 1;
    static final int FLAG_BLACKLIST = 1 << 1;
    private static final int HISTORY_MAX = 100;

    private final ImHub im;

    ProfileApi(State s, ImHub im) {
        super(s);
        this.im = im;
    }

    @Override
    void register(Map<String, Handler> r) {
        add(r, "LIVE_HISTORY", this::history);
        add(r, "LIVE_BLACKLIST", this::blacklist);
        add(r, "LIVE_MANAGERLIST", this::managerList);
        add(r, "LIVE_ADD_BLACKLIST", req -> change(req, s.blacklists, "ban_uid", true));
        add(r, "LIVE_CANCEL_BLACKLIST", req -> change(req, s.blacklists, "ban_uid", false));
        add(r, "LIVE_ADD_MANAGERLIST", req -> change(req, s.managers, "admin_uid", true));
        add(r, "LIVE_CANCEL_MANAGERLIST", req -> change(req, s.managers, "admin_uid", false));
    }

    /** Notes that uid (a logged-in viewer) opened the room. */
    static void recordWatch(State s, String uid, String roomUid) {
        if (uid == null || uid.isEmpty() || uid.equals(roomUid)) {
            return;
        }
        List<String> list = s.watched.computeIfAbsent(uid, k -> new ArrayList<>());
        list.remove(roomUid);
        list.add(0, roomUid);
        if (list.size() > HISTORY_MAX) {
            list.remove(list.size() - 1);
        }
    }

    /** LIVE_HISTORY page, psize. */
    private Reply history(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        return page(req, anchors(s.watched.getOrDefault(me.uid, new ArrayList<>()), me.uid, 0));
    }

    /** LIVE_BLACKLIST page, psize: the caller's room blacklist. */
    private Reply blacklist(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        return page(req, anchors(setOf(s.blacklists, me.uid), me.uid, FLAG_BLACKLIST));
    }

    /**
     * LIVE_MANAGERLIST room_uid (default the caller): the room's admins, one page. Callers send the same
     * parameters but read a PageHead (admin list dialog, admin screen) or {rankEntityList} (game room tab),
     * so the answer carries both.
     */
    private Reply managerList(Req req) {
        String viewer = viewer(req);
        String room = req.p("room_uid").isEmpty() ? viewer : req.p("room_uid");
        if (room.isEmpty()) {
            return needLogin(req);
        }
        List<JSONObject> list = anchors(setOf(s.managers, room), viewer, FLAG_ADMIN);
        JSONObject o = Views.pageHead(list, 1, Math.max(1, list.size()));
        // The game room's admin tab reads the same rows as rankEntityList, with what each gave the room.
        for (JSONObject a : list) {
            long money = 0;
            for (State.GiftRecord g : s.giftRecords) {
                if (room.equals(g.to) && a.getString("uid").equals(g.from)) {
                    money += g.money;
                }
            }
            a.put("money", money);
        }
        o.put("rankEntityList", list);
        return Reply.ok(o);
    }

    /** Adds uid (param key) to, or removes it from, the caller's room list. */
    private Reply change(Req req, Map<String, Set<String>> lists, String key, boolean add) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        String uid = req.p(key);
        if (!s.users.containsKey(uid) || uid.equals(me.uid)) {
            return Reply.err(Reply.BAD_PARAM, "用户不存在");
        }
        Set<String> set = setOf(lists, me.uid);
        if (add ? !set.add(uid) : !set.remove(uid)) {
            return Reply.err(Reply.ALREADY_DONE, add ? "已在列表中" : "不在列表中");
        }
        if (lists == s.managers) {
            State.User u = s.users.get(uid);
            JSONObject b = new JSONObject(true);
            b.put("uid", uid);
            b.put("nickname", u.nickname);
            b.put("noble_level", 0);
            JSONObject o = new JSONObject(true);
            o.put("room_uid", me.uid);
            o.put("value", add);
            o.put("b", b);
            im.pushRoom(me.uid, "room.setRM", o);
        }
        return Reply.ok(null);
    }

    private static Set<String> setOf(Map<String, Set<String>> lists, String room) {
        return lists.computeIfAbsent(room, k -> new LinkedHashSet<>());
    }

    private List<JSONObject> anchors(Iterable<String> uids, String viewer, int flag) {
        List<JSONObject> list = new ArrayList<>();
        for (String uid : uids) {
            JSONObject a = Views.anchor(s, uid, viewer);
            if (a != null) {
                a.put("userflag", flag);
                list.add(a);
            }
        }
        return list;
    }

    private static Reply page(Req req, List<JSONObject> all) {
        return Reply.ok(Views.pageHead(all, Math.max(1, req.intP("page", 1)), Math.max(1, req.intP("psize", 20))));
    }
}
