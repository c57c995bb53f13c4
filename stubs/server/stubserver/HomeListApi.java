// Stand-in backend for tests and the start example: a game's replay tags and lists, and the home web pages.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Replay tags of a game (a tag with "education" 1 is a teaching tag), replays of a tag, and the plain web pages. */
final class HomeListApi extends Api {
    private final ReplayApi replays;

    HomeListApi(State s) {
        super(s);
        replays = new ReplayApi(s);
    }

    @Override
    void register(Map<String, Handler> r) {
        add(r, "GAME_PLAYBACK_TAG", req -> Reply.ok(tags(req.p("gameid"), false)));
        add(r, "GAME_PLAYBACK_EDUCATION_TAG", req -> Reply.ok(tags(req.p("gameid"), true)));
        add(r, "GAME_PLAYBACK_LIST", this::playbackList);
        for (String page : new String[] {"PLAY_COMPANION", "MATCH_WATCH_GAME", "MATCH_PLAY_GAME", "MATCH_RANK_LIST"}) {
            add(r, page, req -> Reply.text("text/html; charset=utf-8",
                "<html><body><h1>" + page.toLowerCase() + "</h1></body></html>"));
        }
    }

    /** GameTagItems {gameid, tagid, tagname} of the game; only the teaching ones when education. */
    private JSONArray tags(String gameId, boolean education) {
        JSONArray list = new JSONArray();
        for (JSONObject t : s.tags) {
            if (gameId.equals(t.getString("game_id")) && (!education || t.getIntValue("education") == 1)) {
                JSONObject o = new JSONObject(true);
                o.put("gameid", gameId);
                o.put("tagid", t.getString("tagid"));
                o.put("tagname", t.getString("tagname"));
                list.add(o);
            }
        }
        return list;
    }

    /** GAME_PLAYBACK_LIST game_id, tagid, page: CommonJumpItems {anchor, userInfo} of the replays with that tag. */
    private Reply playbackList(Req req) {
        String tagid = req.p("tagid");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject v : s.replays) {
            if (tagid.equals(v.getString("tagid"))) {
                found.add(v);
            }
        }
        String viewer = viewer(req);
        JSONArray list = new JSONArray();
        for (JSONObject v : State.page(found, Math.max(1, req.intP("page", 1)), ReplayApi.PSIZE)) {
            list.add(replays.itemWithUser(v, viewer));
        }
        return Reply.ok(list);
    }
}
