package com.solmera.xyclient.xytv.core.im.bean;

/**
 * Data of room.liveoffline: {room_uid, data:{tip, viewers, share_url}}.
 */
public class ImLiveOffline {

    private String room_uid;
    private OfflineData data;

    public String getRoom_uid() {
        return room_uid;
    }

    public void setRoom_uid(String room_uid) {
        this.room_uid = room_uid;
    }

    public OfflineData getData() {
        return data;
    }

    public void setData(OfflineData data) {
        this.data = data;
    }

    /**
     * What the room shows after the anchor went offline.
     */
    public static class OfflineData {
        private String tip;
        private int viewers;
        private String share_url;

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public int getViewers() {
            return viewers;
        }

        public void setViewers(int viewers) {
            this.viewers = viewers;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }
    }
}
