// Stand-in backend for tests and the start example: the response envelope and errcodes.
package stubserver;

import java.nio.charset.StandardCharsets;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

/** One HTTP answer: status, content type and body. Envelope answers are {"errcode","msg","data"}. */
public final class Reply {
    /** errcodes: 99 re-login, 50001 access token expired (refresh and retry), 50003/50004 re-sync SET_SEQ. */
    public static final int OK = 0;
    public static final int RELOGIN = 99;
    public static final int TOKEN_EXPIRED = 50001;
    public static final int BAD_PARAM = 1001;
    public static final int BAD_CODE = 1002;
    public static final int PHONE_TAKEN = 1003;
    public static final int NO_USER = 1004;
    public static final int BAD_PASSWORD = 1005;
    public static final int NO_COINS = 1006;
    public static final int BAD_SIGN = 1007;
    public static final int NOT_FOUND = 1008;
    public static final int ALREADY_DONE = 1009;

    public final int status;
    public final String contentType;
    public final byte[] body;

    public Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply ok(Object data) {
        return envelope(OK, "ok", data);
    }

    public static Reply err(int errcode, String msg) {
        return envelope(errcode, msg, null);
    }

    static Reply envelope(int errcode, String msg, Object data) {
        JSONObject head = new JSONObject(true);
        head.put("errcode", errcode);
        head.put("msg", msg);
        head.put("data", data);
        return json(JSON.toJSONString(head, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect));
    }

    public static Reply json(String text) {
        return new Reply(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply text(String contentType, String text) {
        return new Reply(200, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply notFound() {
        return new Reply(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }
}
