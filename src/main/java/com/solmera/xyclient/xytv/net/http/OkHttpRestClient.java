/*
 * Wraps one OkHttpClient behind asynchronous GET and POST calls plus one blocking POST. For
 * HttpResponse handlers the path is request, then send, then enqueue, then handleBody, then
 * postSuccess or postFailure. The handler object stores the url, params and method, so send can
 * rebuild the same request after a wait round or a token retry. AsyncHttpResponseHandler callers
 * take a separate path through requestLoopj, which passes on status, headers and raw bytes with no
 * envelope parsing or retry. The header map and the client reference are shared mutable state,
 * each guarded by its own lock.
 */
package com.solmera.xyclient.xytv.net.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.manager.TokenManager;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.callback.HttpResponse;
import com.solmera.xyclient.xytv.net.callback.HttpTextResponse;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.utils.LogPrint;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp client: RestClient shares the one from getInstance, each NGB client makes its own. GET
 * sends the params as query string, POST as a UTF-8 form body; every request carries the headers
 * set here. Answers reach the handlers on the main looper.
 * <p>
 * Envelope handlers: a request sent while TokenManager is refreshing the token waits (up to
 * MAX_WAIT_COUNT rounds); an answer with errcode ERRCODE_TOKEN_INVALID starts a refresh and the
 * request is sent again, at most MAX_TRY_COUNT times.
 */
public class OkHttpRestClient {
    private static final String TAG = "OkHttpRestClient";

    /** errcode of an expired access token. */
    public static final int ERRCODE_TOKEN_INVALID = 50001;
    /**
     * Pause in milliseconds between checks of TokenManager.isRefreshing() while a request waits,
     * so the longest wait is MAX_WAIT_COUNT times 500 ms.
     */
    private static final long WAIT_REFRESH_DELAY = 500;

    /**
     * volatile is needed for double-checked locking, so another thread never sees a partly built
     * instance through the unlocked first read.
     */
    private static volatile OkHttpRestClient instance;

    /**
     * Never changed in place: setCertificates and setAgent swap in a rebuilt client, and reads go
     * through client(), so all of them share the instance lock.
     */
    private OkHttpClient mClient;
    /**
     * Guarded by synchronizing on the map itself in addHeader and buildRequest; LinkedHashMap
     * keeps the order in which the headers were set.
     */
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    /**
     * Bound to the main looper, so every handler callback, every wait poll and every retry runs on
     * the main thread, whichever thread posted it.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Each instance starts with a default OkHttpClient and its own empty header map.
     */
    OkHttpRestClient() {
        mClient = new OkHttpClient();
    }

    /**
     * The unlocked first check skips the lock once the instance exists; the second check inside
     * the lock stops two threads that both saw null from each creating one.
     */
    public static OkHttpRestClient getInstance() {
        if (instance == null) {
            synchronized (OkHttpRestClient.class) {
                if (instance == null) {
                    instance = new OkHttpRestClient();
                }
            }
        }
        return instance;
    }

    /** Adds the headers to those sent with every request. */
    public void setHeader(Map<String, String> headers) {
        // A null map is ignored; each entry goes through addHeader, so it takes the header lock
        // and overwrites any value already set for that key.
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            addHeader(entry.getKey(), entry.getValue());
        }
    }

    /** Sets one header sent with every request; null is sent as an empty value. */
    public void addHeader(String key, String value) {
        // put replaces an earlier value for the same key, and buildRequest uses header(), which
        // also replaces, so each key is sent once with its latest value.
        synchronized (mHeaders) {
            mHeaders.put(key, value == null ? "" : value);
        }
    }

    /** Trusts the X.509 certificates in the stream for HTTPS. */
    public void setCertificates(InputStream certificates) {
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            Collection<? extends Certificate> certs = factory.generateCertificates(certificates);
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) creates an empty keystore; setCertificateEntry would throw on a
            // keystore that was never loaded.
            keyStore.load(null, null);
            int index = 0;
            for (Certificate cert : certs) {
                // The aliases are cert0, cert1 and so on, in stream order, so every certificate in
                // the stream gets its own entry.
                keyStore.setCertificateEntry("cert" + (index++), cert);
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            TrustManager[] trustManagers = tmf.getTrustManagers();
            // OkHttp's sslSocketFactory takes the X509TrustManager alongside the factory, so the
            // first manager from the default-algorithm factory is cast and passed in.
            X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, null);
            synchronized (this) {
                // newBuilder carries over the current settings, such as a proxy from setAgent, so
                // the two setters combine in either order.
                mClient = mClient.newBuilder().sslSocketFactory(sslContext.getSocketFactory(), trustManager).build();
            }
        } catch (Exception e) {
            // Any failure, such as unreadable certificate data or a missing algorithm, is only
            // logged, and the client keeps its previous TLS setup.
            LogPrint.e(TAG, "setCertificates: " + e);
        } finally {
            try {
                // The stream is closed on success and on failure alike.
                certificates.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Sends every request through the HTTP proxy ip:port. */
    public synchronized void setAgent(String ip, int port) {
        // Rebuilds the client from the current one and keeps its other settings; calls already
        // created keep running on the previous client.
        mClient = mClient.newBuilder().proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(ip, port))).build();
    }

    /** Cancels the queued and running requests whose handler has this tag. */
    public void cancel(Object tag) {
        // A null tag returns at once; other tags are matched with equals against Request.tag().
        if (tag == null) {
            return;
        }
        // The current client is read once, so both loops use the same dispatcher even if the
        // client is swapped meanwhile.
        OkHttpClient client = client();
        // Queued calls are checked first, then running ones; a cancelled call reports an
        // IOException to its Callback.onFailure, so envelope handlers still get onFailure.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * HttpHeadResponse handlers get the body parsed into an HttpHead by parseHead;
     * HttpTextResponse handlers get the body text unchanged.
     */
    public <E> void getAsyn(String url, Map<String, String> params, HttpHeadResponse<E> handler) {
        request(url, params, false, handler);
    }

    public void getAsyn(String url, Map<String, String> params, HttpTextResponse handler) {
        request(url, params, false, handler);
    }

    public <E> void postAsyn(String url, Map<String, String> params, HttpHeadResponse<E> handler) {
        request(url, params, true, handler);
    }

    public void postAsyn(String url, Map<String, String> params, HttpTextResponse handler) {
        request(url, params, true, handler);
    }

    /** loopj handler: gets the raw answer in onSuccess/onFailure on the main looper. */
    public void getAsyn(String url, Map<String, String> params, AsyncHttpResponseHandler handler) {
        requestLoopj(url, params, false, handler);
    }

    /** loopj handler: gets the raw answer in onSuccess/onFailure on the main looper. */
    public void postAsyn(String url, Map<String, String> params, AsyncHttpResponseHandler handler) {
        requestLoopj(url, params, true, handler);
    }

    /**
     * Synchronous POST on the calling thread; returns the body text.
     *
     * @throws IOException on network failure or a non-2xx answer
     */
    public String postAsString(String url, Map<String, String> params) throws IOException {
        // Blocks the calling thread, so call it from a worker; Android refuses network access on
        // the main thread. It has no tag, so cancel() cannot reach it.
        Response response = client().newCall(buildRequest(url, params, true, null)).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            // A missing body gives "" rather than null.
            return response.body() == null ? "" : response.body().string();
        } finally {
            // Closing in finally releases the connection when the status check throws as well.
            response.close();
        }
    }

    /**
     * Synchronized on this, like setCertificates and setAgent, so a caller always sees the most
     * recently swapped client.
     */
    private synchronized OkHttpClient client() {
        return mClient;
    }

    private Request buildRequest(String url, Map<String, String> params, boolean post, Object tag) {
        // The tag may be null; such a request can never be matched by cancel().
        Request.Builder builder = new Request.Builder().tag(tag);
        synchronized (mHeaders) {
            for (Map.Entry<String, String> entry : mHeaders.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getKey() != null) {
                        form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                    }
                }
            }
            builder.url(url).post(form.build());
        } else {
            // HttpUrl.get throws IllegalArgumentException for a malformed url or a non-http(s)
            // scheme; send and requestLoopj catch this and report it as a failure.
            HttpUrl httpUrl = HttpUrl.get(url);
            if (params != null) {
                HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getKey() != null) {
                        urlBuilder.addQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                    }
                }
                httpUrl = urlBuilder.build();
            }
            builder.url(httpUrl).get();
        }
        return builder.build();
    }

    /** Token requests themselves never wait for a refresh. */
    private static boolean isTokenUrl(String url) {
        // Matching is exact string equality on the base url, so any other spelling of the two auth
        // URLs counts as a normal request.
        return url != null && (url.equals(UrlConfig.AUTH_REFRESH_TOKEN) || url.equals(UrlConfig.AUTH_ACCESS_TOKEN));
    }

    private <T> void request(final String url, final Map<String, String> params, final boolean post,
                             final HttpResponse<T> handler) {
        // The handler keeps url, params and method so that send can rebuild the same request for
        // each wait round or retry without the caller's help.
        handler.setBaseUrl(url);
        handler.setParamMap(params);
        handler.setPost(post);
        send(handler);
    }

    /**
     * Sends the request kept in the handler, or waits while the token is being refreshed.
     */
    private <T> void send(final HttpResponse<T> handler) {
        // Waits only when all three hold: the url is not a token URL, a refresh is running, and
        // wait rounds are left. Once MAX_WAIT_COUNT polls have passed, the request is sent even if
        // the refresh is still running.
        if (!isTokenUrl(handler.getBaseUrl()) && TokenManager.getInstance().isRefreshing()
                && handler.getWaitRefreshCount() < HttpResponse.MAX_WAIT_COUNT) {
            // The wait count lives on the handler and is not reset in this class, so a retry after
            // a refresh draws on the same wait budget.
            handler.increaseWaitCount();
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    send(handler);
                }
            }, WAIT_REFRESH_DELAY);
            return;
        }
        Request request;
        try {
            // Building can throw on a bad url; postFailure turns that into an onFailure on the
            // main looper, so the caller still gets exactly one callback.
            request = buildRequest(handler.getBaseUrl(), handler.getParamMap(), handler.isPost(), handler.getTag());
        } catch (final Exception e) {
            postFailure(handler, e);
            return;
        }
        // OkHttp runs these callbacks on its own threads; every result is posted back to the
        // handler through mMainHandler.
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailure(handler, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx answer is a failure and its body is never parsed, so the token
                    // retry applies only to 2xx answers.
                    if (!response.isSuccessful()) {
                        postFailure(handler, new IOException("HTTP " + response.code() + " " + handler.getBaseUrl()));
                        return;
                    }
                    // The body is read in full on the OkHttp thread before the finally block
                    // closes the response.
                    String body = response.body() == null ? "" : response.body().string();
                    handleBody(handler, response.code(), body);
                } catch (Exception e) {
                    // This also catches parse errors thrown by fastjson inside handleBody, so
                    // malformed JSON reaches onFailure instead of escaping the callback.
                    postFailure(handler, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * When retryAfterRefresh accepts, no callback is posted now; the re-sent request delivers one
     * later. Otherwise onSuccess gets the parsed HttpHead, or the raw text, cast to the handler's
     * T. An answer that carries the token errcode after the retries are used up also goes to
     * onSuccess.
     */
    @SuppressWarnings("unchecked")
    private <T> void handleBody(HttpResponse<T> handler, int statusCode, String body) {
        if (handler instanceof HttpHeadResponse) {
            HttpHead<?> head = parseHead((HttpHeadResponse<?>) handler, body);
            // When parsing yields null, the errcode check is skipped and onSuccess receives null.
            if (head != null && head.getErrcode() == ERRCODE_TOKEN_INVALID && retryAfterRefresh(handler)) {
                return;
            }
            postSuccess(handler, statusCode, (T) head);
        } else {
            // A text handler is checked for the token errcode only if isTokenInvalidSensitive() is
            // true; otherwise the raw text passes through even when it carries that errcode.
            if (handler instanceof HttpTextResponse && ((HttpTextResponse) handler).isTokenInvalidSensitive()
                    && errcodeOf(body) == ERRCODE_TOKEN_INVALID && retryAfterRefresh(handler)) {
                return;
            }
            postSuccess(handler, statusCode, (T) body);
        }
    }

    /**
     * Starts a token refresh (if none runs) and sends the request again once it is done. Returns
     * false when the request has already been tried MAX_TRY_COUNT times.
     */
    private <T> boolean retryAfterRefresh(final HttpResponse<T> handler) {
        // Token URLs never retry, so a refresh call answered with the invalid-token errcode cannot
        // start another refresh. Each accepted retry adds one to the handler's request count, and
        // once the count reaches MAX_TRY_COUNT the answer goes to onSuccess instead.
        if (isTokenUrl(handler.getBaseUrl()) || handler.getRequestCount() >= HttpResponse.MAX_TRY_COUNT) {
            return false;
        }
        handler.increaseRequestCount();
        // Posted to the main looper so the isRefreshing check and refreshToken run on the main
        // thread rather than an OkHttp thread.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                TokenManager tokenManager = TokenManager.getInstance();
                if (!tokenManager.isRefreshing()) {
                    // A refresh starts only when none is running, so several requests that fail
                    // together share one refresh.
                    tokenManager.refreshToken(true);
                }
                // send is called straight away; it waits in WAIT_REFRESH_DELAY rounds only if
                // isRefreshing reports true at that moment.
                send(handler);
            }
        });
        return true;
    }

    /**
     * Returns 0 when the body fails to parse, is not a JSON object, or has no errcode, because
     * getIntValue gives 0 for a missing key; so such bodies never match ERRCODE_TOKEN_INVALID.
     */
    private static int errcodeOf(String body) {
        try {
            Object json = JSON.parse(body);
            if (json instanceof JSONObject) {
                return ((JSONObject) json).getIntValue("errcode");
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * TYPE_OBJECT: data is converted to the handler's class. TYPE_LIST: the data array (or the
     * array in data's "data"/"list" field) becomes dataList.
     */
    private static <E> HttpHead<E> parseHead(HttpHeadResponse<E> handler, String body) {
        Class<E> clazz = handler.getClazz();
        // Every type other than TYPE_LIST takes the typed path, where fastjson binds the whole
        // envelope to HttpHead<E>, with E taken from the handler's class.
        if (handler.getType() != HttpHeadResponse.TYPE_LIST) {
            return JSON.parseObject(body, new TypeReference<HttpHead<E>>(clazz) {});
        }
        // The list path reads the envelope by hand; a body that parses to null gives a null head.
        JSONObject json = JSON.parseObject(body);
        if (json == null) {
            return null;
        }
        HttpHead<E> head = new HttpHead<>();
        head.setErrcode(json.getIntValue("errcode"));
        head.setMsg(json.getString("msg"));
        Object data = json.get("data");
        // For example, {"data":{"list":[...]}} takes data.list. If data has a "data" key, that
        // value wins, even if it is not an array and a "list" key is also present.
        if (data instanceof JSONObject) {
            JSONObject dataObj = (JSONObject) data;
            data = dataObj.containsKey("data") ? dataObj.get("data") : dataObj.get("list");
        }
        // A JSONArray is converted element by element to clazz.
        if (data instanceof JSONArray) {
            List<E> list = ((JSONArray) data).toJavaList(clazz);
            head.setDataList(list);
        } else if (data instanceof String) {
            // A string is parsed as JSON array text, for example "data":"[{\"a\":1}]". Any other
            // value, such as null, a number or an object, leaves dataList unset.
            head.setDataList(JSON.parseArray((String) data, clazz));
        }
        return head;
    }

    /**
     * Always delivered through the main looper, even when called from an OkHttp thread.
     */
    private <T> void postSuccess(final HttpResponse<T> handler, final int statusCode, final T result) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onSuccess(statusCode, result);
            }
        });
    }

    private <T> void postFailure(final HttpResponse<T> handler, final Exception e) {
        // Logged on the calling thread, before the callback is posted.
        LogPrint.e(TAG, "request failed: " + handler.getBaseUrl() + " " + e);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onFailure(e);
            }
        });
    }

    /**
     * Follows loopj's lifecycle: start first, then exactly one success or failure, then finish,
     * all on the main looper, with no token wait or retry.
     */
    private void requestLoopj(String url, Map<String, String> params, boolean post,
                              final AsyncHttpResponseHandler handler) {
        // Start is posted before the request is built; the main looper runs posts in order, so a
        // build failure still arrives as start, then failure, then finish.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.sendStartMessage();
            }
        });
        Request request;
        try {
            request = buildRequest(url, params, post, handler.getTag());
        } catch (final Exception e) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A status of 0 with null headers and body marks a failure that got no HTTP
                    // answer.
                    handler.sendFailureMessage(0, null, null, e);
                    handler.sendFinishMessage();
                }
            });
            return;
        }
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendFailureMessage(0, null, null, e);
                        handler.sendFinishMessage();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Headers are copied into loopj's Header type before the body is read and the
                // response is closed.
                final int code = response.code();
                final Header[] headers = new Header[response.headers().size()];
                for (int i = 0; i < headers.length; i++) {
                    headers[i] = new BasicHeader(response.headers().name(i), response.headers().value(i));
                }
                byte[] bytes = null;
                IOException error = null;
                try {
                    // The body is read whatever the status, so a non-2xx answer's body reaches
                    // sendFailureMessage.
                    bytes = response.body() == null ? new byte[0] : response.body().bytes();
                } catch (IOException e) {
                    error = e;
                } finally {
                    response.close();
                }
                final byte[] body = bytes;
                // A read error takes priority, then a non-2xx status as "HTTP code"; otherwise the
                // answer is a success. For example, a 404 with a readable body gives a failure
                // with code 404, its headers and its body.
                final Throwable failure = error != null ? error
                        : (response.isSuccessful() ? null : new IOException("HTTP " + code));
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            handler.sendSuccessMessage(code, headers, body);
                        } else {
                            handler.sendFailureMessage(code, headers, body, failure);
                        }
                        // finish follows both success and failure, so the handler's finish step
                        // always runs once per answer.
                        handler.sendFinishMessage();
                    }
                });
            }
        });
    }
}
