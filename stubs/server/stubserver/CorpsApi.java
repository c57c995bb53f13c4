// Stand-in backend for tests and the start example: corps (game teams) and skill certifications.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;

/**
 * CORPS_GAMEINFO / CORPS_TEAMINFO (the caller's GameInfo), CORPS_CREATE_TEAM (one team per user), CORPS_UPDATE_TEAM,
 * SKILL_LIST (the caller's skill certifications) and DELETE_LIST (drops one).
 */
final class CorpsApi extends Api {

    CorpsApi(State s) {
        super(s);
    }

    @Override
    void register(Map<String, Handler> r) {
        add(r, "CORPS_GAMEINFO", this::gameInfo);
        add(r, "CORPS_TEAMINFO", this::teamInfo);
        add(r, "CORPS_CREATE_TEAM", this::createTeam);
        add(r, "CORPS_UPDATE_TEAM", this::updateTeam);
        add(r, "SKILL_LIST", this::skillList);
        add(r, "DELETE_LIST", this::deleteSkill);
    }

    /** The caller's saved player details and team, or an empty GameInfo when there are none. */
    private Reply gameInfo(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        JSONObject team = s.corps.get(me.uid);
        return Reply.ok(team == null ? new JSONObject() : view(team));
    }

    private Reply teamInfo(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        JSONObject team = s.corps.get(me.uid);
        return team == null ? Reply.err(Reply.NOT_FOUND, "没有战队") : Reply.ok(view(team));
    }

    /** game_nickname, game_mobile, game_level, game_area (2 WeChat, 1 QQ), game_contact, team_name, team_face, team_notice, team_qqgroup, is_jointeam. */
    private Reply createTeam(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        if (s.corps.containsKey(me.uid)) {
            return Reply.err(Reply.ALREADY_DONE, "你已经有战队了");
        }
        for (String key : new String[] {"team_name", "team_face", "game_nickname", "game_contact", "game_mobile"}) {
            if (req.p(key).isEmpty()) {
                return Reply.err(Reply.BAD_PARAM, "请填写完整的战队信息");
            }
        }
        JSONObject team = new JSONObject(true);
        team.put("f_uid", me.uid);
        team.put("f_team_id", String.valueOf(500 + s.corps.size() + 1));
        team.put("f_game_nickname", req.p("game_nickname"));
        team.put("f_game_mobile", req.p("game_mobile"));
        team.put("f_game_level", req.p("game_level"));
        team.put("f_team_area", req.p("game_area"));
        boolean wx = "2".equals(req.p("game_area"));
        team.put("f_game_contact_wx", wx ? req.p("game_contact") : "");
        team.put("f_game_contact_qq", wx ? "" : req.p("game_contact"));
        setTeam(team, req);
        s.corps.put(me.uid, team);
        return Reply.ok("");
    }

    /** team_name, team_face, team_notice, team_qqgroup, is_jointeam. */
    private Reply updateTeam(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        JSONObject team = s.corps.get(me.uid);
        if (team == null) {
            return Reply.err(Reply.NOT_FOUND, "没有战队");
        }
        if (req.p("team_name").isEmpty()) {
            return Reply.err(Reply.BAD_PARAM, "请填写战队名");
        }
        String face = team.getString("f_team_face");
        setTeam(team, req);
        if (req.p("team_face").isEmpty()) {
            team.put("f_team_face", face);
        }
        return Reply.ok("");
    }

    private void setTeam(JSONObject team, Req req) {
        team.put("f_team_name", req.p("team_name"));
        team.put("f_team_face", relative(req.p("team_face")));
        team.put("f_team_notice", req.p("team_notice"));
        team.put("f_team_qqgroup", req.p("team_qqgroup"));
        team.put("f_is_jointeam", req.p("is_jointeam"));
    }

    private Reply skillList(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject k : s.skills.getOrDefault(me.uid, new ArrayList<>())) {
            JSONObject o = new JSONObject(true);
            o.put("game_id", k.getIntValue("game_id"));
            o.put("skill_cid", k.getIntValue("skill_cid"));
            o.put("skill_name", k.getString("skill_name"));
            o.put("skill_icon", s.abs(k.getString("skill_icon")));
            o.put("check_status", k.getIntValue("check_status"));
            list.add(o);
        }
        return Reply.ok(list);
    }

    /** game_id, skill_cid. */
    private Reply deleteSkill(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        List<JSONObject> list = s.skills.getOrDefault(me.uid, new ArrayList<>());
        boolean removed = list.removeIf(k -> k.getString("game_id").equals(req.p("game_id"))
            && k.getString("skill_cid").equals(req.p("skill_cid")));
        return removed ? Reply.ok("") : Reply.err(Reply.NOT_FOUND, "技能不存在");
    }

    private JSONObject view(JSONObject team) {
        JSONObject o = new JSONObject(true);
        o.putAll(team);
        o.put("f_team_face", s.abs(team.getString("f_team_face")));
        return o;
    }

    private String relative(String url) {
        return url.startsWith(s.baseUrl()) && !s.baseUrl().isEmpty() ? url.substring(s.baseUrl().length()) : url;
    }
}
