// Stand-in backend for tests and the start example: one parsed HTTP request.
package stubserver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

/** Method, path, query + form parameters and the caller's identity headers of one request. */
public final class Req {
    public final String method;
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final RecordedRequest raw;
    public final byte[] body;

    Req(RecordedRequest request) {
        raw = request;
        method = request.getMethod();
        HttpUrl url = request.getRequestUrl();
        path = url.encodedPath();
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        body = request.getBody().readByteArray();
        String type = request.getHeader("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, java.nio.charset.StandardCharsets.UTF_8));
        }
    }

    private void parseForm(String text) {
        if (text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                params.put(k, v);
            }
        }
    }

    public String header(String name) {
        return raw.getHeader(name);
    }

    /** The parameter, or "" when absent. */
    public String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    public int intP(String name, int def) {
        try {
            return Integer.parseInt(p(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The User-Uid header, or "". */
    public String uid() {
        String v = header("User-Uid");
        return v == null ? "" : v.trim();
    }

    public String token() {
        String v = header("User-Token");
        return v == null ? "" : v.trim();
    }
}
