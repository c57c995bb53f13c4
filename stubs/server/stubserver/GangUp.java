// Stand-in backend for tests and the start example: one anchor's gang-up team.
package stubserver;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

/**
 * The settings an anchor started a gang-up with, the recruit seats and the round in play (each seat a
 * KaiheiBean JSON, null when free), and the finished rounds (KaiheiLogBean JSON, latest first).
 */
public final class GangUp {
    /** Recruit states: closed, open with no player, open with players. */
    public static final int RECRUIT_CLOSED = 0;
    public static final int RECRUIT_EMPTY = 1;
    public static final int RECRUIT_MEMBERS = 2;
    /** Round states: none, in play with no player left, in play, completed, cancelled. */
    public static final int ROUND_NONE = 0;
    public static final int ROUND_EMPTY = 1;
    public static final int ROUND_PLAYING = 2;
    public static final int ROUND_COMPLETED = 3;
    public static final int ROUND_CANCELLED = 4;

    public final String room;
    public boolean running;
    public String peopleNum = "";
    public String gameArea = "";
    public String minLevel = "";
    public String maxLevel = "";
    public String ticket = "";
    /** Group QR image of the round in play, and of the recruiting group. */
    public String firstPic = "";
    public String secondPic = "";
    public int recruitState = RECRUIT_CLOSED;
    public JSONObject[] recruit = new JSONObject[0];
    public int roundState = ROUND_NONE;
    public JSONObject[] round = new JSONObject[0];
    public final List<JSONObject> log = new ArrayList<>();

    public GangUp(String room) {
        this.room = room;
    }

    public int ticketPrice() {
        try {
            return Integer.parseInt(ticket);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int filled(JSONObject[] seats) {
        int n = 0;
        for (JSONObject o : seats) {
            if (o != null) {
                n++;
            }
        }
        return n;
    }
}
