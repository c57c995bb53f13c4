package com.solmera.xyclient.xytv.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the speech recogniser's dictation result.
 */
public class JsonParser {

    /**
     * Joins the first candidate word of every segment: {"ws":[{"cw":[{"w":"你好"}]}, ...]}.
     * Text that is not such JSON gives what was read so far.
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONObject joResult = new JSONObject(json);
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (JSONException e) {
            LogPrint.e("JsonParser", e);
        }
        return ret.toString();
    }
}
