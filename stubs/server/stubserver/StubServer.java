// Stand-in backend for tests and the start example: the server on 127.0.0.1 at a free port.
package stubserver;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * HTTP API and IM WebSocket on one port (okhttp3 MockWebServer). Endpoints live at {@link Paths#of}(constant);
 * a WebSocket upgrade on any path is an IM connection. Typical use:
 * <pre>
 * StubServer server = StubServer.start();
 * String base = server.url();            // http://127.0.0.1:PORT, the app's server setting
 * String code = server.lastSmsCode(phone);
 * server.shutdown();
 * </pre>
 */
public final class StubServer {
    private final MockWebServer web = new MockWebServer();
    private final State state;
    private final ImHub im;
    private final UploadApi upload;
    private final Map<String, Handler> routes = new HashMap<>();

    private StubServer(State state) {
        this.state = state;
        this.im = new ImHub(state);
        this.upload = new UploadApi(state);
        new AccountApi(state).register(routes);
        new CertifyApi(state).register(routes);
        new HomeApi(state).register(routes);
        new HomeListApi(state).register(routes);
        new RoomApi(state, im, this).register(routes);
        new RoomShowApi(state, im).register(routes);
        new ReplayApi(state).register(routes);
        new AnchorLiveApi(state).register(routes);
        upload.register(routes);
        new ProfileApi(state, im).register(routes);
        new RoomModerationApi(state, im).register(routes);
        new RedPacketApi(state).register(routes);
        new RoomRankApi(state).register(routes);
        new ShareApi(state).register(routes);
        new GangUpApi(state, im).register(routes);
        new DailyApi(state).register(routes);
        new RoomEffectsApi(state).register(routes);
        new PayApi(state).register(routes);
        new BarApi(state, im).register(routes);
        new CorpsApi(state).register(routes);
        new PagesApi(state).register(routes);
    }

    /** Starts a server seeded from seed.json on 127.0.0.1 at a free port. */
    public static StubServer start() throws IOException {
        // MockWebServer logs every request at INFO.
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        StubServer server = new StubServer(State.seeded());
        server.web.setDispatcher(server.new Router());
        server.web.start(InetAddress.getByName("127.0.0.1"), 0);
        server.state.setBaseUrl(server.url());
        return server;
    }

    public void shutdown() throws IOException {
        synchronized (state) {
            im.closeAll();
        }
        try {
            web.shutdown();
        } catch (IOException e) {
            // A connection still ending its answer after 5 s; its socket is closed, and each test has its own server.
        }
    }

    /** Base URL, e.g. http://127.0.0.1:54321 (no trailing slash). */
    public String url() {
        return "http://127.0.0.1:" + web.getPort();
    }

    /** Full URL of a UrlConfig constant, e.g. url("GET_USERINFO"). */
    public String url(String constant) {
        return url() + Paths.of(constant);
    }

    /** The IM address handed out in Imtoken.imlist: "127.0.0.1:PORT". */
    public String imAddress() {
        return "127.0.0.1:" + web.getPort();
    }

    /** The state; hold {@code synchronized (server.state())} while reading or changing it. */
    public State state() {
        return state;
    }

    /** Last SMS code issued to phone (any purpose), or null. */
    public String lastSmsCode(String phone) {
        synchronized (state) {
            return state.lastSms.get(phone);
        }
    }

    public void setCoins(String uid, long coins) {
        synchronized (state) {
            state.users.get(uid).coins = coins;
        }
    }

    public long coins(String uid) {
        synchronized (state) {
            return state.users.get(uid).coins;
        }
    }

    /** Sends the IM frame ["key", data] to every socket of uid; false when uid has none open. */
    public boolean pushIm(String uid, String key, Object data) {
        synchronized (state) {
            return im.push(uid, key, data);
        }
    }

    /** Sends the IM frame ["key", data] to every socket that joined the room. */
    public void pushRoom(String roomUid, String key, Object data) {
        synchronized (state) {
            im.pushRoom(roomUid, key, data);
        }
    }

    /** True when uid has an open, logged-in IM socket. */
    public boolean imOnline(String uid) {
        synchronized (state) {
            return im.userOnline(uid);
        }
    }

    /** Delivers a private message from one user to another, as the sender's client would with im.say. */
    public void imSay(String from, String to, String content) {
        synchronized (state) {
            im.store(state.users.get(from), to, content, 1);
        }
    }

    /** Sends uid a system notice (conversation 10000) with this title. */
    public void sendNotice(String uid, String title) {
        sendNotice(uid, title, 0, null);
    }

    /** Sends uid a system notice of a type the app opens (7: the rank list target). */
    public void sendNotice(String uid, String title, int type, String target) {
        synchronized (state) {
            im.notice(uid, title, type, target);
        }
    }

    /** Adds a system mail (conversation 10086) for everyone; jumpUrl may be null. */
    public void sendSysMail(String content, String jumpUrl) {
        synchronized (state) {
            im.sysMail(content, jumpUrl);
        }
    }

    /** The room's live ends: its viewers hear room.liveoffline. */
    public void endLive(String roomUid) {
        synchronized (state) {
            RoomModerationApi.endLive(state, im, roomUid);
        }
    }

    private final class Router extends Dispatcher {
        @Override
        public MockResponse dispatch(RecordedRequest request) {
            if ("websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
                return new MockResponse().withWebSocketUpgrade(im.listener(request.getRequestUrl()));
            }
            Reply reply;
            try {
                Req req = new Req(request);
                synchronized (state) {
                    Handler h = routes.get(req.path);
                    if (h != null) {
                        reply = h.handle(req);
                    } else if (req.path.startsWith(UploadApi.UPLOAD_PREFIX) && "POST".equals(req.method)) {
                        reply = upload.upload(req);
                    } else if (req.path.startsWith(UploadApi.FILES_PREFIX)) {
                        reply = upload.file(req);
                    } else {
                        reply = Reply.notFound();
                    }
                }
            } catch (Exception e) {
                reply = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes());
            }
            return new MockResponse().setResponseCode(reply.status)
                .setHeader("Content-Type", reply.contentType)
                .setBody(new Buffer().write(reply.body));
        }
    }
}
