package com.solmera.xyclient.xytv.core.im.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Sender extras forwarded with room messages: {"level":n,"superAdmin":0 or 1}, given as a JSON
 * object or as its text.
 */
public class ImForwardData {

    private int level;
    private int superAdmin;

    /**
     * Returns false for empty text or text that is not a JSON object; level and superAdmin are
     * then 0.
     */
    public boolean parse(String value) {
        level = 0;
        superAdmin = 0;
        if (value == null || value.isEmpty()) {
            return false;
        }
        try {
            JSONObject obj = JSON.parseObject(value);
            if (obj == null) {
                return false;
            }
            level = obj.getIntValue("level");
            superAdmin = obj.getIntValue("superAdmin");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public int getLevel() {
        return level;
    }

    public int getSuperAdmin() {
        return superAdmin;
    }
}
