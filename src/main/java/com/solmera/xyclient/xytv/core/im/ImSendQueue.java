/*
 * Tracks chat messages awaiting acknowledgement, keyed by transaction id, in one shared instance.
 * add registers a message, and feedback stamps the acknowledged index, removes the message and
 * returns it; both lock the instance.
 */
package com.solmera.xyclient.xytv.core.im;

import android.util.Log;

import com.solmera.xyclient.xytv.ui.bean.ChatMessage;

import java.util.LinkedHashMap;
import java.util.Map;

public class ImSendQueue {

    private static final String TAG = "IMSendQueue";


    private static class LazyHolder {
        private static final ImSendQueue sInstance = new ImSendQueue();
    }

    public static ImSendQueue getInstance() {
        synchronized (ImSendQueue.class) {
            return LazyHolder.sInstance;
        }
    }

    private Map<String, ChatMessage> sendingMsg = new LinkedHashMap<String, ChatMessage>();

    private ImSendQueue() {
    }

    public synchronized void add(ChatMessage msg) {
        // A repeated transaction id replaces the earlier message.
        sendingMsg.put(msg.getTrancationId(), msg);
    }

    public synchronized ChatMessage feedback(String transcationID, long index) {
        ChatMessage item = null;
        // An index of zero or below, or an unknown id, returns null and leaves the queue
        // unchanged.
        if (index > 0 && sendingMsg != null && sendingMsg.containsKey(transcationID)) {
            item = sendingMsg.get(transcationID);
            item.setIndex(index);
            Log.d(TAG,"item:"+item.toString());
            sendingMsg.remove(transcationID);
        }
        return item;
    }

}
