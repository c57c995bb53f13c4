// Stand-in backend for tests and the start example: base of the endpoint groups.
package stubserver;

import java.util.Map;

/** An area's endpoints; each registers its handlers under the paths of their UrlConfig constants. */
abstract class Api {
    final State s;

    Api(State s) {
        this.s = s;
    }

    abstract void register(Map<String, Handler> routes);

    static void add(Map<String, Handler> routes, String constant, Handler h) {
        routes.put(Paths.of(constant), h);
    }

    /** The caller named by User-Uid when User-Token is a live access token of that uid, else null. */
    State.User caller(Req req) {
        State.Token t = s.accessTokens.get(req.token());
        if (t == null || !t.uid.equals(req.uid()) || t.expiresAt < System.currentTimeMillis()) {
            return null;
        }
        return s.users.get(t.uid);
    }

    /** The error for a request without a valid caller: 99 (log in) without a known uid, else 50001 (refresh). */
    Reply needLogin(Req req) {
        if (req.uid().isEmpty() || !s.users.containsKey(req.uid())) {
            return Reply.err(Reply.RELOGIN, "请先登录");
        }
        return Reply.err(Reply.TOKEN_EXPIRED, "登录已过期");
    }

    /** The caller's uid, or "" for a guest (no check of the token). */
    String viewer(Req req) {
        State.User u = caller(req);
        return u == null ? "" : u.uid;
    }
}
