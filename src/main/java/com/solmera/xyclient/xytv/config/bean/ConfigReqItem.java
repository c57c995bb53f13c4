package com.solmera.xyclient.xytv.config.bean;

import com.solmera.xyclient.xytv.utils.TimeUtils;

/**
 * Records when a config key was last requested, so the same key is fetched again only after
 * REGET_INTERVAL ms.
 */
public class ConfigReqItem {
    private static final long REGET_INTERVAL = 60 * 1000;

    private final String key;
    private long time; // ms, from TimeUtils.gettime()

    public ConfigReqItem(String key, long time) {
        this.key = key;
        this.time = time;
    }

    public String getKey() {
        return key;
    }

    /**
     * True once REGET_INTERVAL has passed since the last request; the request time then moves to
     * now.
     */
    public boolean isValid() {
        long now = TimeUtils.gettime();
        if (now - time >= REGET_INTERVAL) {
            time = now;
            return true;
        }
        return false;
    }
}
