package com.solmera.xyclient.xytv.core.im.bean.im_sys;

public class UserMeta {
    private int last_read_index;
    private int unread_num;
    private long last_updated_at;

    public int getLast_read_index() {
        return last_read_index;
    }

    public void setLast_read_index(int last_read_index) {
        this.last_read_index = last_read_index;
    }

    public int getUnread_num() {
        return unread_num;
    }

    public void setUnread_num(int unread_num) {
        this.unread_num = unread_num;
    }

    public long getLast_updated_at() {
        return last_updated_at;
    }

    public void setLast_updated_at(long last_updated_at) {
        this.last_updated_at = last_updated_at;
    }
}
