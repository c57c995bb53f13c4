/* Stand-in for the old KSY record library's StreamStatusEventHandler: its two listener interfaces. */
package com.ksy.recordlib.service.stats;

public class StreamStatusEventHandler {
    public interface OnStatusErrorListener {
        void onError(int what, int extra1, int extra2, String msg);
    }

    public interface OnStatusInfoListener {
        void onInfo(int what, int extra1, int extra2, String msg);
    }
}
