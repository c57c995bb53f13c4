package com.solmera.xyclient.xytv.core.im.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

/**
 * Head of a server frame: ["key", data]. The key is an event name or the transaction id of the
 * request being answered; data is kept as JSON text (a bare number stays as its digits).
 */
public class ImMsgHead {

    private String key;
    private String data;

    /**
     * Returns false for empty text, text that is not a JSON array, or an empty key. Key and data
     * are cleared first, so one instance can be reused for every frame.
     */
    public boolean parse(String value) {
        key = "";
        data = "";
        if (value == null || value.isEmpty()) {
            return false;
        }
        try {
            JSONArray arr = JSON.parseArray(value);
            if (arr == null || arr.size() < 1) {
                return false;
            }
            key = arr.getString(0);
            if (arr.size() > 1 && arr.get(1) != null) {
                data = arr.getString(1);
            }
        } catch (Exception e) {
            return false;
        }
        return key != null && !key.isEmpty();
    }

    public String getKey() {
        return key;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ImMsgHead{key='" + key + "', data='" + data + "'}";
    }
}
