// Stand-in backend for tests and the start example: real-name checks and the user agreement page.
package stubserver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;

/**
 * Real-name check through the credit service (ZM_INIT, the credit service's page, ZM_NOTIFY), real-name check with
 * ID photos (UPLOAD_ID_CERTIFY; the photos come through UploadApi) and the user agreement page (REGISTER_PROTOCOL).
 * The credit service is an outside host: its stand-in is the page at {@link #CREDIT_PAGE} on this server; opening
 * it (as the credit app does with the url of ZM_INIT) counts as the user passing the check there.
 */
final class CertifyApi extends Api {
    static final String CREDIT_PAGE = "/zmxy/certify";
    /** The salt the app signs ZM_NOTIFY with: sign = md5(uid + biz_no + time + salt). */
    static final String ZM_SIGN_SALT = "ZM_SIGN_SALT_PLACEHOLDER";

    /** One credit-service check handed out by ZM_INIT. */
    static final class ZmCheck {
        String uid;
        boolean passed;
    }

    /** biz_no → check. */
    final Map<String, ZmCheck> zmChecks = new HashMap<>();
    /** uid → the last ID-photo certification sent {realname, idcard, idcard_front, idcard_back, idcard_hand}. */
    final Map<String, JSONObject> idCertifications = new LinkedHashMap<>();

    CertifyApi(State s) {
        super(s);
    }

    @Override
    void register(Map<String, Handler> r) {
        add(r, "ZM_INIT", this::zmInit);
        add(r, "ZM_NOTIFY", this::zmNotify);
        add(r, "UPLOAD_ID_CERTIFY", this::uploadIdCertify);
        add(r, "REGISTER_PROTOCOL", this::protocol);
        r.put(CREDIT_PAGE, this::creditPage);
    }

    /** ZM_INIT (get): ZMBean {biz_no, url of the credit service's page for it}. */
    private Reply zmInit(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        if (me.rzLive == 2 || me.rz == 2) {
            return Reply.err(Reply.ALREADY_DONE, "实名认证已通过");
        }
        ZmCheck check = new ZmCheck();
        check.uid = me.uid;
        String bizNo = s.randomHex(12);
        zmChecks.put(bizNo, check);
        JSONObject o = new JSONObject(true);
        o.put("biz_no", bizNo);
        o.put("url", s.baseUrl() + CREDIT_PAGE + "?biz_no=" + bizNo);
        return Reply.ok(o);
    }

    /** The credit service's page: the user passes the check of biz_no. */
    private Reply creditPage(Req req) {
        ZmCheck check = zmChecks.get(req.p("biz_no"));
        if (check == null) {
            return Reply.notFound();
        }
        check.passed = true;
        return Reply.text("text/html; charset=utf-8", "<html><body>Check passed, go back to the app.</body></html>");
    }

    /** ZM_NOTIFY biz_no, time, sign: the check's result; a passed check marks the caller checked (rz_live 2). */
    private Reply zmNotify(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        String bizNo = req.p("biz_no");
        ZmCheck check = zmChecks.get(bizNo);
        if (check == null || !check.uid.equals(me.uid)) {
            return Reply.err(Reply.NOT_FOUND, "认证不存在");
        }
        if (!State.md5(me.uid + bizNo + req.p("time") + ZM_SIGN_SALT).equals(req.p("sign"))) {
            return Reply.err(Reply.BAD_SIGN, "签名错误");
        }
        if (!check.passed) {
            return Reply.err(Reply.BAD_PARAM, "实名认证未通过");
        }
        me.rzLive = 2;
        return Reply.ok(null);
    }

    /** UPLOAD_ID_CERTIFY realname, idcard and the three photos uploaded here: the caller's check goes under review (rz 1). */
    private Reply uploadIdCertify(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        if (me.rz == 1 || me.rz == 2) {
            return Reply.err(Reply.ALREADY_DONE, "实名认证已提交");
        }
        if (req.p("realname").isEmpty() || !req.p("idcard").matches("\\d{15}|\\d{17}[\\dXx]")) {
            return Reply.err(Reply.BAD_PARAM, "姓名或身份证号不正确");
        }
        JSONObject o = new JSONObject(true);
        o.put("realname", req.p("realname"));
        o.put("idcard", req.p("idcard"));
        for (String photo : new String[] {"idcard_front", "idcard_back", "idcard_hand"}) {
            if (!s.files.containsKey(req.p(photo))) {
                return Reply.err(Reply.BAD_PARAM, "照片未上传：" + photo);
            }
            o.put(photo, req.p(photo));
        }
        idCertifications.put(me.uid, o);
        me.rz = 1;
        return Reply.ok(null);
    }

    /** REGISTER_PROTOCOL: the user agreement page. */
    private Reply protocol(Req req) {
        return Reply.text("text/html; charset=utf-8", "<html><body><h1>User agreement</h1></body></html>");
    }
}
