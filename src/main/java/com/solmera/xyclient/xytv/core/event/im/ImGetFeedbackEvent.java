package com.solmera.xyclient.xytv.core.event.im;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solmera.xyclient.xytv.utils.StringUtils;

/**
 * Reply to im.get: data maps message index to message; preIndex is the largest index in it (0
 * when empty).
 */
public class ImGetFeedbackEvent {

    private String data;
    private long preIndex;

    public ImGetFeedbackEvent(String data) {
        this.data = data;
        try {
            JSONObject map = StringUtils.isEmpty(data) ? null : JSON.parseObject(data);
            if (map != null) {
                for (String key : map.keySet()) {
                    try {
                        preIndex = Math.max(preIndex, Long.parseLong(key));
                    } catch (NumberFormatException e) {
                        // not an index
                    }
                }
            }
        } catch (Exception e) {
            preIndex = 0;
        }
    }

    public String getData() {
        return data;
    }

    public long getPreIndex() {
        return preIndex;
    }
}
