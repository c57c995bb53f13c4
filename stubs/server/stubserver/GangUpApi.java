// Stand-in backend for tests and the start example: gang-up teams (kaihei).
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * An anchor of a game-1 room starts a gang-up (START_KAIHEI), viewers buy a recruit seat with the ticket
 * price in coins (KAIHEI_JOIN_GAME_URL, errcode 11 without enough coins), the anchor starts the round
 * (START_GAME), recruits the next one (START_RECRUIT), kicks, cancels (seats refunded) or completes it with a
 * result image, and closes the gang-up. Each change is pushed to the room as kaihei.broadcasted, one
 * KaiheiRecord per list (type 2 recruit, type 1 round).
 */
final class GangUpApi extends Api {
    /** errcode the join screen reads as "板栗不足". */
    static final int NO_MONEY = 11;
    static final int TYPE_ROUND = 1;
    static final int TYPE_RECRUIT = 2;
    static final List<Integer> TICKETS = Arrays.asList(0, 10, 20, 50);
    /** Levels of the app's pvp level list (1-based). */
    static final int LEVELS = 10;

    private final ImHub im;
    /** uid → the names and level that user last joined with. */
    private final Map<String, JSONObject> gameInfo = new HashMap<>();

    GangUpApi(State s, ImHub im) {
        super(s);
        this.im = im;
    }

    @Override
    void register(Map<String, Handler> r) {
        add(r, "KAIHEI_CONGFIG", this::config);
        add(r, "KAIHEI_INFO", this::info);
        add(r, "START_KAIHEI", this::start);
        add(r, "START_RECRUIT", this::startRecruit);
        add(r, "CLOSE_KAIHEI", this::close);
        add(r, "KAIHEI_GAME_RECORD_URL", this::record);
        add(r, "KAIHEI_GAMEINFO_URL", this::gameInfo);
        add(r, "KAIHEI_JOIN_GAME_URL", this::join);
        add(r, "KAIHEI_QUIT_GAME_URL", this::quit);
        add(r, "KAIHEI_KICK_GAME", this::kick);
        add(r, "START_GAME", this::startGame);
        add(r, "CANCLE_GAME", this::cancelGame);
        add(r, "COMPLETE_GAME", this::completeGame);
        add(r, "KAIHEI_HISTORY_URL", this::history);
    }

    /** The Anchor "kaihei" tag of a room: 0 no gang-up (not game 1), 1 none running, 2 running. */
    static int tag(State s, State.Room r) {
        if (!"1".equals(r.gameId)) {
            return 0;
        }
        GangUp g = s.gangUps.get(r.roomUid);
        return g != null && g.running ? 2 : 1;
    }

    private GangUp gangUp(String room) {
        return s.gangUps.computeIfAbsent(room, GangUp::new);
    }

    /** KAIHEI_CONGFIG: Ticket {ticket: prices}. */
    private Reply config(Req req) {
        if (caller(req) == null) {
            return needLogin(req);
        }
        JSONObject o = new JSONObject(true);
        o.put("ticket", TICKETS);
        return Reply.ok(o);
    }

    /** KAIHEI_INFO room_uid: GangUpInfoBean, "" for what was never set. */
    private Reply info(Req req) {
        GangUp g = s.gangUps.get(req.p("room_uid"));
        if (g == null) {
            g = new GangUp(req.p("room_uid"));
        }
        JSONObject o = new JSONObject(true);
        o.put("people_num", g.peopleNum);
        o.put("game_area", g.gameArea);
        o.put("min_level", g.minLevel);
        o.put("max_level", g.maxLevel);
        o.put("game_ticket", g.ticket);
        o.put("first_group_pic", s.abs(g.firstPic));
        o.put("second_group_pic", s.abs(g.secondPic));
        return Reply.ok(o);
    }

    /** START_KAIHEI people_num, game_area, min_level, max_level, game_ticket, group_pic: opens recruiting. */
    private Reply start(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        State.Room room = s.rooms.get(me.uid);
        if (room == null || tag(s, room) == 0) {
            return Reply.err(Reply.BAD_PARAM, "该房间没有开黑");
        }
        int people = req.intP("people_num", 0);
        int area = req.intP("game_area", 0);
        int min = req.intP("min_level", 0);
        int max = req.intP("max_level", 0);
        int ticket = req.intP("game_ticket", -1);
        if (people < 1 || people > 3 || area < 1 || area > 2 || min < 1 || max < min || max > LEVELS
            || !TICKETS.contains(ticket) || req.p("group_pic").isEmpty()) {
            return Reply.err(Reply.BAD_PARAM, "开黑设置有误");
        }
        GangUp g = gangUp(me.uid);
        if (g.running) {
            return Reply.err(Reply.ALREADY_DONE, "开黑已在进行中");
        }
        g.running = true;
        g.peopleNum = String.valueOf(people);
        g.gameArea = String.valueOf(area);
        g.minLevel = String.valueOf(min);
        g.maxLevel = String.valueOf(max);
        g.ticket = String.valueOf(ticket);
        g.secondPic = req.p("group_pic");
        openRecruit(g);
        broadcast(g);
        return Reply.ok(null);
    }

    /** START_RECRUIT group_pic: opens the next recruit with empty seats. */
    private Reply startRecruit(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        GangUp g = s.gangUps.get(me.uid);
        if (g == null || !g.running) {
            return Reply.err(Reply.NOT_FOUND, "没有进行中的开黑");
        }
        if (g.recruitState != GangUp.RECRUIT_CLOSED) {
            return Reply.err(Reply.ALREADY_DONE, "已在招募中");
        }
        if (req.p("group_pic").isEmpty()) {
            return Reply.err(Reply.BAD_PARAM, "请上传群二维码");
        }
        g.secondPic = req.p("group_pic");
        openRecruit(g);
        broadcast(g);
        return Reply.ok(null);
    }

    private static void openRecruit(GangUp g) {
        g.recruit = new JSONObject[Integer.parseInt(g.peopleNum)];
        g.recruitState = GangUp.RECRUIT_EMPTY;
    }

    /** CLOSE_KAIHEI: ends the gang-up; players still waiting in the recruit get their ticket back. */
    private Reply close(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        GangUp g = s.gangUps.get(me.uid);
        if (g == null || !g.running) {
            return Reply.err(Reply.NOT_FOUND, "没有进行中的开黑");
        }
        refund(g.recruit, g);
        g.recruit = new JSONObject[0];
        g.recruitState = GangUp.RECRUIT_CLOSED;
        g.running = false;
        broadcast(g);
        return Reply.ok(null);
    }

    /** KAIHEI_GAME_RECORD_URL room_uid, type (1 round, 2 recruit): KaiheiRecord. */
    private Reply record(Req req) {
        int type = req.intP("type", TYPE_RECRUIT);
        GangUp g = s.gangUps.get(req.p("room_uid"));
        if (g == null) {
            g = new GangUp(req.p("room_uid"));
        }
        return Reply.ok(record(g, type));
    }

    private JSONObject record(GangUp g, int type) {
        JSONObject o = new JSONObject(true);
        boolean round = type == TYPE_ROUND;
        JSONObject[] seats = round ? g.round : g.recruit;
        o.put("state", round ? g.roundState : g.recruitState);
        o.put("type", type);
        o.put("room_uid", g.room);
        State.Room r = s.rooms.get(g.room);
        o.put("kaihei", r == null ? 0 : tag(s, r));
        JSONArray list = new JSONArray();
        for (int i = 0; i < seats.length; i++) {
            if (seats[i] != null) {
                list.add(seats[i]);
            } else {
                JSONObject free = new JSONObject(true);
                free.put("position", i + 1);
                list.add(free);
            }
        }
        o.put("list", list);
        return o;
    }

    /** KAIHEI_GAMEINFO_URL room_uid: the caller's KaiheiBean with the names and level last used. */
    private Reply gameInfo(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        GangUp g = s.gangUps.get(req.p("room_uid"));
        JSONObject o = member(me, gameInfo.getOrDefault(me.uid, new JSONObject()), 0, g == null ? 0 : g.ticketPrice());
        o.put("money", me.coins);
        return Reply.ok(o);
    }

    private JSONObject member(State.User u, JSONObject names, int position, int ticket) {
        JSONObject o = new JSONObject(true);
        o.put("uid", u.uid);
        o.put("username", u.nickname);
        o.put("userface", s.abs(u.head));
        o.put("nickname", names.getString("nickname") == null ? "" : names.getString("nickname"));
        o.put("gamename", names.getString("gamename") == null ? "" : names.getString("gamename"));
        o.put("level", names.getIntValue("level"));
        o.put("position", position);
        o.put("game_ticket", ticket);
        return o;
    }

    /** KAIHEI_JOIN_GAME_URL room_uid, position, nickname, gamename, level: buys the recruit seat. */
    private Reply join(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        GangUp g = s.gangUps.get(req.p("room_uid"));
        if (g == null || !g.running || g.recruitState == GangUp.RECRUIT_CLOSED) {
            return Reply.err(Reply.NOT_FOUND, "没有在招募");
        }
        int position = req.intP("position", 0);
        int level = req.intP("level", 0);
        if (req.p("nickname").isEmpty() || req.p("gamename").isEmpty() || level < 1 || level > LEVELS) {
            return Reply.err(Reply.BAD_PARAM, "请填写名字和段位");
        }
        if (level < Integer.parseInt(g.minLevel) || level > Integer.parseInt(g.maxLevel)) {
            return Reply.err(Reply.BAD_PARAM, "段位不在队伍要求内");
        }
        if (seatOf(g.recruit, me.uid) > 0 || seatOf(g.round, me.uid) > 0 && g.roundState == GangUp.ROUND_PLAYING) {
            return Reply.err(Reply.ALREADY_DONE, "已在队伍中");
        }
        if (position < 1 || position > g.recruit.length || g.recruit[position - 1] != null) {
            return Reply.err(Reply.ALREADY_DONE, "该位置已有人");
        }
        int price = g.ticketPrice();
        if (me.coins < price) {
            return Reply.err(NO_MONEY, "板栗不足");
        }
        me.coins -= price;
        JSONObject names = new JSONObject(true);
        names.put("nickname", req.p("nickname"));
        names.put("gamename", req.p("gamename"));
        names.put("level", level);
        gameInfo.put(me.uid, names);
        JSONObject bean = member(me, names, position, price);
        g.recruit[position - 1] = bean;
        g.recruitState = GangUp.RECRUIT_MEMBERS;
        broadcast(g);
        JSONObject reply = new JSONObject(true);
        reply.putAll(bean);
        reply.put("money", me.coins);
        return Reply.ok(reply);
    }

    private static int seatOf(JSONObject[] seats, String uid) {
        for (int i = 0; i < seats.length; i++) {
            if (seats[i] != null && uid.equals(seats[i].getString("uid"))) {
                return i + 1;
            }
        }
        return 0;
    }

    /** KAIHEI_QUIT_GAME_URL room_uid, position: the caller leaves the recruit seat; the ticket is refunded. */
    private Reply quit(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        GangUp g = s.gangUps.get(req.p("room_uid"));
        int position = req.intP("position", 0);
        if (g == null || position < 1 || position > g.recruit.length || seatOf(g.recruit, me.uid) != position) {
            return Reply.err(Reply.NOT_FOUND, "不在该位置");
        }
        free(g, g.recruit, position);
        broadcast(g);
        return Reply.ok(null);
    }

    /** KAIHEI_KICK_GAME type, position: the anchor frees a seat of the recruit (2) or the round (1); refunded. */
    private Reply kick(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        GangUp g = s.gangUps.get(me.uid);
        int position = req.intP("position", 0);
        JSONObject[] seats = g == null ? new JSONObject[0] : req.intP("type", 0) == TYPE_ROUND ? g.round : g.recruit;
        if (position < 1 || position > seats.length || seats[position - 1] == null) {
            return Reply.err(Reply.NOT_FOUND, "该位置没有人");
        }
        free(g, seats, position);
        broadcast(g);
        return Reply.ok(null);
    }

    private void free(GangUp g, JSONObject[] seats, int position) {
        refund(new JSONObject[] {seats[position - 1]}, g);
        seats[position - 1] = null;
        if (seats == g.recruit && GangUp.filled(seats) == 0) {
            g.recruitState = GangUp.RECRUIT_EMPTY;
        } else if (seats == g.round && GangUp.filled(seats) == 0 && g.roundState == GangUp.ROUND_PLAYING) {
            g.roundState = GangUp.ROUND_EMPTY;
        }
    }

    private void refund(JSONObject[] seats, GangUp g) {
        for (JSONObject o : seats) {
            State.User u = o == null ? null : s.users.get(o.getString("uid"));
            if (u != null) {
                u.coins += o.getIntValue("game_ticket");
            }
        }
    }

    /** START_GAME: the recruited players go into play; recruiting closes until START_RECRUIT. */
    private Reply startGame(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        GangUp g = s.gangUps.get(me.uid);
        if (g == null || !g.running) {
            return Reply.err(Reply.NOT_FOUND, "没有进行中的开黑");
        }
        if (g.roundState == GangUp.ROUND_EMPTY || g.roundState == GangUp.ROUND_PLAYING) {
            return Reply.err(Reply.ALREADY_DONE, "请先结束进行中的对局");
        }
        if (GangUp.filled(g.recruit) == 0) {
            return Reply.err(Reply.BAD_PARAM, "还没有招到队员");
        }
        g.round = g.recruit;
        g.roundState = GangUp.ROUND_PLAYING;
        g.firstPic = g.secondPic;
        g.recruit = new JSONObject[0];
        g.recruitState = GangUp.RECRUIT_CLOSED;
        broadcast(g);
        return Reply.ok(null);
    }

    /** CANCLE_GAME: cancels the round in play; its players get their tickets back. */
    private Reply cancelGame(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        GangUp g = s.gangUps.get(me.uid);
        if (g == null || (g.roundState != GangUp.ROUND_EMPTY && g.roundState != GangUp.ROUND_PLAYING)) {
            return Reply.err(Reply.NOT_FOUND, "没有进行中的对局");
        }
        refund(g.round, g);
        g.roundState = GangUp.ROUND_CANCELLED;
        broadcast(g);
        return Reply.ok(null);
    }

    /** COMPLETE_GAME result_pic: ends the round in play and logs it with the result image. */
    private Reply completeGame(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        GangUp g = s.gangUps.get(me.uid);
        if (g == null || g.roundState != GangUp.ROUND_PLAYING) {
            return Reply.err(Reply.NOT_FOUND, "没有进行中的对局");
        }
        if (req.p("result_pic").isEmpty()) {
            return Reply.err(Reply.BAD_PARAM, "请上传结果截图");
        }
        g.roundState = GangUp.ROUND_COMPLETED;
        JSONObject log = new JSONObject(true);
        log.put("endtime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        log.put("result_pic", s.abs(req.p("result_pic")));
        JSONArray members = new JSONArray();
        for (JSONObject o : g.round) {
            if (o != null) {
                members.add(o);
            }
        }
        log.put("member", members);
        g.log.add(0, log);
        broadcast(g);
        return Reply.ok(null);
    }

    /** KAIHEI_HISTORY_URL room_uid, page, pagesize: KaiheiLogBeans, latest first. */
    private Reply history(Req req) {
        GangUp g = s.gangUps.get(req.p("room_uid"));
        List<JSONObject> all = g == null ? new ArrayList<>() : g.log;
        int page = Math.max(1, req.intP("page", 1));
        int size = Math.max(1, req.intP("pagesize", 10));
        return Reply.ok(new JSONArray(new ArrayList<Object>(State.page(all, page, size))));
    }

    private void broadcast(GangUp g) {
        im.pushRoom(g.room, "kaihei.broadcasted", record(g, TYPE_RECRUIT));
        im.pushRoom(g.room, "kaihei.broadcasted", record(g, TYPE_ROUND));
    }
}
