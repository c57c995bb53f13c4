/* Stand-in for MobTools' UIHandler: delivers a message to the callback on the main looper. */
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private UIHandler() {
    }

    public static boolean sendEmptyMessage(final int what, final Handler.Callback callback) {
        return HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = what;
                callback.handleMessage(msg);
            }
        });
    }
}
