/*
 * Records, per user uid and room uid, when a user joined a room, and turns incoming ImLoved
 * messages into LightUpEvent posts on the EventBus. addOrUpdateJoin creates or refreshes join
 * records in a nested map. addLightUp queues a LightUpBean and drains the queue through
 * sendLightUp, which reads that same map to decide whether each item is posted or dropped.
 * isSending stops a second drain from starting while one runs, and clear empties only the queue.
 */
package com.solmera.xyclient.xytv.manager;

import com.solmera.xyclient.xytv.core.event.LightUpEvent;
import com.solmera.xyclient.xytv.core.im.bean.ImLoved;
import com.solmera.xyclient.xytv.ui.bean.LightUpBean;
import com.solmera.xyclient.xytv.ui.bean.UserJoin;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LightUpManager {
    private static final int LIGHT_UP_DELAY_MILLIS = 10000;  //点亮间隔
    /**
     * Once the outer map holds more than 1000 users, the next addOrUpdateJoin drops every join
     * record, so 1001 entries become 0 and then 1 after the new insert.
     */
    private static final int USER_CACHE_MAX_SIZE = 1000; //数据限制最多1000个用户
    private boolean isSending = false;  //是否正在处理点亮发送
    private final Map<String, Map<String/*房间uid*/, UserJoin>> mAllUserJoinMap = new HashMap<>();//用于统计用户停留时间
    private final List<LightUpBean> lightUpBeanList = new LinkedList<>();//点亮队列

    private LightUpManager() {

    }

    public static LightUpManager getInstance() {
        return LazyHolder.sInstance;
    }

    public void addOrUpdateJoin(String uid, String roomUid) {
        if (mAllUserJoinMap.size() > USER_CACHE_MAX_SIZE) {
            mAllUserJoinMap.clear();
        }
        Map<String, UserJoin> userJoinMap = mAllUserJoinMap.get(uid);
        if (userJoinMap == null) {
            userJoinMap = new HashMap<>();
            mAllUserJoinMap.put(uid, userJoinMap);
        }
        UserJoin userJoin = userJoinMap.get(roomUid);
        if (userJoin == null) {
            userJoin = new UserJoin(System.currentTimeMillis());
            userJoinMap.put(roomUid, userJoin);
        } else {
            userJoin.update(System.currentTimeMillis());
        }
    }

    public void addLightUp(ImLoved imLoved, String roomUid) {
        lightUpBeanList.add(new LightUpBean(imLoved, roomUid));
        if (!isSending) {
            sendLightUp();
        }
    }

    private void sendLightUp() {
        // Drains by recursion: the head item is handled and removed, the flag is reset, and the
        // method calls itself, so each queued item adds one stack frame until the list is empty.
        if (lightUpBeanList.size() > 0 && !isSending) {
            isSending = true;
            LightUpBean lightUpBean = lightUpBeanList.get(0);
            String uid = lightUpBean.getImLoved().getUid();
            String roomUid = lightUpBean.getRoom_uid();
            Map<String, UserJoin> userJoinMap = mAllUserJoinMap.get(uid);
            // A light-up from a user with no join record gets one stamped now, so its join time is
            // only milliseconds old when the check below runs.
            if (userJoinMap == null) {
                userJoinMap = new HashMap<>();
                mAllUserJoinMap.put(uid, userJoinMap);
            }
            UserJoin userJoin = userJoinMap.get(roomUid);
            if (userJoin == null) {
                userJoin = new UserJoin(System.currentTimeMillis());
                userJoinMap.put(roomUid, userJoin);
            }
            // Posts only when the record isn't already marked lit and either getLastJoinTime() is
            // 0 or more than 10000 ms have passed since getJoinTime(), so joining at 0 ms and
            // being loved at 12000 ms passes. Marking the record lit first makes later queued
            // items for that user and room drop while the mark stays set.
            if ((userJoin.getLastJoinTime() == 0 || System.currentTimeMillis() - userJoin.getJoinTime() > LIGHT_UP_DELAY_MILLIS) &&
                    !userJoin.isLightUped()) {  //规避在10s间隔之内出现多次点亮的问题
                userJoin.setLightUped(true);
                EventBus.getDefault().post(new LightUpEvent(lightUpBeanList.get(0).getImLoved()));
            }
            lightUpBeanList.remove(0);
            isSending = false;
            sendLightUp();
        }
    }

    public void clear(){
        lightUpBeanList.clear();
        isSending = false;
    }

    private static class LazyHolder {
        private static final LightUpManager sInstance = new LightUpManager();
    }
}
