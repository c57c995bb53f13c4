package com.solmera.xyclient.xytv.core.event;

/**
 * Live reminder switched: remind 1 on, 0 off.
 */
public class RemindResultEvent {

    private int remind;

    public RemindResultEvent(int remind) {
        this.remind = remind;
    }

    public int getRemind() {
        return remind;
    }
}
