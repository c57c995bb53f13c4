// Stand-in backend for tests and the start example: the IM WebSocket (login, keep-alive, private and room chat).
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * IM sessions on WebSocket. A client connects with ?uid=…&token=<LIVE_IMTOKEN token>&…; frames are JSON arrays:
 * client → server ["cmd", payload, "txid"], server → client ["key", data] (key = event name or the client's txid).
 */
final class ImHub {
    /** Sender uid of system notices (ImMessage.SYSTEM_NOTICE_UID). */
    static final int SYSTEM_NOTICE_UID = 10000;
    /** errcode ImConst gives for a bad IM token, sent in the close reason. */
    static final int BAD_IM_TOKEN = 23001;

    static final class Session {
        final String sid;
        final String uid;
        final WebSocket ws;
        final Set<String> rooms = new HashSet<>();

        Session(String sid, String uid, WebSocket ws) {
            this.sid = sid;
            this.uid = uid;
            this.ws = ws;
        }
    }

    private final State s;
    private final Map<String, Session> sessions = new LinkedHashMap<>();

    ImHub(State s) {
        this.s = s;
    }

    /** Listener for one upgrade request; the login check runs when the socket opens. */
    WebSocketListener listener(HttpUrl url) {
        String uid = url.queryParameter("uid") == null || url.queryParameter("uid").isEmpty() ? "0" : url.queryParameter("uid");
        String token = url.queryParameter("token");
        return new WebSocketListener() {
            private Session session;

            @Override
            public void onOpen(WebSocket ws, Response response) {
                synchronized (s) {
                    if (token == null || !uid.equals(s.imTokens.get(token))) {
                        ws.close(4001, "[\"login.failed\",{\"code\":" + BAD_IM_TOKEN + ",\"message\":\"bad im token\"}]");
                        return;
                    }
                    if (!"0".equals(uid)) {
                        kick(uid);
                    }
                    session = new Session(s.randomHex(8), uid, ws);
                    sessions.put(session.sid, session);
                    JSONObject sd = new JSONObject();
                    sd.put("sid", session.sid);
                    JSONObject data = new JSONObject();
                    data.put("sd", sd);
                    send(session, "login.success", data);
                }
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                synchronized (s) {
                    if (session == null) {
                        return;
                    }
                    if ("P".equals(text)) {
                        ws.send("Q");
                        return;
                    }
                    JSONArray frame = JSON.parseArray(text);
                    command(session, frame.getString(0), frame.get(1), frame.size() > 2 ? frame.getString(2) : null);
                }
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                ws.close(1000, null);
                closed();
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                closed();
            }

            private void closed() {
                synchronized (s) {
                    if (session != null && sessions.remove(session.sid) != null) {
                        for (String room : new ArrayList<>(session.rooms)) {
                            leave(session, room);
                        }
                    }
                }
            }
        };
    }

    /** Sends ["key", data] to every session of uid; false when the user has none. */
    boolean push(String uid, String key, Object data) {
        boolean any = false;
        for (Session x : sessions.values()) {
            if (x.uid.equals(uid)) {
                send(x, key, data);
                any = true;
            }
        }
        return any;
    }

    /** Closes the user's open sessions with a session.kick reason (the user logged in elsewhere). */
    private void kick(String uid) {
        for (Session x : new ArrayList<>(sessions.values())) {
            if (x.uid.equals(uid)) {
                sessions.remove(x.sid);
                x.ws.close(4002, "[\"session.kick\",{\"code\":0,\"message\":\"logged in elsewhere\"}]");
            }
        }
    }

    /** True when uid has an open, logged-in IM session. */
    boolean userOnline(String uid) {
        for (Session x : sessions.values()) {
            if (x.uid.equals(uid)) {
                return true;
            }
        }
        return false;
    }

    /** Sends ["key", data] to every open session. */
    void pushAll(String key, Object data) {
        for (Session x : sessions.values()) {
            send(x, key, data);
        }
    }

    /** Sends ["key", data] to every session in the room. */
    void pushRoom(String roomUid, String key, Object data) {
        for (Session x : sessions.values()) {
            if (x.rooms.contains(roomUid)) {
                send(x, key, data);
            }
        }
    }

    /** Closes every socket (server shutdown). */
    void closeAll() {
        for (Session x : sessions.values()) {
            x.ws.close(1001, null);
        }
        sessions.clear();
    }

    private static void send(Session x, String key, Object data) {
        x.ws.send(JSON.toJSONString(Arrays.asList(key, data), SerializerFeature.WriteMapNullValue,
            SerializerFeature.DisableCircularReferenceDetect));
    }

    /** A field of a payload object, "" when absent. */
    private static String field(Object payload, String name) {
        String v = payload instanceof JSONObject ? ((JSONObject) payload).getString(name) : null;
        return v == null ? "" : v;
    }

    private static long longField(Object payload, long def, String name) {
        try {
            return Long.parseLong(field(payload, name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private void command(Session me, String cmd, Object payload, String txid) {
        switch (cmd) {
            case "im.get_unread_list":
                send(me, txid, unreadList(me.uid));
                break;
            case "im.say":
                say(me, payload, txid);
                break;
            case "im.get":
                history(me, payload, txid);
                break;
            case "im.remove":
                remove(me, payload, txid);
                break;
            case "im.clear_unread_num":
                s.unreadOf(me.uid).remove(field(payload, "target"));
                send(me, txid, feedback(0, ""));
                break;
            case "sysinfo.get_meta":
                send(me, txid, sysInfo(me.uid, false));
                break;
            case "sysinfo.get_current":
                send(me, txid, sysInfo(me.uid, true));
                break;
            case "sysinfo.mark_as_readed":
                s.sysMailRead.put(me.uid, s.sysMails.size());
                send(me, txid, sysInfo(me.uid, false));
                break;
            case "room.join":
                join(me, field(payload, "room_uid"), txid);
                break;
            case "room.leave":
                leave(me, field(payload, "room_uid"));
                break;
            case "room.say":
                roomSay(me, (JSONArray) payload);
                break;
            case "room.broadcast":
                if (payload instanceof JSONObject) {
                    ShareApi.broadcast(s, this, s.users.get(me.uid), (JSONObject) payload);
                }
                break;
            case "room.get_uds":
                send(me, txid, RoomModerationApi.roomUsers(s, roomUids(field(payload, "room_uid")), (int) longField(payload, 0, "page")));
                break;
            case "room.love":
                roomLove(me, field(payload, "room_uid"));
                break;
            case "room.send_hot_gift":
                hotGift(me, field(payload, "room_uid"));
                break;
            case "live.ping":
                // The anchor's stream keeps its room live; the ping only gets its answer.
                send(me, txid, feedback(s.rooms.containsKey(field(payload, "room_uid")) ? 0 : Reply.NOT_FOUND, ""));
                break;
            case "room.host_broadcast":
                // Only the room's own anchor tells its viewers it left (100) or came back (101).
                if (me.uid.equals(field(payload, "room_uid"))) {
                    pushRoom(me.uid, "room.host_broadcasted", payload);
                }
                break;
            default:
                // Commands not modelled yet (room.get_uds, live.ping, broadcasts…) get no answer.
                break;
        }
    }

    private static JSONObject feedback(int code, String message) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("message", message);
        return o;
    }

    /** { "<other uid>": {num, read_id, last_message} } of the user's conversations. */
    private JSONObject unreadList(String uid) {
        JSONObject map = new JSONObject(true);
        for (Map.Entry<String, List<JSONObject>> c : s.conversations.entrySet()) {
            String[] pair = c.getKey().split("\\|");
            JSONObject last = null;
            for (JSONObject m : c.getValue()) {
                last = m.getIntValue("state") == 2 ? last : m;
            }
            if (!pair[0].equals(uid) && !pair[1].equals(uid) || last == null) {
                continue;
            }
            String other = pair[0].equals(uid) ? pair[1] : pair[0];
            int num = s.unreadOf(uid).getOrDefault(other, 0);
            JSONObject o = new JSONObject(true);
            o.put("num", num);
            o.put("read_id", c.getValue().size() - num);
            o.put("last_message", last);
            map.put(other, o);
        }
        return map;
    }

    /** im.say {target, content}: stored, replied {code, message, index, gold_balance}, pushed as im.said. */
    private void say(Session me, Object payload, String txid) {
        String target = field(payload, "target");
        String content = field(payload, "content");
        State.User from = s.users.get(me.uid);
        if (from == null) {
            send(me, txid, feedback(Reply.RELOGIN, "请先登录"));
            return;
        }
        if (!s.users.containsKey(target) || target.equals(me.uid)) {
            send(me, txid, feedback(Reply.NO_USER, "用户不存在"));
            return;
        }
        if (content.isEmpty()) {
            send(me, txid, feedback(Reply.BAD_PARAM, "消息不能为空"));
            return;
        }
        long price = s.chatPrice(me.uid, target);
        if (from.coins < price) {
            send(me, txid, feedback(Reply.NO_COINS, "板栗不足"));
            return;
        }
        from.coins -= price;
        JSONObject m = store(from, target, content, 1);
        JSONObject fb = feedback(0, "");
        fb.put("index", m.getIntValue("index"));
        fb.put("gold_balance", from.coins);
        send(me, txid, fb);
    }

    /** Stores a message from one user (or the notice sender) to another, counts it unread and pushes im.said. */
    JSONObject store(State.User from, String target, String content, int msgtype) {
        List<JSONObject> conv = s.conversation(from.uid, target);
        JSONObject m = new JSONObject(true);
        m.put("uid", Integer.parseInt(from.uid));
        m.put("targetid", Long.parseLong(target));
        m.put("content", content);
        m.put("msgtype", msgtype);
        m.put("index", conv.size() + 1);
        m.put("createAt", System.currentTimeMillis());
        m.put("nickname", from.nickname);
        m.put("userName", from.nickname);
        m.put("viplevel", from.viplevel);
        m.put("cover", s.abs(from.head));
        conv.add(m);
        s.unreadOf(target).merge(from.uid, 1, Integer::sum);
        push(target, "im.said", m);
        return m;
    }

    /** A system notice (conversation 10000, msgtype 2, content {type, title, uid}) to uid; type 7 opens rank list target. */
    void notice(String uid, String title, int type, String target) {
        State.User sys = new State.User();
        sys.uid = String.valueOf(SYSTEM_NOTICE_UID);
        // The message carries the notice's title as its own; the app titles the page it opens with it.
        sys.nickname = title;
        JSONObject content = new JSONObject(true);
        content.put("type", type);
        content.put("title", title);
        content.put("uid", target);
        store(sys, uid, content.toJSONString(), 2);
    }

    /** A system mail to everyone; open sessions hear sysinfo.updated. */
    void sysMail(String content, String jumpUrl) {
        JSONObject m = new JSONObject(true);
        m.put("index", s.sysMails.size() + 1);
        m.put("jump_type", jumpUrl == null ? 0 : 1);
        m.put("content", content);
        m.put("jump_url", jumpUrl);
        m.put("jump_info", null);
        m.put("expired_at", 0);
        m.put("created_at", System.currentTimeMillis());
        s.sysMails.add(m);
        for (Session x : sessions.values()) {
            send(x, "sysinfo.updated", null);
        }
    }

    /** im.remove {target, start, end}: the messages in the range are marked deleted (state 2). */
    private void remove(Session me, Object payload, String txid) {
        List<JSONObject> conv = s.conversation(me.uid, field(payload, "target"));
        long start = longField(payload, 1, "start");
        long end = longField(payload, conv.size(), "end");
        for (JSONObject m : conv) {
            long i = m.getLongValue("index");
            if (i >= start && i <= end) {
                m.put("state", 2);
                m.put("content", "");
            }
        }
        send(me, txid, feedback(0, ""));
    }

    /** im.get {target, start, end}: { "<index>": message } within the range (end 0 = latest), deleted ones left out. */
    private void history(Session me, Object payload, String txid) {
        String target = field(payload, "target");
        List<JSONObject> conv = s.conversation(me.uid, target);
        long start = longField(payload, 1, "start");
        long end = longField(payload, 0, "end");
        if (end <= 0) {
            end = conv.size();
        }
        JSONObject map = new JSONObject(true);
        for (JSONObject m : conv) {
            int i = m.getIntValue("index");
            if (i >= Math.min(start, end) && i <= Math.max(start, end) && m.getIntValue("state") != 2) {
                map.put(String.valueOf(i), m);
            }
        }
        send(me, txid, map);
    }

    /** SysInfo of the system mails: all of them (newest first) or only the newest, with the user's read state. */
    private JSONObject sysInfo(String uid, boolean all) {
        int max = s.sysMails.size();
        int read = Math.min(s.sysMailRead.getOrDefault(uid, 0), max);
        long updated = max == 0 ? 0 : s.sysMails.get(max - 1).getLongValue("created_at");
        JSONArray current = new JSONArray();
        for (int i = max - 1; i >= 0 && (all || current.isEmpty()); i--) {
            current.add(s.sysMails.get(i));
        }
        JSONObject serverMeta = new JSONObject(true);
        serverMeta.put("max_index", max);
        serverMeta.put("last_updated_at", updated);
        JSONObject userMeta = new JSONObject(true);
        userMeta.put("last_read_index", read);
        userMeta.put("unread_num", max - read);
        userMeta.put("last_updated_at", updated);
        JSONObject o = new JSONObject(true);
        o.put("current", current);
        o.put("server_meta", serverMeta);
        o.put("user_meta", userMeta);
        return o;
    }

    private int online(String room) {
        return s.roomSessions.getOrDefault(room, new HashSet<>()).size();
    }

    /** room.join: reply to txid, room.joined to the room, room.renqiChange (viewer count) to the room. */
    private void join(Session me, String room, String txid) {
        if (!s.rooms.containsKey(room)) {
            send(me, txid, feedback(Reply.NOT_FOUND, "房间不存在"));
            return;
        }
        me.rooms.add(room);
        s.roomSessions.computeIfAbsent(room, k -> new HashSet<>()).add(me.sid);
        s.roomVisitors.computeIfAbsent(room, k -> new HashSet<>()).add(me.uid);
        send(me, txid, feedback(0, ""));
        State.User u = s.users.get(me.uid);
        JSONObject joined = new JSONObject(true);
        joined.put("uid", me.uid);
        joined.put("nickname", u == null ? "guest" : u.nickname);
        joined.put("vip_level", u == null ? 0 : u.viplevel);
        joined.put("medal_id", RoomEffectsApi.medalOf(s, me.uid));
        joined.put("admin", false);
        joined.put("superAdmin", 0);
        pushRoom(room, "room.joined", joined);
        pushRoom(room, "room.renqiChange", online(room));
    }

    /** uids of the logged-in sessions in the room, in join order. */
    private List<String> roomUids(String room) {
        List<String> uids = new ArrayList<>();
        for (Session x : sessions.values()) {
            if (x.rooms.contains(room) && !"0".equals(x.uid)) {
                uids.add(x.uid);
            }
        }
        return uids;
    }

    private void leave(Session me, String room) {
        me.rooms.remove(room);
        Set<String> set = s.roomSessions.get(room);
        if (set != null && set.remove(me.sid)) {
            pushRoom(room, "room.renqiChange", online(room));
        }
    }

    /** room.say ["text", shardans, roomUid]: room.said [content, uid, username, isshowdanmu, forwardData, isAdmin, roomUid]. */
    private void roomSay(Session me, JSONArray args) {
        String room = args.getString(2);
        State.User u = s.users.get(me.uid);
        if (u == null) {
            send(me, "room.say_res", feedback(Reply.RELOGIN, "请先登录"));
            return;
        }
        if (!me.rooms.contains(room)) {
            send(me, "room.say_res", feedback(Reply.NOT_FOUND, "不在该房间"));
            return;
        }
        String refusal = RoomModerationApi.chatRefusal(s, u.uid, room);
        if (refusal != null) {
            send(me, "room.say_res", feedback(RoomModerationApi.NOT_ALLOWED, refusal));
            return;
        }
        JSONObject forward = new JSONObject(true);
        forward.put("level", u.viplevel);
        forward.put("superAdmin", 0);
        pushRoom(room, "room.said", Arrays.asList(args.getString(0), u.uid, u.nickname, 0, forward.toJSONString(), 0, room));
    }

    /** room.send_hot_gift: adds HOT_GIFT_VALUE to the room's hot value; roomhot.updated {room_uid, uid, type, flag, diff, value} to the room. */
    private void hotGift(Session me, String room) {
        if (!me.rooms.contains(room) || !s.users.containsKey(me.uid)) {
            return;
        }
        s.hotBonus.merge(room, (long) State.HOT_GIFT_VALUE, Long::sum);
        JSONObject o = new JSONObject(true);
        o.put("room_uid", room);
        o.put("uid", me.uid);
        o.put("type", 0);
        o.put("flag", 1);
        o.put("diff", State.HOT_GIFT_VALUE);
        o.put("value", s.giftSum(room, true, 0) + s.hotBonus.get(room));
        pushRoom(room, "roomhot.updated", o);
    }

    /** room.love: room.loved {uid, nickname, room_uid} to the room. */
    private void roomLove(Session me, String room) {
        if (!me.rooms.contains(room)) {
            return;
        }
        State.User u = s.users.get(me.uid);
        JSONObject o = new JSONObject(true);
        o.put("uid", me.uid);
        o.put("nickname", u == null ? "guest" : u.nickname);
        o.put("room_uid", room);
        pushRoom(room, "room.loved", o);
    }
}
