// Stand-in backend for tests and the start example: upload signing and the UPYUN form-upload stand-in.
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * The *_UPLOAD_SIGNINFO endpoints hand out a PicSignItem {bucket, policy, signature, url}; the upload SDK posts a
 * multipart form (file, policy, signature) to /upyun/&lt;bucket&gt; here, which stores the file under the policy's
 * save-key and answers as UPYUN does: {"code":200, "message":"ok", "url":"/files/…"}; GET of that path gives the file.
 */
final class UploadApi extends Api {
    static final String UPLOAD_PREFIX = "/upyun/";
    static final String FILES_PREFIX = "/files/";
    private final String formSecret;

    UploadApi(State s) {
        super(s);
        formSecret = s.randomHex(16);
    }

    @Override
    void register(Map<String, Handler> r) {
        add(r, "LIVE_GET_UPLOAD_SIGNINFO", req -> sign(req, "cover", req.p("filename")));
        add(r, "GET_HEAD_UPLOAD_SIGNINFO", req -> sign(req, "head", "head.jpg"));
        add(r, "GET_ID_UPLOAD_SIGNINFO", req -> sign(req, "idcard", "id.jpg"));
        add(r, "UP_SHARE_PIC", req -> sign(req, "share", "share.jpg"));
    }

    private Reply sign(Req req, String bucket, String filename) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        int dot = filename.lastIndexOf('.');
        String ext = dot < 0 ? ".jpg" : filename.substring(dot);
        JSONObject policy = new JSONObject(true);
        policy.put("bucket", bucket);
        policy.put("save-key", FILES_PREFIX + bucket + "/" + me.uid + "_" + s.randomHex(6) + ext);
        policy.put("expiration", System.currentTimeMillis() / 1000 + 1800);
        String policyText = Base64.getEncoder().encodeToString(policy.toJSONString().getBytes(StandardCharsets.UTF_8));
        String signature = State.md5(policyText + "&" + formSecret);
        s.uploadPolicies.put(policyText, signature);
        JSONObject o = new JSONObject(true);
        o.put("bucket", bucket);
        o.put("policy", policyText);
        o.put("signature", signature);
        o.put("url", s.baseUrl() + UPLOAD_PREFIX + bucket);
        return Reply.ok(o);
    }

    /** POST /upyun/&lt;bucket&gt;: the form upload. */
    Reply upload(Req req) {
        Map<String, byte[]> parts = new HashMap<>();
        Map<String, String> names = new HashMap<>();
        parseMultipart(req, parts, names);
        String policyText = parts.containsKey("policy") ? new String(parts.get("policy"), StandardCharsets.UTF_8) : "";
        String signature = parts.containsKey("signature") ? new String(parts.get("signature"), StandardCharsets.UTF_8) : "";
        String issued = s.uploadPolicies.get(policyText);
        if (issued == null || !issued.equals(signature)) {
            return upyun(401, "signature error", null);
        }
        JSONObject policy = JSON.parseObject(new String(Base64.getDecoder().decode(policyText), StandardCharsets.UTF_8));
        if (!req.path.equals(UPLOAD_PREFIX + policy.getString("bucket"))) {
            return upyun(403, "bucket not match", null);
        }
        if (policy.getLongValue("expiration") < System.currentTimeMillis() / 1000) {
            return upyun(403, "policy expired", null);
        }
        if (!parts.containsKey("file")) {
            return upyun(400, "file missing", null);
        }
        String key = policy.getString("save-key");
        s.files.put(key, parts.get("file"));
        s.lastUploads.put(key.substring(0, key.lastIndexOf('_')), key);
        s.uploadPolicies.remove(policyText);
        return upyun(200, "ok", key);
    }

    /** GET /files/…: a stored upload, else a placeholder for a picture the seed names. */
    Reply file(Req req) {
        byte[] data = s.files.get(req.path);
        if (data == null && s.seedPictures.contains(req.path)) {
            return new Reply(200, "image/png", PLACEHOLDER);
        }
        return data == null ? Reply.notFound() : new Reply(200, "application/octet-stream", data);
    }

    /** A small grey PNG. */
    private static final byte[] PLACEHOLDER = placeholder();

    private static byte[] placeholder() {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                img.setRGB(x, y, 0xBDBDBD);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static Reply upyun(int code, String message, String url) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("message", message);
        if (url != null) {
            o.put("url", url);
            o.put("time", System.currentTimeMillis() / 1000);
        }
        Reply r = Reply.json(o.toJSONString());
        return new Reply(code, r.contentType, r.body);
    }

    /** Splits a multipart/form-data body into name → bytes (and name → filename). */
    private static void parseMultipart(Req req, Map<String, byte[]> parts, Map<String, String> names) {
        String type = req.header("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = type.substring(b + 9).replace("\"", "");
        int semi = boundary.indexOf(';');
        if (semi >= 0) {
            boundary = boundary.substring(0, semi);
        }
        byte[] body = req.body;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            String name = attr(headers, "name");
            if (name != null) {
                int dataEnd = next - 2; // CRLF before the delimiter
                byte[] data = new byte[Math.max(0, dataEnd - (headerEnd + 4))];
                System.arraycopy(body, headerEnd + 4, data, 0, data.length);
                parts.put(name, data);
                String filename = attr(headers, "filename");
                if (filename != null) {
                    names.put(name, filename);
                }
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        String k = " " + key + "=\"";
        int i = headers.indexOf(k);
        if (i < 0) {
            k = ";" + key + "=\"";
            i = headers.indexOf(k);
        }
        if (i < 0) {
            return null;
        }
        int end = headers.indexOf('"', i + k.length());
        return end < 0 ? null : headers.substring(i + k.length(), end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
