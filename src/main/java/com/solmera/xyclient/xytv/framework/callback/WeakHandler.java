/*
 * A Handler that holds its owner weakly, so queued messages do not keep the owner reachable. Each
 * message is passed with the owner to the subclass hook only while the owner is alive, and is
 * dropped otherwise.
 */
package com.solmera.xyclient.xytv.framework.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 弱引用持有者的消息处理，防止Handler造成的内存泄漏
 */
public abstract class WeakHandler<T> extends Handler {
    private WeakReference<T> weakReference;

    public WeakHandler(T t) {
        // Handler's no-argument constructor binds to the Looper of the constructing thread.
        super();
        this.weakReference = new WeakReference<T>(t);
    }

    public WeakHandler(Looper looper, T t) {
        super(looper);
        this.weakReference = new WeakReference<T>(t);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (weakReference != null && weakReference.get() != null) {
            handleMessage(weakReference.get(), msg);
        }
    }

    public abstract void handleMessage(T t, Message msg);
}
