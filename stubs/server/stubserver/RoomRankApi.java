// Stand-in backend for tests and the start example: a room's receive and contribution ranks of this week.
package stubserver;

import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * ROOM_RANK_RECEIVELIST / ROOM_RANK_RECEIVELIST_GROUP room_uid: PageHead {list: RankItem[] of the room's
 * receivers this week, each with its top three contributors as contributors / list}; ROOM_RANK_CONTRIBUTELIST
 * room_uid, rank_type=this: PageHead {list: every contributor of this week} (the client pages it itself).
 */
final class RoomRankApi extends Api {
    RoomRankApi(State s) {
        super(s);
    }

    @Override
    void register(Map<String, Handler> r) {
        add(r, "ROOM_RANK_RECEIVELIST", this::receiveList);
        add(r, "ROOM_RANK_RECEIVELIST_GROUP", this::receiveList);
        add(r, "ROOM_RANK_CONTRIBUTELIST", this::contributeList);
    }

    private Reply receiveList(Req req) {
        String room = req.p("room_uid");
        if (!s.rooms.containsKey(room)) {
            return Reply.err(Reply.NOT_FOUND, "房间不存在");
        }
        long since = HomeApi.sinceOf("weeks");
        List<Map.Entry<String, Long>> receivers = s.ranking(true, since, room);
        JSONArray items = Views.rankItems(s, receivers, 0, receivers.size());
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            List<Map.Entry<String, Long>> givers = s.ranking(false, since, item.getString("uid"));
            String top = Views.rankItems(s, givers, 0, 3).toJSONString();
            item.put("contributors", top);
            item.put("list", top);
        }
        return Reply.ok(Views.pageHead(items, 1, Math.max(1, items.size())));
    }

    private Reply contributeList(Req req) {
        String room = req.p("room_uid");
        if (!s.rooms.containsKey(room)) {
            return Reply.err(Reply.NOT_FOUND, "房间不存在");
        }
        List<Map.Entry<String, Long>> givers = s.ranking(false, HomeApi.sinceOf("weeks"), room);
        JSONArray items = Views.rankItems(s, givers, 0, givers.size());
        return Reply.ok(Views.pageHead(items, 1, Math.max(1, items.size())));
    }
}
