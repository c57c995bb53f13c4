package com.solmera.xyclient.xytv.core.room;

/**
 * A process-wide holder for the currently selected gift, bag and anchor ids. Both start as "" rather than
 * null.
 */
public class RoomCacheData {

    private String curSelGiftId="";
    private String curSelBagId="";
    private String curSelAnchorId="";

    public static RoomCacheData getInstance() {
        return RoomCacheData.LazyHolder.sInstance;
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * makes that single creation thread-safe.
     */
    private static class LazyHolder {
        private static final RoomCacheData sInstance = new RoomCacheData();
    }

    public String getCurSelGiftId() {
        return curSelGiftId;
    }

    public void setCurSelGiftId(String curSelGiftId) {
        this.curSelGiftId = curSelGiftId;
    }

    public String getCurSelBagId() {
        return curSelBagId;
    }

    public void setCurSelBagId(String curSelBagId) {
        this.curSelBagId = curSelBagId;
    }

    public String getCurSelAnchorId() {
        return curSelAnchorId;
    }
}
