/*
 * A Runnable that holds its target weakly and runs the subclass's execute with it only if the
 * target has not been collected; otherwise run does nothing.
 */
package com.solmera.xyclient.xytv.framework.callback;

import java.lang.ref.WeakReference;

/**
 * 弱引用持有者执行操作
 */
public abstract class WeakRunable<T> implements Runnable {
    private WeakReference<T> weakReference;

    public WeakRunable(T t) {
        super();
        this.weakReference = new WeakReference<T>(t);
    }

    @Override
    public void run() {
        if (weakReference != null && weakReference.get() != null) {
            execute(weakReference.get());
        }
    }

    protected abstract void execute(T t);
}
