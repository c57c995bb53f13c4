package com.solmera.xyclient.xytv.core.im.bean.im_sys;

public class ServerMeta {
    private int max_index;
    private long last_updated_at;

    public int getMax_index() {
        return max_index;
    }

    public void setMax_index(int max_index) {
        this.max_index = max_index;
    }

    public long getLast_updated_at() {
        return last_updated_at;
    }

    public void setLast_updated_at(long last_updated_at) {
        this.last_updated_at = last_updated_at;
    }
}
