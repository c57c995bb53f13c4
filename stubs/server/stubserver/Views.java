// Stand-in backend for tests and the start example: JSON shapes of the beans the app reads.
package stubserver;

import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Builds Anchor, UserInfo, RankItem, GiftItem and PageHead objects from the state. */
final class Views {
    private Views() {
    }

    /** UserInfo of u as seen by viewerUid (own data carries phone and coins). */
    static JSONObject userInfo(State s, State.User u, String viewerUid) {
        JSONObject o = new JSONObject(true);
        boolean own = u.uid.equals(viewerUid);
        o.put("uid", u.uid);
        o.put("usernum", u.uid);
        o.put("nickname", u.nickname);
        o.put("head", s.abs(u.head));
        o.put("head_640", s.abs(u.head));
        o.put("sex", u.sex);
        o.put("viplevel", u.viplevel);
        o.put("fans", s.fansOf(u.uid));
        o.put("follow", s.followsOf(u.uid).size());
        o.put("anchor", u.anchor ? 1 : 0);
        State.Room r = s.rooms.get(u.uid);
        o.put("live_status", r == null ? 0 : r.liveStatus);
        o.put("birthday", u.birthday);
        o.put("hometown", u.hometown);
        o.put("address", u.location);
        o.put("sign", u.sign);
        o.put("is_follow", s.isFollowing(viewerUid, u.uid) ? 1 : 0);
        o.put("is_manager", s.superAdmins.contains(u.uid) ? RoomModerationApi.SUPER_ADMIN : 0);
        o.put("last_login_time", u.lastLogin);
        o.put("noble_exp", u.nobleExp);
        if (own) {
            o.put("phone", u.phone);
            o.put("money", u.coins);
            o.put("third", u.external.isEmpty() ? 0 : 1);
            o.put("rz", u.rz);
            o.put("rz_live", u.rzLive);
            o.put("real_vip_level", u.realVipLevel);
            o.put("real_vip_is_expired", u.realVipLevel > 0 ? 0 : 1);
        }
        return o;
    }

    /** Anchor of the room (or of a plain user when room is null) as seen by viewerUid. */
    static JSONObject anchor(State s, State.User u, State.Room r, String viewerUid) {
        JSONObject o = new JSONObject(true);
        o.put("uid", u.uid);
        o.put("nickname", u.nickname);
        o.put("head", s.abs(u.head));
        o.put("viplevel", u.viplevel);
        o.put("is_follow", s.isFollowing(viewerUid, u.uid) ? 1 : 0);
        o.put("fans_nums", s.fansOf(u.uid));
        o.put("follow_nums", s.followsOf(u.uid).size());
        o.put("author_type", u.anchor ? 1 : 0);
        o.put("money", RoomEffectsApi.nuts(s, u.uid));
        o.put("is_remind", viewerUid != null && s.reminds.containsKey(viewerUid)
            && s.reminds.get(viewerUid).contains(u.uid) ? 1 : 0);
        if (r != null) {
            int online = s.roomSessions.getOrDefault(r.roomUid, java.util.Collections.emptySet()).size();
            long hot = s.giftSum(u.uid, true, 0) + s.hotBonus.getOrDefault(u.uid, 0L);
            o.put("live_status", r.liveStatus);
            o.put("title", r.title);
            o.put("cover", s.abs(r.cover));
            o.put("game_id", r.gameId);
            o.put("kaihei", GangUpApi.tag(s, r));
            o.put("tagid", r.tagid);
            o.put("tagname", s.tagName(r.tagid));
            o.put("online_nums", online);
            o.put("last_online_nums", online);
            o.put("hotvalue", hot);
            o.put("room_type", 0);
            o.put("liveurl", liveUrl(s, r));
            o.put("videoplay_url", liveUrl(s, r));
            o.put("notice", r.notice);
            o.put("room_notice", r.notice.isEmpty() ? "" : r.notice.get(0));
            o.put("buy_ticket_tag", s.tickets.getOrDefault(viewerUid, java.util.Collections.emptySet()).contains(r.roomUid) ? 1 : 0);
            o.put("room_ticket_price", r.ticketPrice);
            o.put("room_danmu_charge", RoomShowApi.BARRAGE_PRICE);
            RoomShowApi.addShowFields(s, o, r, viewerUid);
            o.put("userflag", RoomModerationApi.flagOf(s, viewerUid, r.roomUid, viewerUid));
            o.put("yanhua", new JSONArray());
            o.put("activity_air_bubbles", new JSONArray());
            o.put("sharetitle", r.title);
            o.put("sharedes", u.nickname);
            o.put("liveshareurl", s.baseUrl() + "/share/room/" + r.roomUid);
            o.put("sharelink", s.baseUrl() + "/share/room/" + r.roomUid);
        }
        return o;
    }

    static JSONObject anchor(State s, String uid, String viewerUid) {
        State.User u = s.users.get(uid);
        return u == null ? null : anchor(s, u, s.rooms.get(uid), viewerUid);
    }

    static String liveUrl(State s, State.Room r) {
        return s.baseUrl() + "/live/" + r.roomUid + ".flv";
    }

    /** CommonJumpItem {anchor}. */
    static JSONObject jumpItem(JSONObject anchor) {
        JSONObject o = new JSONObject(true);
        o.put("anchor", anchor);
        return o;
    }

    static JSONObject giftItem(State s, JSONObject g) {
        JSONObject o = new JSONObject(true);
        o.putAll(g);
        o.put("icon", s.abs(g.getString("icon")));
        o.put("status", 1);
        o.put("room_uid", "");
        return o;
    }

    /** RankItems of a ranking, positions 1-based, last_money_gap = gap to the entry above. */
    static JSONArray rankItems(State s, List<Map.Entry<String, Long>> ranking, int from, int to) {
        JSONArray list = new JSONArray();
        for (int i = from; i < Math.min(to, ranking.size()); i++) {
            Map.Entry<String, Long> e = ranking.get(i);
            State.User u = s.users.get(e.getKey());
            JSONObject o = new JSONObject(true);
            o.put("uid", e.getKey());
            o.put("nickname", u == null ? "" : u.nickname);
            o.put("head", u == null ? "" : s.abs(u.head));
            o.put("viplevel", u == null ? 0 : u.viplevel);
            o.put("money", e.getValue());
            o.put("position", i + 1);
            o.put("rank_level", i + 1);
            State.Room r = s.rooms.get(e.getKey());
            o.put("live_status", r == null ? 0 : r.liveStatus);
            o.put("last_money_gap", i == 0 ? 0 : ranking.get(i - 1).getValue() - e.getValue());
            list.add(o);
        }
        return list;
    }

    /** PageHead {pnum, pindex, list} of one page (page 1-based) of all. */
    static JSONObject pageHead(List<?> all, int page, int psize) {
        JSONObject o = new JSONObject(true);
        o.put("pnum", (all.size() + psize - 1) / psize);
        o.put("pindex", page);
        o.put("list", new JSONArray(new java.util.ArrayList<Object>(State.page(all, page, psize))));
        return o;
    }
}
