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

    /** First present field of a payload object (the client beans' field names are not fixed). */
    private static String field(Object payload, String... names) {
        if (payload instanceof JSONObject) {
            for (String n : names) {
                String v = ((JSONObject) payload).getString(n);
                if (v != null) {
                    return v;
                }
            }
        }
        return "";
    }

    private static long longField(Object payload, long def, String... names) {
        try {
            return Long.parseLong(field(payload, names));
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
            case "im.clear_unread_num":
                s.unreadOf(me.uid).remove(field(payload, "target_uid", "targetUid", "uid"));
                send(me, txid, feedback(0, ""));
                break;
            case "sysinfo.get_meta":
            case "sysinfo.get_current":
            case "sysinfo.mark_as_readed":
                send(me, txid, sysInfo());
                break;
            case "room.join":
                join(me, field(payload, "room_uid", "roomUid"), txid);
                break;
            case "room.leave":
                leave(me, field(payload, "room_uid", "roomUid"));
                break;
            case "room.say":
                roomSay(me, (JSONArray) payload);
                break;
            case "room.love":
                roomLove(me, field(payload, "room_uid", "roomUid"));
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
            if (!pair[0].equals(uid) && !pair[1].equals(uid) || c.getValue().isEmpty()) {
                continue;
            }
            String other = pair[0].equals(uid) ? pair[1] : pair[0];
            int num = s.unreadOf(uid).getOrDefault(other, 0);
            JSONObject o = new JSONObject(true);
            o.put("num", num);
            o.put("read_id", c.getValue().size() - num);
            o.put("last_message", c.getValue().get(c.getValue().size() - 1));
            map.put(other, o);
        }
        return map;
    }

    /** im.say {target_uid, content}: stored, replied {code, message, index, gold_balance}, pushed as im.said. */
    private void say(Session me, Object payload, String txid) {
        String target = field(payload, "target_uid", "targetUid", "to_uid", "uid");
        String content = field(payload, "content", "msg");
        State.User from = s.users.get(me.uid);
        if (from == null) {
            send(me, txid, feedback(Reply.RELOGIN, "please log in"));
            return;
        }
        if (!s.users.containsKey(target) || target.equals(me.uid)) {
            send(me, txid, feedback(Reply.NO_USER, "no such user"));
            return;
        }
        if (content.isEmpty()) {
            send(me, txid, feedback(Reply.BAD_PARAM, "empty message"));
            return;
        }
        List<JSONObject> conv = s.conversation(me.uid, target);
        JSONObject m = new JSONObject(true);
        m.put("uid", from.uid);
        m.put("targetid", target);
        m.put("content", content);
        m.put("msgtype", 1);
        m.put("index", conv.size() + 1);
        m.put("createAt", System.currentTimeMillis() / 1000);
        m.put("nickname", from.nickname);
        m.put("userName", from.nickname);
        m.put("viplevel", from.viplevel);
        m.put("cover", s.abs(from.head));
        conv.add(m);
        s.unreadOf(target).merge(me.uid, 1, Integer::sum);
        JSONObject fb = feedback(0, "");
        fb.put("index", m.getIntValue("index"));
        fb.put("gold_balance", from.coins);
        send(me, txid, fb);
        push(target, "im.said", m);
    }

    /** im.get {target_uid, start_index, end_index}: { "<index>": message } within the range (end 0 = latest). */
    private void history(Session me, Object payload, String txid) {
        String target = field(payload, "target_uid", "targetUid", "uid");
        List<JSONObject> conv = s.conversation(me.uid, target);
        long start = longField(payload, 1, "start_index", "startIndex", "start");
        long end = longField(payload, 0, "end_index", "endIndex", "end");
        if (end <= 0) {
            end = conv.size();
        }
        JSONObject map = new JSONObject(true);
        for (JSONObject m : conv) {
            int i = m.getIntValue("index");
            if (i >= Math.min(start, end) && i <= Math.max(start, end)) {
                map.put(String.valueOf(i), m);
            }
        }
        send(me, txid, map);
    }

    private static JSONObject sysInfo() {
        JSONObject serverMeta = new JSONObject(true);
        serverMeta.put("max_index", 0);
        serverMeta.put("last_updated_at", 0);
        JSONObject userMeta = new JSONObject(true);
        userMeta.put("last_read_index", 0);
        userMeta.put("unread_num", 0);
        userMeta.put("last_updated_at", 0);
        JSONObject o = new JSONObject(true);
        o.put("current", new JSONArray());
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
            send(me, txid, feedback(Reply.NOT_FOUND, "no such room"));
            return;
        }
        me.rooms.add(room);
        s.roomSessions.computeIfAbsent(room, k -> new HashSet<>()).add(me.sid);
        send(me, txid, feedback(0, ""));
        State.User u = s.users.get(me.uid);
        JSONObject joined = new JSONObject(true);
        joined.put("uid", me.uid);
        joined.put("nickname", u == null ? "guest" : u.nickname);
        joined.put("vip_level", u == null ? 0 : u.viplevel);
        joined.put("admin", false);
        joined.put("superAdmin", 0);
        pushRoom(room, "room.joined", joined);
        pushRoom(room, "room.renqiChange", online(room));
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
            send(me, "room.say_res", feedback(Reply.RELOGIN, "please log in"));
            return;
        }
        if (!me.rooms.contains(room)) {
            send(me, "room.say_res", feedback(Reply.NOT_FOUND, "not in this room"));
            return;
        }
        JSONObject forward = new JSONObject(true);
        forward.put("level", u.viplevel);
        forward.put("superAdmin", 0);
        pushRoom(room, "room.said", Arrays.asList(args.getString(0), u.uid, u.nickname, 0, forward.toJSONString(), 0, room));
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
