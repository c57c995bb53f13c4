// Stand-in backend for tests and the start example: room mutes, super-admin mutes and bans, the room's online list, live end.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * LIVE_MUTE (room owner or room admin), LIVE_LONGMUTE and LIVE_BAN (super admins, is_manager 9); room chat
 * refuses muted, banned and room-blacklisted speakers; room.get_uds pages the room's online users; a live end
 * tells the room room.liveoffline.
 */
final class RoomModerationApi extends Api {
    /** errcode for a refused moderation call or room chat line. */
    static final int NOT_ALLOWED = 1010;
    /** is_manager of a super admin (UserManager.isSuperAdmin). */
    static final int SUPER_ADMIN = 9;
    /** Online users per room.get_uds page. */
    static final int UDS_PAGE = 20;

    private final ImHub im;

    RoomModerationApi(State s, ImHub im) {
        super(s);
        this.im = im;
    }

    @Override
    void register(Map<String, Handler> r) {
        add(r, "LIVE_MUTE", req -> mute(req, false));
        add(r, "LIVE_LONGMUTE", req -> mute(req, true));
        add(r, "LIVE_BAN", this::ban);
    }

    /** userflag of uid in room as viewer sees it: admin bit when a room admin, blacklist bit when on viewer's blacklist. */
    static int flagOf(State s, String uid, String room, String viewer) {
        int flag = 0;
        if (uid != null && s.managers.getOrDefault(room, new LinkedHashSet<>()).contains(uid)) {
            flag |= ProfileApi.FLAG_ADMIN;
        }
        if (uid != null && viewer != null && s.blacklists.getOrDefault(viewer, new LinkedHashSet<>()).contains(uid)) {
            flag |= ProfileApi.FLAG_BLACKLIST;
        }
        return flag;
    }

    /** Why uid may not chat in room, or null when it may. */
    static String chatRefusal(State s, String uid, String room) {
        if (s.banned.contains(uid)) {
            return "你已被封禁";
        }
        if (s.roomMutes.getOrDefault(room, new LinkedHashSet<>()).contains(uid)) {
            return "你在本房间已被禁言";
        }
        if (s.blacklists.getOrDefault(room, new LinkedHashSet<>()).contains(uid)) {
            return "你已被该房间拉黑";
        }
        return null;
    }

    /** room.get_uds {room_uid, page (0-based)}: ImRoomUserItem [{uid, nickname, face, noble_level}] of logged-in users in the room. */
    static JSONArray roomUsers(State s, List<String> uids, int page) {
        List<String> distinct = new ArrayList<>(new LinkedHashSet<>(uids));
        JSONArray list = new JSONArray();
        for (int i = Math.max(0, page) * UDS_PAGE; i < distinct.size() && list.size() < UDS_PAGE; i++) {
            State.User u = s.users.get(distinct.get(i));
            if (u == null) {
                continue;
            }
            JSONObject o = new JSONObject(true);
            o.put("uid", u.uid);
            o.put("nickname", u.nickname);
            o.put("face", s.abs(u.head));
            o.put("noble_level", String.valueOf(u.viplevel));
            list.add(o);
        }
        return list;
    }

    /** The room's live ends: live_status 0 and room.liveoffline {room_uid, data {tip, viewers, share_url}} to the room. */
    static void endLive(State s, ImHub im, String roomUid) {
        State.Room room = s.rooms.get(roomUid);
        if (room == null) {
            return;
        }
        room.liveStatus = 0;
        JSONObject data = new JSONObject(true);
        data.put("tip", "直播已结束");
        data.put("viewers", s.roomVisitors.getOrDefault(roomUid, new LinkedHashSet<>()).size());
        data.put("share_url", s.baseUrl() + "/share/room/" + roomUid);
        JSONObject o = new JSONObject(true);
        o.put("room_uid", roomUid);
        o.put("data", data);
        im.pushRoom(roomUid, "room.liveoffline", o);
    }

    /**
     * LIVE_MUTE room_uid, mute_uid: the room owner mutes anyone but itself; a room admin mutes users who are neither
     * admins nor the owner. LIVE_LONGMUTE: a super admin mutes anyone but the owner. Pushes room.muted to the room.
     */
    private Reply mute(Req req, boolean superAdmin) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        String room = req.p("room_uid");
        String uid = req.p("mute_uid");
        State.User target = s.users.get(uid);
        if (!s.rooms.containsKey(room) || target == null || uid.equals(me.uid) || uid.equals(room)) {
            return Reply.err(Reply.BAD_PARAM, "不能禁言该用户");
        }
        boolean admin = s.managers.getOrDefault(room, new LinkedHashSet<>()).contains(uid);
        boolean allowed = superAdmin ? s.superAdmins.contains(me.uid)
            : me.uid.equals(room) || s.managers.getOrDefault(room, new LinkedHashSet<>()).contains(me.uid) && !admin;
        if (!allowed) {
            return Reply.err(NOT_ALLOWED, "你无权禁言该用户");
        }
        Set<String> muted = s.roomMutes.computeIfAbsent(room, k -> new LinkedHashSet<>());
        if (!muted.add(uid)) {
            return Reply.err(Reply.ALREADY_DONE, "已被禁言");
        }
        JSONObject o = new JSONObject(true);
        o.put("room_uid", room);
        o.put("uid", uid);
        o.put("username", target.nickname);
        o.put("viplevel", target.viplevel);
        o.put("admin", admin ? 1 : 0);
        o.put("superAdmin", superAdmin ? 1 : 0);
        im.pushRoom(room, "room.muted", o);
        return Reply.ok(null);
    }

    /** LIVE_BAN ban_uid: a super admin bans the user from chatting anywhere. */
    private Reply ban(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        String uid = req.p("ban_uid");
        if (!s.users.containsKey(uid) || uid.equals(me.uid)) {
            return Reply.err(Reply.BAD_PARAM, "用户不存在");
        }
        if (!s.superAdmins.contains(me.uid)) {
            return Reply.err(NOT_ALLOWED, "只有超级管理员可以封禁");
        }
        if (!s.banned.add(uid)) {
            return Reply.err(Reply.ALREADY_DONE, "已被封禁");
        }
        return Reply.ok(null);
    }
}
