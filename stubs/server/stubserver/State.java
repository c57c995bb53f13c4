// Stand-in backend for tests and the start example: all server state, in memory.
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Users, SMS codes, tokens, rooms, follows, coins, gifts, ranks, messages and uploads, seeded from seed.json.
 * Every access goes through {@code synchronized (state)}; the server does so for each request and IM frame.
 */
public final class State {
    /** Key and IV the app decrypts the userkey with (DESede/CBC/PKCS5Padding, Base64 text). */
    static final String USERKEY_KEY = "abcdef012345ghijklmn6789";
    static final String USERKEY_IV = "76543210";
    /** Lifetime of an access token, seconds. */
    public static final int TOKEN_SECONDS = 7200;

    public static final class User {
        public String uid;
        public String phone = "";
        public String password = "";
        public String nickname = "";
        public String head = "";
        public int sex;
        public int viplevel;
        public long coins;
        public long nobleExp;
        public boolean anchor;
        public String sign = "";
        public String hometown = "";
        public String birthday = "";
        public String location = "";
        /** Plain shared secret; the app gets it TripleDES-encrypted as userkey. */
        public String secret;
        /** "type:openid" of bound third-party accounts. */
        public final Set<String> external = new LinkedHashSet<>();
        public String pushChannel = "";
        public String pushType = "";
        public long lastLogin;
        /** Real-name check with ID photos: 0 none, 1 under review, 2 passed, 3 refused. */
        public int rz;
        /** Real-name check through the credit service: 2 once passed. */
        public int rzLive;
        /** Real VIP (paid membership) level; 0 = none. */
        public int realVipLevel;
    }

    public static final class Room {
        public String roomUid;
        public String title = "";
        public String cover = "";
        public String category = "";
        public String gameId = "0";
        public String tagid = "";
        public int liveStatus;
        public List<String> notice = new ArrayList<>();
        /** Ticket price in coins (0 = free room). */
        public int ticketPrice;
        /** 2 = VIP-only room. */
        public int specialType;
    }

    public static final class GiftRecord {
        public String from;
        public String to;
        public String gid;
        public int num;
        public long money;
        public long time;
    }

    public static final class Token {
        public String uid;
        public long expiresAt;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Room> rooms = new LinkedHashMap<>();
    public final List<JSONObject> games = new ArrayList<>();
    public final List<JSONObject> tags = new ArrayList<>();
    /** Column kinds of every game's Game-tab page {sections_type, title, jump_type, jump_url, list}. */
    public final List<JSONObject> gameSections = new ArrayList<>();
    public final List<JSONObject> gifts = new ArrayList<>();
    public final List<JSONObject> banners = new ArrayList<>();
    public final List<JSONObject> ads = new ArrayList<>();
    public final List<JSONObject> versions = new ArrayList<>();
    public final List<String> hotSearch = new ArrayList<>();
    /** Anchors' replays {videoid, uid, title, cover, duration, tagid, playtimes, vip, des_url}. */
    public final List<JSONObject> replays = new ArrayList<>();
    /** Rank lists that ads open (HomeHotAd type 7) {adid, title, label, rank_type}: RANK_LIST takes the adid. */
    public final List<JSONObject> rankAds = new ArrayList<>();
    /** Medals {medal_id, pic_url, border_color, owners [uid]}. */
    public final List<JSONObject> medals = new ArrayList<>();
    /** Seven-day sign-in rewards {title, desc, coins}, day 1 first. */
    public final List<JSONObject> signRewards = new ArrayList<>();
    /** uid → days (epoch day) the user signed in on, in order. */
    public final Map<String, List<Long>> signIns = new HashMap<>();
    public JSONObject config = new JSONObject();
    public final List<GiftRecord> giftRecords = new ArrayList<>();
    /** uid → room uids (anchors) the user follows, in follow order. */
    public final Map<String, Set<String>> follows = new HashMap<>();
    /** uid → room uids the user asked to be reminded of when they go live. */
    public final Map<String, Set<String>> reminds = new HashMap<>();
    /** room uid → uids on that room's blacklist. */
    public final Map<String, Set<String>> blacklists = new HashMap<>();
    /** room uid → uids made admins of that room. */
    public final Map<String, Set<String>> managers = new HashMap<>();
    /** room uid → uids muted in that room. */
    public final Map<String, Set<String>> roomMutes = new HashMap<>();
    /** uids of super admins (is_manager 9). */
    public final Set<String> superAdmins = new LinkedHashSet<>();
    /** uids a super admin banned. */
    public final Set<String> banned = new LinkedHashSet<>();
    /** red packet id → its pot. */
    final Map<String, RedPacketApi.Pot> redPackets = new LinkedHashMap<>();
    /** uid → room uids the user watched, latest first. */
    public final Map<String, List<String>> watched = new HashMap<>();
    /** anchor uid → that room's gang-up team. */
    public final Map<String, GangUp> gangUps = new HashMap<>();
    /** "/files/bucket/uid" → that user's latest upload to the bucket. */
    public final Map<String, String> lastUploads = new HashMap<>();
    /** "purpose:phone" → code not yet used. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** phone → last code issued for it, any purpose. */
    public final Map<String, String> lastSms = new HashMap<>();
    public final Map<String, String> authcodes = new HashMap<>();
    public final Map<String, Token> accessTokens = new HashMap<>();
    public final Map<String, String> refreshTokens = new HashMap<>();
    /** IM token → uid ("0" for a guest). */
    public final Map<String, String> imTokens = new HashMap<>();
    /** uid → server time handed out by SET_SEQ. */
    public final Map<String, Long> seqTimes = new HashMap<>();
    /** Device-IDs that announced an app open (EQQ_OPENAPP). */
    public final List<String> appOpens = new ArrayList<>();
    public final List<JSONObject> registerStats = new ArrayList<>();
    /** APP_AWAKE / APP_STOP calls: {uid, event, time}. */
    public final List<JSONObject> appEvents = new ArrayList<>();
    /** APP_NETWORK stall reports: the request's fields and the reporting uid. */
    public final List<JSONObject> stallReports = new ArrayList<>();
    /** "a|b" (a < b) → messages of that conversation; index = position + 1. */
    public final Map<String, List<JSONObject>> conversations = new HashMap<>();
    /** uid → (other uid → unread count). */
    public final Map<String, Map<String, Integer>> unread = new HashMap<>();
    /** Hot value one free hot gift adds to a room. */
    public static final int HOT_GIFT_VALUE = 10;
    /** room uid → hot value added by free hot gifts. */
    public final Map<String, Long> hotBonus = new HashMap<>();
    /** uid → rooms whose ticket the user bought. */
    public final Map<String, Set<String>> tickets = new HashMap<>();
    /** uid → (gid → number of that gift in the user's bag). */
    public final Map<String, Map<String, Integer>> bags = new HashMap<>();
    /** room uid → IM session ids that joined the room. */
    public final Map<String, Set<String>> roomSessions = new HashMap<>();
    /** room uid → uids that joined the room since it last went live. */
    public final Map<String, Set<String>> roomVisitors = new HashMap<>();
    /** System mails (conversation 10086): ImSysItem {index, jump_type, content, jump_url, jump_info, expired_at, created_at}. */
    public final List<JSONObject> sysMails = new ArrayList<>();
    /** uid → index of the last system mail the user marked read. */
    public final Map<String, Integer> sysMailRead = new HashMap<>();
    /** Coins a private message costs when the receiver does not follow the sender. */
    public long chatPrice = 1;
    /** path on this server → stored bytes (uploads). */
    public final Map<String, byte[]> files = new HashMap<>();
    /** The picture paths ("/files/….jpg|png|gif") the seed names; GET of one gives a placeholder picture. */
    public final Set<String> seedPictures = new LinkedHashSet<>();
    /** policy → signature, for upload forms this server signed. */
    public final Map<String, String> uploadPolicies = new HashMap<>();
    /** Pay orders by id: {order_id, uid, channel, service_type, pay_money, vip_buy_months, coins, paid, paid_time}. */
    public final Map<String, JSONObject> payOrders = new LinkedHashMap<>();
    /** uid → times (ms) of the user's share callbacks. */
    public final Map<String, List<Long>> shareTimes = new HashMap<>();
    /** anchor uid → every live the anchor opened, in order. */
    final Map<String, List<AnchorLiveApi.Live>> liveHistory = new HashMap<>();
    /** Bars by crowd_id: {crowd_id, owner, name, intro, face, cover, members:[uid], posts:[{post_id, uid, title, content, image}]}. */
    public final Map<String, JSONObject> crowds = new LinkedHashMap<>();
    /** uid → bar posts by others the user has not seen yet. */
    public final Map<String, Integer> barUnread = new HashMap<>();
    /** uid → the user's corps team (GameInfo fields). */
    public final Map<String, JSONObject> corps = new HashMap<>();
    /** uid → the user's skill certifications {game_id, skill_cid, skill_name, skill_icon, check_status}. */
    public final Map<String, List<JSONObject>> skills = new HashMap<>();

    final Random random = new Random();
    private int nextUid = 20001;
    private String baseUrl = "";

    /** Loads seed.json from the class path, else from stubs/server/stubserver/seed.json under the working directory. */
    static State seeded() throws IOException {
        String text;
        try (InputStream in = State.class.getResourceAsStream("seed.json")) {
            if (in != null) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } else {
                Path file = Paths.get("stubs", "server", "stubserver", "seed.json");
                text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            }
        }
        State s = new State();
        JSONObject seed = JSON.parseObject(text);
        s.load(seed);
        s.collectPictures(seed);
        return s;
    }

    private void collectPictures(Object value) {
        if (value instanceof JSONObject) {
            for (Object v : ((JSONObject) value).values()) {
                collectPictures(v);
            }
        } else if (value instanceof JSONArray) {
            for (Object v : (JSONArray) value) {
                collectPictures(v);
            }
        } else if (value instanceof String && ((String) value).startsWith(UploadApi.FILES_PREFIX)
                && ((String) value).matches(".*\\.(jpg|jpeg|png|gif)")) {
            seedPictures.add((String) value);
        }
    }

    private void load(JSONObject seed) {
        for (JSONObject o : objects(seed, "users")) {
            User u = new User();
            u.uid = o.getString("uid");
            u.phone = o.getString("phone");
            u.password = o.getString("password");
            u.nickname = o.getString("nickname");
            u.head = o.getString("head");
            u.sex = o.getIntValue("sex");
            u.viplevel = o.getIntValue("viplevel");
            u.coins = o.getLongValue("coins");
            u.anchor = o.getIntValue("anchor") == 1;
            // Seeded anchors have passed the real-name check.
            u.rz = o.containsKey("rz") ? o.getIntValue("rz") : (u.anchor ? 2 : 0);
            u.sign = o.getString("sign");
            u.hometown = o.getString("hometown");
            u.birthday = o.getString("birthday");
            u.secret = randomHex(16);
            users.put(u.uid, u);
        }
        for (JSONObject o : objects(seed, "rooms")) {
            Room r = new Room();
            r.roomUid = o.getString("room_uid");
            r.title = o.getString("title");
            r.cover = o.getString("cover");
            r.category = o.getString("category");
            r.gameId = o.getString("game_id");
            r.tagid = o.getString("tagid");
            r.liveStatus = o.getIntValue("live_status");
            r.notice = o.getJSONArray("notice").toJavaList(String.class);
            rooms.put(r.roomUid, r);
        }
        games.addAll(objects(seed, "games"));
        tags.addAll(objects(seed, "tags"));
        gameSections.addAll(objects(seed, "game_sections"));
        gifts.addAll(objects(seed, "gifts"));
        banners.addAll(objects(seed, "banners"));
        ads.addAll(objects(seed, "ads"));
        versions.addAll(objects(seed, "versions"));
        signRewards.addAll(objects(seed, "sign_rewards"));
        replays.addAll(objects(seed, "replays"));
        rankAds.addAll(objects(seed, "rank_ads"));
        medals.addAll(objects(seed, "medals"));
        hotSearch.addAll(seed.getJSONArray("hot_search").toJavaList(String.class));
        config = seed.getJSONObject("config");
        long now = System.currentTimeMillis();
        for (JSONObject o : objects(seed, "gift_records")) {
            JSONObject gift = gift(o.getString("gid"));
            GiftRecord g = new GiftRecord();
            g.from = o.getString("from");
            g.to = o.getString("to");
            g.gid = o.getString("gid");
            g.num = o.getIntValue("num");
            g.money = gift.getLongValue("money") * g.num;
            g.time = now - o.getLongValue("days_ago") * 86400000L;
            giftRecords.add(g);
        }
        for (JSONObject o : objects(seed, "bags")) {
            bags.computeIfAbsent(o.getString("uid"), k -> new LinkedHashMap<>()).put(o.getString("gid"), o.getIntValue("num"));
        }
        for (JSONObject o : objects(seed, "follows")) {
            followsOf(o.getString("uid")).add(o.getString("room_uid"));
        }
        for (JSONObject o : objects(seed, "crowds")) {
            crowds.put(o.getString("crowd_id"), o);
        }
        for (JSONObject o : objects(seed, "skills")) {
            skills.computeIfAbsent(o.getString("uid"), k -> new ArrayList<>()).add(o);
        }
        for (JSONObject o : objects(seed, "corps")) {
            corps.put(o.getString("f_uid"), o);
        }
    }

    private static List<JSONObject> objects(JSONObject seed, String key) {
        JSONArray a = seed.getJSONArray(key);
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; a != null && i < a.size(); i++) {
            list.add(a.getJSONObject(i));
        }
        return list;
    }

    void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** A seed or upload path ("/files/…") as a full URL on this server; other text unchanged. */
    public String abs(String path) {
        return path != null && path.startsWith("/") ? baseUrl + path : (path == null ? "" : path);
    }

    // ---- users, codes, tokens ----

    public User userByPhone(String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    public User userByExternal(String key) {
        for (User u : users.values()) {
            if (u.external.contains(key)) {
                return u;
            }
        }
        return null;
    }

    public User newUser(String nickname) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.nickname = nickname == null || nickname.isEmpty() ? "user" + u.uid : nickname;
        u.secret = randomHex(16);
        users.put(u.uid, u);
        return u;
    }

    /** Issues a 6-digit code for purpose ("login", "register", "getpwd", "bind") to phone. */
    public String issueCode(String purpose, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(purpose + ":" + phone, code);
        lastSms.put(phone, code);
        return code;
    }

    /** True and the code used up when code is the one issued for purpose to phone. */
    public boolean useCode(String purpose, String phone, String code) {
        String key = purpose + ":" + phone;
        if (code == null || code.isEmpty() || !code.equals(smsCodes.get(key))) {
            return false;
        }
        smsCodes.remove(key);
        return true;
    }

    /** LoginBean {uid, authcode, userkey, firstlogin}: a fresh authcode for AUTH_ACCESS_TOKEN. */
    public JSONObject loginBean(User u, boolean first) {
        String authcode = randomHex(16);
        authcodes.put(authcode, u.uid);
        u.lastLogin = System.currentTimeMillis() / 1000;
        JSONObject o = new JSONObject(true);
        o.put("uid", u.uid);
        o.put("authcode", authcode);
        o.put("userkey", encryptUserkey(u.secret));
        o.put("firstlogin", first ? 1 : 0);
        return o;
    }

    /** TokenBean {accesstoken, expirein, refreshtoken}; earlier tokens of the user stay valid until they expire. */
    public JSONObject newTokens(String uid) {
        Token t = new Token();
        t.uid = uid;
        t.expiresAt = System.currentTimeMillis() + TOKEN_SECONDS * 1000L;
        String access = randomHex(16);
        String refresh = randomHex(16);
        accessTokens.put(access, t);
        refreshTokens.values().remove(uid);
        refreshTokens.put(refresh, uid);
        JSONObject o = new JSONObject(true);
        o.put("accesstoken", access);
        o.put("expirein", TOKEN_SECONDS);
        o.put("refreshtoken", refresh);
        return o;
    }

    public static String encryptUserkey(String plain) {
        try {
            Cipher c = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(USERKEY_KEY.getBytes(StandardCharsets.UTF_8), "DESede"),
                new IvParameterSpec(USERKEY_IV.getBytes(StandardCharsets.UTF_8)));
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lowercase hex MD5 of the UTF-8 text. */
    public static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String randomHex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", random.nextInt(256)));
        }
        return sb.toString();
    }

    // ---- catalogue ----

    public JSONObject gift(String gid) {
        for (JSONObject g : gifts) {
            if (g.getString("gid").equals(gid)) {
                return g;
            }
        }
        return null;
    }

    public JSONObject game(String gameId) {
        for (JSONObject g : games) {
            if (g.getString("game_id").equals(gameId)) {
                return g;
            }
        }
        return null;
    }

    public String tagName(String tagid) {
        for (JSONObject t : tags) {
            if (t.getString("tagid").equals(tagid)) {
                return t.getString("tagname");
            }
        }
        return "";
    }

    // ---- follows, gifts, ranks ----

    public Set<String> followsOf(String uid) {
        return follows.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    public Set<String> remindsOf(String uid) {
        return reminds.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    /** Days in the user's current run of daily sign-ins ending today or yesterday (0-7, restarting after 7). */
    public int signDays(String uid) {
        List<Long> days = signIns.getOrDefault(uid, Collections.emptyList());
        long today = java.time.LocalDate.now().toEpochDay();
        int run = 0;
        long expect = !days.isEmpty() && days.get(days.size() - 1) == today ? today : today - 1;
        for (int i = days.size() - 1; i >= 0 && days.get(i) == expect; i--, expect--) {
            run++;
        }
        return run == 0 ? 0 : (run - 1) % 7 + 1;
    }

    public int fansOf(String uid) {
        int n = 0;
        for (Set<String> s : follows.values()) {
            if (s.contains(uid)) {
                n++;
            }
        }
        return n;
    }

    /** What uid pays for one private message to target: nothing when target follows uid. */
    public long chatPrice(String uid, String target) {
        return isFollowing(target, uid) ? 0 : chatPrice;
    }

    public boolean isFollowing(String uid, String target) {
        return uid != null && follows.containsKey(uid) && follows.get(uid).contains(target);
    }

    /** Sum of gift money received (star) or sent (rich) by uid since a time. */
    public long giftSum(String uid, boolean received, long since) {
        long sum = 0;
        for (GiftRecord g : giftRecords) {
            if (g.time >= since && uid.equals(received ? g.to : g.from)) {
                sum += g.money;
            }
        }
        return sum;
    }

    /**
     * Ranking of gift money: received per anchor (star_rank) or sent per user (rich_rank), since a time,
     * optionally only the gifts to one room; highest first.
     */
    public List<Map.Entry<String, Long>> ranking(boolean received, long since, String toRoom) {
        Map<String, Long> sums = new LinkedHashMap<>();
        for (GiftRecord g : giftRecords) {
            if (g.time < since || (toRoom != null && !toRoom.equals(g.to))) {
                continue;
            }
            sums.merge(received ? g.to : g.from, g.money, Long::sum);
        }
        List<Map.Entry<String, Long>> list = new ArrayList<>(sums.entrySet());
        list.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        return list;
    }

    // ---- private messages ----

    static String conversationKey(String a, String b) {
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }

    public List<JSONObject> conversation(String a, String b) {
        return conversations.computeIfAbsent(conversationKey(a, b), k -> new ArrayList<>());
    }

    public Map<String, Integer> unreadOf(String uid) {
        return unread.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    static <T> List<T> page(List<T> all, int page, int psize) {
        int from = Math.max(0, (page - 1) * psize);
        if (from >= all.size()) {
            return Collections.emptyList();
        }
        return all.subList(from, Math.min(all.size(), from + psize));
    }
}
