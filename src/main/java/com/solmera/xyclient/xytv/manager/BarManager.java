package com.solmera.xyclient.xytv.manager;

import com.solmera.xyclient.xytv.core.event.BarInitEvent;
import com.solmera.xyclient.xytv.user.LocalUserInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the unread count of the Bar tab. The count arrives over IM (buluo.broadcasted, see
 * DMCore); getData re-publishes it with BarInitEvent so the tab badge can be drawn.
 */
public class BarManager {

    public static final BarManager INSTANCE = new BarManager();

    private int num = 0;

    private BarManager() {
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Drops the count when nobody is logged in, then posts BarInitEvent.
     */
    public void getData() {
        if (!LocalUserInfo.isUserInfoValid()) {
            num = 0;
        }
        EventBus.getDefault().post(new BarInitEvent());
    }
}
