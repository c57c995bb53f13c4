package com.solmera.xyclient.xytv.update;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET of a small text document, such as the update version XML.
 */
public class HttpDownLoad {

    private static final String TAG = "HttpDownLoad";
    private static final int TIMEOUT_MS = 15000;

    /**
     * Returns the body of url as UTF-8 text, or "" on any failure or non-2xx answer. With
     * noCache the request asks caches not to answer.
     */
    public static String download(String url, boolean noCache) {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setUseCaches(!noCache);
            if (noCache) {
                conn.setRequestProperty("Cache-Control", "no-cache");
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                Log.d(TAG, "download " + url + " answered " + code);
                return "";
            }
            in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "download " + url + " failed", e);
            return "";
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
