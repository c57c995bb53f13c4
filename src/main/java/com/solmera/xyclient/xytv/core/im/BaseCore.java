/*
 * Base for IM message handlers. sendMsg records an optional tag in a synchronized set and sends
 * the text through the shared ImCore socket. Subclasses implement recvMsg and call hasKey, which
 * removes a tag once it matches, so each tag is matched by only one reply.
 */
package com.solmera.xyclient.xytv.core.im;

import com.solmera.xyclient.xytv.core.im.bean.ImMsgHead;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseCore {
    private final Set<String> keySet = new HashSet<>();

    private synchronized void addKey(String key) {
        keySet.add(key);
    }

    protected synchronized boolean hasKey(String key) {
        boolean ret = false;
        if (keySet.contains(key)) {
            ret = true;
            keySet.remove(key);
        }
        return ret;
    }

    public abstract boolean recvMsg(ImMsgHead imMsgHead);

    public int sendMsg(String msg) {
        return sendMsg(msg, null);
    }

    public int sendMsg(String msg, String tag) {
        if (!StringUtils.isEmpty(tag)) {
            addKey(tag);
        }

        return ImCore.getInstance().sendMsg(msg);
    }
}
