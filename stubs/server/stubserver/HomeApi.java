// Stand-in backend for tests and the start example: start-up, home tab, rank and search endpoints.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Server config, open ad, APK version XML, home lists (game, entertainment, attention), ranks and search. */
final class HomeApi extends Api {

    private final ReplayApi replays;

    HomeApi(State s) {
        super(s);
        replays = new ReplayApi(s);
    }

    @Override
    void register(Map<String, Handler> r) {
        add(r, "COM_CONFIG", this::config);
        add(r, "AD_OPEN", this::openAd);
        add(r, "AD_FOLLOW_ADDS", this::followAll);
        add(r, "DOWN_APK_URL", this::versionXml);
        add(r, "MAIN_GAME_BANNER_URL", req -> Reply.ok(banners("game", viewer(req))));
        add(r, "MAIN_YULE_BANNER_URL", req -> Reply.ok(banners("yule", viewer(req))));
        add(r, "MAIN_GAME_CATEGORY_URL", this::gameCategories);
        add(r, "MAIN_GAME_SECTIONS_URL", this::gameSections);
        add(r, "MAIN_YULE_INFOLIST_URL", this::yuleList);
        add(r, "YULE_UPDATE", this::yuleUpdate);
        add(r, "MAIN_ATTENTION_URL", this::attention);
        add(r, "MAIN_ATTENTION_RECOMMEND", this::attentionRecommend);
        add(r, "GAME_LIVE_LIST", this::gameLiveList);
        add(r, "RANK_LIST", this::rankList);
        add(r, "SEARCH_HOT_KEY", req -> Reply.ok(new JSONArray(new ArrayList<Object>(s.hotSearch))));
        add(r, "HOT_WORDS", req -> Reply.ok(new JSONArray(new ArrayList<Object>(s.hotSearch))));
        add(r, "SEARCH_ANCHOR_URL", this::searchAnchor);
    }

    /** COM_CONFIG type, keys (comma separated): an object with each requested key the server has. */
    private Reply config(Req req) {
        JSONObject data = new JSONObject(true);
        for (String key : req.p("keys").split(",")) {
            if (s.config.containsKey(key.trim())) {
                data.put(key.trim(), s.config.get(key.trim()));
            }
        }
        // The seed names the daily-task page by its path on this server.
        if (data.get("DailyGoalsShow2") instanceof JSONObject) {
            JSONObject goals = new JSONObject(true);
            goals.putAll(data.getJSONObject("DailyGoalsShow2"));
            goals.put("urlStr", s.abs(goals.getString("urlStr")));
            data.put("DailyGoalsShow2", goals);
        }
        return Reply.ok(data);
    }

    /** AD_OPEN type: {"resources":[AdBean…]} of that type. */
    private Reply openAd(Req req) {
        JSONArray list = new JSONArray();
        for (JSONObject ad : s.ads) {
            if (ad.getString("type").equals(req.p("type"))) {
                JSONObject o = new JSONObject(true);
                o.putAll(ad);
                o.put("cover", s.abs(ad.getString("cover")));
                list.add(o);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("resources", list);
        return Reply.ok(data);
    }

    /** AD_FOLLOW_ADDS room_uids (comma separated): the caller follows each. */
    private Reply followAll(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        for (String uid : req.p("room_uids").split(",")) {
            if (s.users.containsKey(uid.trim()) && !uid.trim().equals(me.uid)) {
                s.followsOf(me.uid).add(uid.trim());
            }
        }
        return Reply.ok(null);
    }

    /** DOWN_APK_URL?version=…: the version XML, no whitespace between elements. */
    private Reply versionXml(Req req) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><root>");
        for (JSONObject v : s.versions) {
            sb.append("<version id=\"").append(v.getIntValue("id")).append("\">");
            element(sb, "ver", v.getString("ver"));
            element(sb, "url", s.abs(v.getString("url")));
            element(sb, "des", v.getString("des"));
            element(sb, "hintver", v.getString("hintver"));
            element(sb, "hintchannel", v.getString("hintchannel"));
            element(sb, "hintmaxver", v.getString("hintmaxver"));
            element(sb, "userappdownload", v.getString("userappdownload"));
            element(sb, "forceupdate", v.getString("forceupdate"));
            sb.append("</version>");
        }
        sb.append("</root>");
        return Reply.text("text/xml; charset=utf-8", sb.toString());
    }

    private static void element(StringBuilder sb, String name, String text) {
        String t = text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        sb.append('<').append(name).append('>').append(t).append("</").append(name).append('>');
    }

    /** Banner cells of an area as Anchor: the room's data with the banner's cover, title and jump. */
    private JSONArray banners(String area, String viewer) {
        JSONArray list = new JSONArray();
        for (JSONObject b : s.banners) {
            if (!area.equals(b.getString("area"))) {
                continue;
            }
            JSONObject a = Views.anchor(s, b.getString("room_uid"), viewer);
            if (a == null) {
                a = new JSONObject(true);
                a.put("uid", b.getString("room_uid"));
            }
            a.put("cover", s.abs(b.getString("cover")));
            a.put("title", b.getString("title"));
            a.put("jump_type", b.getIntValue("jump_type"));
            a.put("jump_url", s.abs(b.getString("jump_url")));
            a.put("is_ad", 1);
            list.add(a);
        }
        return list;
    }

    /** Anchors of the rooms that pass the filter, live ones first, then by gifts received. */
    private List<JSONObject> roomAnchors(java.util.function.Predicate<State.Room> filter, String viewer) {
        List<JSONObject> list = new ArrayList<>();
        for (State.Room r : s.rooms.values()) {
            if (filter.test(r) && s.users.containsKey(r.roomUid)) {
                list.add(Views.anchor(s, s.users.get(r.roomUid), r, viewer));
            }
        }
        list.sort((a, b) -> a.getIntValue("live_status") != b.getIntValue("live_status")
            ? b.getIntValue("live_status") - a.getIntValue("live_status")
            : Long.compare(b.getLongValue("hotvalue"), a.getLongValue("hotvalue")));
        return list;
    }

    /**
     * CommonJumpItems {anchor, userInfo}; a live room jumps to its room (2 entertainment, 3 game), an offline one
     * to the user centre (1).
     */
    private JSONArray jumpItems(List<JSONObject> anchors, String viewer) {
        JSONArray list = new JSONArray();
        for (JSONObject a : anchors) {
            State.Room r = s.rooms.get(a.getString("uid"));
            a.put("jump_type", a.getIntValue("live_status") != 1 ? 1 : "yule".equals(r.category) ? 2 : 3);
            JSONObject item = Views.jumpItem(a);
            item.put("userInfo", Views.userInfo(s, s.users.get(a.getString("uid")), viewer));
            list.add(item);
        }
        return list;
    }

    /** MAIN_GAME_CATEGORY_URL: GameListItem per game, the first selected, sections as JSON text. */
    private Reply gameCategories(Req req) {
        String viewer = viewer(req);
        JSONArray list = new JSONArray();
        for (int i = 0; i < s.games.size(); i++) {
            JSONObject g = s.games.get(i);
            JSONObject o = new JSONObject(true);
            o.put("game_id", g.getString("game_id"));
            o.put("game_name", g.getString("game_name"));
            o.put("game_icon", s.abs(g.getString("game_icon")));
            o.put("game_selected", i == 0 ? 1 : 0);
            o.put("game_type", g.getIntValue("game_type"));
            o.put("sections", sections(g.getString("game_id"), viewer).toJSONString());
            list.add(o);
        }
        return Reply.ok(list);
    }

    /** MAIN_GAME_SECTIONS_URL game_id: the game as a GameListItem, its sections as JSON text (as the app parses it). */
    private Reply gameSections(Req req) {
        JSONObject o = new JSONObject(true);
        o.put("game_id", req.p("game_id"));
        o.put("sections", sections(req.p("game_id"), viewer(req)).toJSONString());
        return Reply.ok(o);
    }

    /**
     * HomeGameColumns of a game, one per column kind of the seed's "game_sections" {sections_type, title, jump_type,
     * jump_url, list}; list names what the column holds: "live" the game's live rooms, "replays" its replays,
     * "education" the replays of its teaching tags (the column's tags are those tags), "tag" one column per tag
     * (titled by it) of that tag's replays. list is CommonJumpItem[] (the app's HomeGameColumn.list).
     */
    private JSONArray sections(String gameId, String viewer) {
        JSONArray columns = new JSONArray();
        if (s.game(gameId) == null) {
            return columns;
        }
        JSONArray gameTags = new JSONArray();
        JSONArray teachingTags = new JSONArray();
        for (JSONObject t : s.tags) {
            if (gameId.equals(t.getString("game_id"))) {
                JSONObject tag = new JSONObject(true);
                tag.put("tagid", t.getString("tagid"));
                tag.put("tagname", t.getString("tagname"));
                gameTags.add(tag);
                if (t.getIntValue("education") == 1) {
                    teachingTags.add(tag);
                }
            }
        }
        for (JSONObject kind : s.gameSections) {
            String list = kind.getString("list");
            if ("live".equals(list)) {
                columns.add(column(kind, kind.getString("title"), gameId, "", gameTags,
                    jumpItems(roomAnchors(r -> gameId.equals(r.gameId) && r.liveStatus == 1, viewer), viewer)));
            } else if ("tag".equals(list)) {
                for (Object o : gameTags) {
                    JSONObject tag = (JSONObject) o;
                    columns.add(column(kind, tag.getString("tagname"), gameId, tag.getString("tagid"), gameTags,
                        replayItems(java.util.Collections.singletonList(tag.getString("tagid")), viewer)));
                }
            } else {
                JSONArray tags = "education".equals(list) ? teachingTags : gameTags;
                columns.add(column(kind, kind.getString("title"), gameId, "", tags, replayItems(tagsOf(tags), viewer)));
            }
        }
        return columns;
    }

    private static List<String> tagsOf(JSONArray tags) {
        List<String> ids = new ArrayList<>();
        for (Object o : tags) {
            ids.add(((JSONObject) o).getString("tagid"));
        }
        return ids;
    }

    /** CommonJumpItems {anchor, userInfo} of the replays with one of the tags (each opens the replay). */
    private JSONArray replayItems(List<String> tagids, String viewer) {
        JSONArray list = new JSONArray();
        for (JSONObject v : s.replays) {
            if (tagids.contains(v.getString("tagid"))) {
                list.add(replays.itemWithUser(v, viewer));
            }
        }
        return list;
    }

    private JSONObject column(JSONObject kind, String title, String gameId, String tagid, JSONArray tags,
                              JSONArray items) {
        JSONObject c = new JSONObject(true);
        c.put("sections_type", kind.getIntValue("sections_type"));
        c.put("title", title);
        c.put("tag", tags);
        c.put("tagid", tagid);
        c.put("game_id", gameId);
        c.put("uid", "");
        c.put("jump_type", kind.getIntValue("jump_type"));
        c.put("jump_url", s.abs(kind.getString("jump_url")));
        c.put("jump_topbar_title", title);
        c.put("list", items);
        return c;
    }

    /** MAIN_YULE_INFOLIST_URL: CommonJumpItems of the entertainment rooms. */
    private Reply yuleList(Req req) {
        String viewer = viewer(req);
        return Reply.ok(jumpItems(roomAnchors(r -> "yule".equals(r.category), viewer), viewer));
    }

    /** YULE_UPDATE room_uid (comma separated): fresh Anchors of those rooms. */
    private Reply yuleUpdate(Req req) {
        String viewer = viewer(req);
        JSONArray list = new JSONArray();
        for (String uid : req.p("room_uid").split(",")) {
            JSONObject a = Views.anchor(s, uid.trim(), viewer);
            if (a != null) {
                list.add(a);
            }
        }
        return Reply.ok(list);
    }

    /** MAIN_ATTENTION_URL: CommonJumpItems of the anchors the caller follows; no list when none (the app then recommends). */
    private Reply attention(Req req) {
        String viewer = viewer(req);
        List<JSONObject> anchors = new ArrayList<>();
        if (!viewer.isEmpty()) {
            for (String uid : s.followsOf(viewer)) {
                JSONObject a = Views.anchor(s, uid, viewer);
                if (a != null) {
                    anchors.add(a);
                }
            }
            anchors.sort((a, b) -> b.getIntValue("live_status") - a.getIntValue("live_status"));
        }
        return Reply.ok(anchors.isEmpty() ? null : jumpItems(anchors, viewer));
    }

    /** MAIN_ATTENTION_RECOMMEND: rooms the caller does not follow. */
    private Reply attentionRecommend(Req req) {
        String viewer = viewer(req);
        return Reply.ok(jumpItems(roomAnchors(r -> !r.roomUid.equals(viewer) && !s.isFollowing(viewer, r.roomUid),
            viewer), viewer));
    }

    /** GAME_LIVE_LIST game_id, page: CommonJumpItems of the game's live rooms; no list past the last page (the app's end). */
    private Reply gameLiveList(Req req) {
        String gameId = req.p("game_id");
        String viewer = viewer(req);
        List<JSONObject> page = State.page(roomAnchors(r -> gameId.equals(r.gameId) && r.liveStatus == 1, viewer),
            Math.max(1, req.intP("page", 1)), ReplayApi.PSIZE);
        return Reply.ok(page.isEmpty() ? null : jumpItems(page, viewer));
    }

    /**
     * RANK_LIST rank_type (star_rank received / rich_rank sent, or the adid of a rank ad), cycle_type (day, weeks,
     * month, total), page, psize.
     */
    private Reply rankList(Req req) {
        String rankType = req.p("rank_type");
        for (JSONObject ad : s.rankAds) {
            if (ad.getString("adid").equals(rankType)) {
                rankType = ad.getString("rank_type");
            }
        }
        boolean received;
        if ("star_rank".equals(rankType)) {
            received = true;
        } else if ("rich_rank".equals(rankType)) {
            received = false;
        } else {
            return Reply.err(Reply.BAD_PARAM, "未知的榜单类型");
        }
        long since = sinceOf(req.p("cycle_type"));
        if (since < 0) {
            return Reply.err(Reply.BAD_PARAM, "未知的榜单周期");
        }
        int page = Math.max(1, req.intP("page", 1));
        int psize = Math.max(1, req.intP("psize", 20));
        List<Map.Entry<String, Long>> ranking = s.ranking(received, since, null);
        return Reply.ok(Views.rankItems(s, ranking, (page - 1) * psize, page * psize));
    }

    /** Start time of a rank cycle, or -1 when unknown. */
    static long sinceOf(String cycle) {
        long now = System.currentTimeMillis();
        switch (cycle) {
            case "day":
                return now - 86400000L;
            case "weeks":
            case "":
                return now - 7 * 86400000L;
            case "month":
                return now - 30 * 86400000L;
            case "total":
                return 0;
            default:
                return -1;
        }
    }

    /** SEARCH_ANCHOR_URL keyword, page, psize: PageHead of anchors whose uid, nickname or room title matches. */
    private Reply searchAnchor(Req req) {
        String keyword = req.p("keyword").toLowerCase(Locale.ROOT);
        if (keyword.isEmpty()) {
            return Reply.err(Reply.BAD_PARAM, "请输入关键词");
        }
        String viewer = viewer(req);
        List<JSONObject> found = new ArrayList<>();
        for (State.User u : s.users.values()) {
            State.Room r = s.rooms.get(u.uid);
            if (!u.anchor) {
                continue;
            }
            if (u.uid.equals(keyword) || u.nickname.toLowerCase(Locale.ROOT).contains(keyword)
                || (r != null && r.title.toLowerCase(Locale.ROOT).contains(keyword))) {
                found.add(Views.anchor(s, u, r, viewer));
            }
        }
        return Reply.ok(Views.pageHead(found, Math.max(1, req.intP("page", 1)), Math.max(1, req.intP("psize", 20))));
    }
}
