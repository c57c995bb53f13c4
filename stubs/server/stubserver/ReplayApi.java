// Stand-in backend for tests and the start example: anchors' replays (recorded videos).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Each anchor's replays {videoid, uid, title, cover, duration, tagid, playtimes, vip, des_url}, seeded from
 * seed.json "replays"; a replay's play count rises each time VIDEO_VIDEOINFO hands it out for playing.
 */
final class ReplayApi extends Api {
    static final int PSIZE = 10;
    /** special_type of a replay only VIP members may watch (Anchor.isVIPRoom). */
    static final int SPECIAL_TYPE_VIP = 2;

    ReplayApi(State s) {
        super(s);
    }

    @Override
    void register(Map<String, Handler> r) {
        add(r, "VIDEO_USERVIDEOS", this::userVideos);
        add(r, "VIDEO_VIDEOINFO", this::videoInfo);
        add(r, "VIDEO_TAGVIDEOS", this::tagVideos);
    }

    /** VIDEO_USERVIDEOS room_uid, page: [CommonJumpItem] of the anchor's replays, newest first. */
    private Reply userVideos(Req req) {
        String uid = req.p("room_uid");
        if (!s.users.containsKey(uid)) {
            return Reply.err(Reply.NOT_FOUND, "主播不存在");
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject v : s.replays) {
            if (uid.equals(v.getString("uid"))) {
                list.add(v);
            }
        }
        return Reply.ok(items(list, req));
    }

    /** VIDEO_VIDEOINFO videoid: CommonJumpItem {anchor (the replay), userInfo (its anchor)}; counts one play. */
    private Reply videoInfo(Req req) {
        JSONObject v = replay(req.p("videoid"));
        if (v == null) {
            return Reply.err(Reply.NOT_FOUND, "视频不存在");
        }
        v.put("playtimes", v.getIntValue("playtimes") + 1);
        String viewer = viewer(req);
        return Reply.ok(itemWithUser(v, viewer));
    }

    /** VIDEO_TAGVIDEOS videoid, page: [CommonJumpItem] of the other replays with the same tag. */
    private Reply tagVideos(Req req) {
        JSONObject v = replay(req.p("videoid"));
        if (v == null) {
            return Reply.err(Reply.NOT_FOUND, "视频不存在");
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : s.replays) {
            if (o != v && v.getString("tagid").equals(o.getString("tagid"))) {
                list.add(o);
            }
        }
        return Reply.ok(items(list, req));
    }

    private JSONObject replay(String videoid) {
        for (JSONObject v : s.replays) {
            if (v.getString("videoid").equals(videoid)) {
                return v;
            }
        }
        return null;
    }

    private JSONArray items(List<JSONObject> all, Req req) {
        String viewer = viewer(req);
        JSONArray list = new JSONArray();
        for (JSONObject v : State.page(all, Math.max(1, req.intP("page", 1)), PSIZE)) {
            list.add(item(v, viewer));
        }
        return list;
    }

    /** CommonJumpItem {anchor}: the replay as an Anchor (videoid, title, play URL, play count, tag…). */
    JSONObject item(JSONObject v, String viewer) {
        State.User u = s.users.get(v.getString("uid"));
        JSONObject a = Views.anchor(s, u, null, viewer);
        a.put("jump_type", 4);
        a.put("videoid", v.getString("videoid"));
        a.put("title", v.getString("title"));
        a.put("cover", s.abs(v.getString("cover")));
        a.put("recordtime", v.getLongValue("duration"));
        a.put("tagid", v.getString("tagid"));
        a.put("tagname", s.tagName(v.getString("tagid")));
        a.put("playtimes", v.getIntValue("playtimes"));
        a.put("videoplay_url", s.baseUrl() + "/replay/" + v.getString("videoid") + ".mp4");
        a.put("des_url", s.abs(v.getString("des_url")));
        a.put("special_type", v.getIntValue("vip") == 1 ? SPECIAL_TYPE_VIP : 0);
        State.User me = s.users.get(viewer);
        JSONObject vip = new JSONObject(true);
        vip.put("real_vip_level", me == null ? 0 : me.realVipLevel);
        vip.put("real_vip_is_expired", me != null && me.realVipLevel > 0 ? 0 : 1);
        a.put("requester_info", vip);
        a.put("sharetitle", v.getString("title"));
        a.put("sharedes", u.nickname);
        a.put("liveshareurl", s.baseUrl() + "/share/video/" + v.getString("videoid"));
        return Views.jumpItem(a);
    }

    /** CommonJumpItem {anchor, userInfo}: item() and the replay's anchor as a UserInfo. */
    JSONObject itemWithUser(JSONObject v, String viewer) {
        JSONObject o = item(v, viewer);
        o.put("userInfo", Views.userInfo(s, s.users.get(v.getString("uid")), viewer));
        return o;
    }
}
