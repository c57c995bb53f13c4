// Stand-in backend for tests and the start example: tokens, login, registration and account endpoints.
package stubserver;

import java.util.Map;

import com.alibaba.fastjson.JSONObject;

/** Auth tokens, SMS codes, phone / third-party login, registration, password, binding and user info. */
final class AccountApi extends Api {

    AccountApi(State s) {
        super(s);
    }

    @Override
    void register(Map<String, Handler> r) {
        add(r, "AUTH_ACCESS_TOKEN", this::accessToken);
        add(r, "AUTH_REFRESH_TOKEN", this::refreshToken);
        add(r, "SET_SEQ", this::setSeq);
        add(r, "GET_USERINFO", this::userInfo);
        add(r, "USER_NEWPHONE_LOGIN_SEND_CODE", req -> sendCode(req, "login", false, false));
        add(r, "USER_REGISTER_GET_SMS", req -> sendCode(req, "register", true, false));
        add(r, "USER_GETPWD_GET_SMS", req -> sendCode(req, "getpwd", false, true));
        add(r, "BIND_GET_SMS", req -> sendCode(req, "bind", true, false));
        add(r, "USER_NEWPHONE_LOGIN", this::phoneLogin);
        add(r, "USER_LOGIN_EXTERNAL", this::externalLogin);
        add(r, "USER_REGISTER", this::registerUser);
        add(r, "USER_GETPWD", this::resetPassword);
        add(r, "BIND_PHONE", this::bindPhone);
        add(r, "BIND_PLATFORM", this::bindPlatform);
        add(r, "EDIT_PWD", this::editPassword);
        add(r, "EDIT_USER", this::editUser);
        add(r, "REGISTER_STAT", this::registerStat);
        add(r, "UPDATE_PUSH_CID", this::pushCid);
        add(r, "EQQ_OPENAPP", this::openApp);
        add(r, "CHAT_RELATION", this::chatRelation);
        add(r, "GET_USERSIMPLE", this::userSimple);
        add(r, "OPEN_UPLOAD_LOCATION", this::uploadLocation);
        add(r, "APP_AWAKE", req -> appEvent(req, "awake"));
        add(r, "APP_STOP", req -> appEvent(req, "stop"));
        add(r, "SEVEN_SIGN_CONFIG", this::signConfig);
        add(r, "SEVEN_SIGN_OBTAIN", this::signObtain);
    }

    private static boolean validPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    /** AUTH_ACCESS_TOKEN: authcode from a login + sign = md5("uid=…&authcode=…&<userkey secret>"). */
    private Reply accessToken(Req req) {
        String authcode = req.p("authcode");
        String uid = s.authcodes.get(authcode);
        if (uid == null || !uid.equals(req.uid())) {
            return Reply.err(Reply.RELOGIN, "授权码无效");
        }
        State.User u = s.users.get(uid);
        if (!State.md5("uid=" + uid + "&authcode=" + authcode + "&" + u.secret).equals(req.p("sign"))) {
            return Reply.err(Reply.BAD_SIGN, "签名错误");
        }
        s.authcodes.remove(authcode);
        return Reply.ok(s.newTokens(uid));
    }

    /** AUTH_REFRESH_TOKEN: rtoken + sign = md5("uid=…&rtoken=…&<userkey secret>"); the old rtoken is replaced. */
    private Reply refreshToken(Req req) {
        String rtoken = req.p("rtoken");
        String uid = s.refreshTokens.get(rtoken);
        if (uid == null || !uid.equals(req.uid())) {
            return Reply.err(Reply.RELOGIN, "刷新令牌无效");
        }
        State.User u = s.users.get(uid);
        if (!State.md5("uid=" + uid + "&rtoken=" + rtoken + "&" + u.secret).equals(req.p("sign"))) {
            return Reply.err(Reply.BAD_SIGN, "签名错误");
        }
        return Reply.ok(s.newTokens(uid));
    }

    /** SET_SEQ: RefreshData {srvTime (unix seconds), token}. */
    private Reply setSeq(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        long now = System.currentTimeMillis() / 1000;
        s.seqTimes.put(me.uid, now);
        JSONObject o = new JSONObject(true);
        o.put("srvTime", now);
        o.put("token", s.randomHex(8));
        return Reply.ok(o);
    }

    /** GET_USERINFO uid (default: the caller). */
    private Reply userInfo(Req req) {
        String viewer = viewer(req);
        String uid = req.p("uid").isEmpty() ? viewer : req.p("uid");
        State.User u = s.users.get(uid);
        if (u == null) {
            return uid.isEmpty() ? needLogin(req) : Reply.err(Reply.NO_USER, "用户不存在");
        }
        return Reply.ok(Views.userInfo(s, u, viewer));
    }

    /** The four "send SMS code" endpoints; mustBeFree / mustExist check whether the phone has an account. */
    private Reply sendCode(Req req, String purpose, boolean mustBeFree, boolean mustExist) {
        String phone = req.p("phoneNumber");
        if (!validPhone(phone)) {
            return Reply.err(Reply.BAD_PARAM, "手机号格式不正确");
        }
        State.User owner = s.userByPhone(phone);
        if (mustBeFree && owner != null) {
            return Reply.err(Reply.PHONE_TAKEN, "手机号已注册");
        }
        if (mustExist && owner == null) {
            return Reply.err(Reply.NO_USER, "手机号未注册");
        }
        s.issueCode(purpose, phone);
        return Reply.ok(null);
    }

    /** USER_NEWPHONE_LOGIN: phone + the login code; a new phone gets a new account (firstlogin 1). */
    private Reply phoneLogin(Req req) {
        String phone = req.p("phoneNumber");
        if (!s.useCode("login", phone, req.p("smsVerifyCode"))) {
            return Reply.err(Reply.BAD_CODE, "验证码错误");
        }
        State.User u = s.userByPhone(phone);
        boolean first = u == null;
        if (first) {
            u = s.newUser(null);
            u.phone = phone;
        }
        return Reply.ok(s.loginBean(u, first));
    }

    /** USER_LOGIN_EXTERNAL: type + openid of a third-party account; unknown ones get a new account. */
    private Reply externalLogin(Req req) {
        String type = req.p("type");
        String openid = req.p("openid");
        if (type.isEmpty() || openid.isEmpty() || req.p("access_token").isEmpty()) {
            return Reply.err(Reply.BAD_PARAM, "缺少第三方登录信息");
        }
        String key = type + ":" + openid;
        State.User u = s.userByExternal(key);
        boolean first = u == null;
        if (first) {
            u = s.newUser(null);
            u.external.add(key);
        }
        return Reply.ok(s.loginBean(u, first));
    }

    /** USER_REGISTER: phone, register code, password, nickName. */
    private Reply registerUser(Req req) {
        String phone = req.p("phoneNumber");
        if (s.userByPhone(phone) != null) {
            return Reply.err(Reply.PHONE_TAKEN, "手机号已注册");
        }
        if (req.p("loginPassword").length() < 6) {
            return Reply.err(Reply.BAD_PARAM, "密码太短");
        }
        if (!s.useCode("register", phone, req.p("verifyCode"))) {
            return Reply.err(Reply.BAD_CODE, "验证码错误");
        }
        State.User u = s.newUser(req.p("nickName"));
        u.phone = phone;
        u.password = req.p("loginPassword");
        return Reply.ok(s.loginBean(u, true));
    }

    /** USER_GETPWD: phone, getpwd code, new password; logs the user in. */
    private Reply resetPassword(Req req) {
        String phone = req.p("phoneNumber");
        State.User u = s.userByPhone(phone);
        if (u == null) {
            return Reply.err(Reply.NO_USER, "手机号未注册");
        }
        if (req.p("password").length() < 6) {
            return Reply.err(Reply.BAD_PARAM, "密码太短");
        }
        if (!s.useCode("getpwd", phone, req.p("verifyCode"))) {
            return Reply.err(Reply.BAD_CODE, "验证码错误");
        }
        u.password = req.p("password");
        return Reply.ok(s.loginBean(u, false));
    }

    /** BIND_PHONE: the caller binds phone with the bind code. */
    private Reply bindPhone(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        String phone = req.p("phoneNumber");
        State.User owner = s.userByPhone(phone);
        if (owner != null && owner != me) {
            return Reply.err(Reply.PHONE_TAKEN, "手机号已绑定");
        }
        if (!s.useCode("bind", phone, req.p("verifyCode"))) {
            return Reply.err(Reply.BAD_CODE, "验证码错误");
        }
        me.phone = phone;
        return Reply.ok(null);
    }

    /** BIND_PLATFORM: the caller (a third-party account) binds phone + password; answers a new LoginBean. */
    private Reply bindPlatform(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        String phone = req.p("phoneNumber");
        State.User owner = s.userByPhone(phone);
        if (owner != null && owner != me) {
            return Reply.err(Reply.PHONE_TAKEN, "手机号已绑定");
        }
        if (req.p("loginPassword").length() < 6) {
            return Reply.err(Reply.BAD_PARAM, "密码太短");
        }
        if (!s.useCode("bind", phone, req.p("verifyCode"))) {
            return Reply.err(Reply.BAD_CODE, "验证码错误");
        }
        me.phone = phone;
        me.password = req.p("loginPassword");
        return Reply.ok(s.loginBean(me, false));
    }

    /** EDIT_PWD: oldpwd must match. */
    private Reply editPassword(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        if (!me.password.equals(req.p("oldpwd"))) {
            return Reply.err(Reply.BAD_PASSWORD, "密码错误");
        }
        if (req.p("newpwd").length() < 6) {
            return Reply.err(Reply.BAD_PARAM, "密码太短");
        }
        me.password = req.p("newpwd");
        return Reply.ok(null);
    }

    /** EDIT_USER: only the fields sent change; faceVer makes the latest head upload the avatar. */
    private Reply editUser(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        if (req.params.containsKey("nickName")) {
            if (req.p("nickName").isEmpty()) {
                return Reply.err(Reply.BAD_PARAM, "昵称不能为空");
            }
            me.nickname = req.p("nickName");
        }
        if (req.params.containsKey("sex")) {
            me.sex = req.intP("sex", me.sex);
        }
        if (req.params.containsKey("birthday")) {
            me.birthday = req.p("birthday");
        }
        if (req.params.containsKey("hometown")) {
            me.hometown = req.p("hometown");
        }
        if (req.params.containsKey("location")) {
            me.location = req.p("location");
        }
        if (req.params.containsKey("sign")) {
            me.sign = req.p("sign");
        }
        if (req.params.containsKey("faceVer") && s.lastUploads.containsKey("/files/head/" + me.uid)) {
            me.head = s.lastUploads.get("/files/head/" + me.uid);
        }
        return Reply.ok(null);
    }

    /** REGISTER_STAT: register_stage + click_button are recorded. */
    private Reply registerStat(Req req) {
        JSONObject o = new JSONObject(true);
        o.put("uid", req.uid());
        o.put("register_stage", req.p("register_stage"));
        o.put("click_button", req.p("click_button"));
        s.registerStats.add(o);
        return Reply.ok(null);
    }

    /**
     * UPDATE_PUSH_CID: channel_id + push_type stored on the caller. "out" is taken by the channel id alone (the
     * app sends it after its login is cleared): every user registered on that channel is set "out".
     */
    private Reply pushCid(Req req) {
        State.User me = caller(req);
        if (me == null && "out".equals(req.p("push_type"))) {
            for (State.User u : s.users.values()) {
                if (req.p("channel_id").equals(u.pushChannel)) {
                    u.pushType = "out";
                }
            }
            return Reply.ok(null);
        }
        if (me == null) {
            return needLogin(req);
        }
        me.pushChannel = req.p("channel_id");
        me.pushType = req.p("push_type");
        return Reply.ok(null);
    }

    /** EQQ_OPENAPP: the Device-ID header is recorded. */
    private Reply openApp(Req req) {
        String device = req.header("Device-ID");
        s.appOpens.add(device == null ? "" : device);
        return Reply.ok(null);
    }

    /** CHAT_RELATION receiver_uid: FollowBean {is_follow, is_fans, golds, price}. */
    private Reply chatRelation(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        String other = req.p("receiver_uid");
        JSONObject o = new JSONObject(true);
        o.put("is_follow", s.isFollowing(me.uid, other) ? 1 : 0);
        o.put("is_fans", s.isFollowing(other, me.uid) ? 1 : 0);
        o.put("golds", me.coins);
        o.put("price", s.chatPrice(me.uid, other));
        return Reply.ok(o);
    }

    /** GET_USERSIMPLE uid (comma-separated uids): an Anchor per known user. */
    private Reply userSimple(Req req) {
        String viewer = viewer(req);
        com.alibaba.fastjson.JSONArray list = new com.alibaba.fastjson.JSONArray();
        for (String uid : req.p("uid").split(",")) {
            State.User u = s.users.get(uid.trim());
            if (u != null) {
                list.add(Views.anchor(s, u, null, viewer));
            }
        }
        return Reply.ok(list);
    }

    /** OPEN_UPLOAD_LOCATION location, bl: the caller's location. */
    private Reply uploadLocation(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        me.location = req.p("location");
        return Reply.ok(null);
    }

    /** APP_AWAKE / APP_STOP: recorded. */
    private Reply appEvent(Req req, String event) {
        JSONObject o = new JSONObject(true);
        o.put("uid", req.uid());
        o.put("event", event);
        o.put("time", System.currentTimeMillis() / 1000);
        s.appEvents.add(o);
        return Reply.ok(null);
    }

    /**
     * SEVEN_SIGN_CONFIG: SignConfig {sign_day (the day of the run signing today would count as, 0 when signed
     * today already), list:[{title, desc, award_desc, before_pic, after_pic}]}.
     */
    private Reply signConfig(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        com.alibaba.fastjson.JSONArray list = new com.alibaba.fastjson.JSONArray();
        for (int i = 0; i < s.signRewards.size(); i++) {
            JSONObject reward = s.signRewards.get(i);
            JSONObject o = new JSONObject(true);
            o.put("title", reward.getString("title"));
            o.put("desc", reward.getString("desc"));
            o.put("award_desc", reward.getString("desc"));
            o.put("before_pic", s.baseUrl() + "/files/sign/" + (i + 1) + "_before.png");
            o.put("after_pic", s.baseUrl() + "/files/sign/" + (i + 1) + "_after.png");
            list.add(o);
        }
        JSONObject o = new JSONObject(true);
        java.util.List<Long> days = s.signIns.getOrDefault(me.uid, java.util.Collections.emptyList());
        boolean signedToday = !days.isEmpty() && days.get(days.size() - 1) == java.time.LocalDate.now().toEpochDay();
        o.put("sign_day", signedToday ? 0 : s.signDays(me.uid) % 7 + 1);
        o.put("list", list);
        return Reply.ok(o);
    }

    /** SEVEN_SIGN_OBTAIN: today's sign-in, once a day; the day's reward coins go to the caller. */
    private Reply signObtain(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        long today = java.time.LocalDate.now().toEpochDay();
        java.util.List<Long> days = s.signIns.computeIfAbsent(me.uid, k -> new java.util.ArrayList<>());
        if (!days.isEmpty() && days.get(days.size() - 1) == today) {
            return Reply.err(Reply.ALREADY_DONE, "今天已经签到过了");
        }
        days.add(today);
        int day = s.signDays(me.uid);
        me.coins += s.signRewards.get(day - 1).getLongValue("coins");
        JSONObject o = new JSONObject(true);
        o.put("type", 1);
        o.put("balance", me.coins);
        o.put("noble_exp", me.nobleExp);
        o.put("before_noble_exp", me.nobleExp);
        o.put("after_noble_exp", me.nobleExp);
        return Reply.ok(o);
    }
}
