// Stand-in backend for tests and the start example: gifted VIP and the daily targets.
package stubserver;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;

/** GIVE_VIP_SELF_STATUS (the gift-VIP campaign) and GET_TARGET_FINISH_STATE (today's targets). */
final class DailyApi extends Api {
    /** VIP level the campaign gives. */
    static final int GIVEN_VIP_LEVEL = 1;
    /** Today's targets: name → how many times a day (live_time: minutes live). */
    static final Map<String, Integer> TARGETS = new LinkedHashMap<>();

    static {
        TARGETS.put("send_gift_times", 3);
        TARGETS.put("share_times", 1);
        TARGETS.put("pay_times", 1);
        TARGETS.put("live_time", 5);
    }

    /** uid → the campaign's VIP was given. */
    final Map<String, Boolean> vipGiven = new HashMap<>();

    DailyApi(State s) {
        super(s);
    }

    @Override
    void register(Map<String, Handler> r) {
        add(r, "GIVE_VIP_SELF_STATUS", this::giveVip);
        add(r, "GET_TARGET_FINISH_STATE", this::targetState);
    }

    /** GIVE_VIP_SELF_STATUS: the first call gives the caller the campaign's VIP and answers status 0; later calls 1. */
    private Reply giveVip(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        JSONObject o = new JSONObject(true);
        if (vipGiven.containsKey(me.uid)) {
            o.put("status", 1);
        } else {
            vipGiven.put(me.uid, true);
            me.viplevel = Math.max(me.viplevel, GIVEN_VIP_LEVEL);
            o.put("status", 0);
        }
        return Reply.ok(o);
    }

    /**
     * How often the user did a target today: gifts sent, share callbacks, orders paid, or minutes of the user's
     * lives (an open live counts up to now).
     */
    private int doneToday(String uid, String target) {
        long since = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        int n = 0;
        if ("send_gift_times".equals(target)) {
            for (State.GiftRecord g : s.giftRecords) {
                if (g.time >= since && uid.equals(g.from)) {
                    n++;
                }
            }
        } else if ("share_times".equals(target)) {
            for (long time : s.shareTimes.getOrDefault(uid, Collections.emptyList())) {
                n += time >= since ? 1 : 0;
            }
        } else if ("pay_times".equals(target)) {
            for (JSONObject o : s.payOrders.values()) {
                n += uid.equals(o.getString("uid")) && o.getLongValue("paid_time") >= since ? 1 : 0;
            }
        } else if ("live_time".equals(target)) {
            long now = System.currentTimeMillis();
            long ms = 0;
            for (AnchorLiveApi.Live live : s.liveHistory.getOrDefault(uid, Collections.emptyList())) {
                ms += Math.max(0, (live.end == 0 ? now : live.end) - Math.max(since, live.start));
            }
            n = (int) (ms / 60000);
        }
        return n;
    }

    /**
     * GET_TARGET_FINISH_STATE target_name: DayProgressBean. target_finish_state is "done/goal" of the named
     * target, or "finished/all" targets when the name is empty or unknown; award_num_wait_to_get counts the
     * finished targets; updateCoinData is the caller's coins.
     */
    private Reply targetState(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        String name = req.p("target_name");
        int finished = 0;
        for (Map.Entry<String, Integer> t : TARGETS.entrySet()) {
            finished += doneToday(me.uid, t.getKey()) >= t.getValue() ? 1 : 0;
        }
        JSONObject o = new JSONObject(true);
        if (TARGETS.containsKey(name)) {
            int goal = TARGETS.get(name);
            o.put("target_finish_state", Math.min(goal, doneToday(me.uid, name)) + "/" + goal);
        } else {
            o.put("target_finish_state", finished + "/" + TARGETS.size());
        }
        o.put("award_num_wait_to_get", finished);
        o.put("updateCoinData", me.coins);
        o.put("noble_exp", me.nobleExp);
        o.put("before_noble_exp", me.nobleExp);
        o.put("after_noble_exp", me.nobleExp);
        return Reply.ok(o);
    }
}
