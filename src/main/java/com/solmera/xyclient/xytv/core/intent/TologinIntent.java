/*
 * Tells the login screen whether it was opened at app start or while the app was running, with an
 * optional push message.
 */
package com.solmera.xyclient.xytv.core.intent;

public class TologinIntent {
    public static final int LOGIN_FROM_RUNNINGAPP=2;//在app运行时
    public static final int LOGIN_FROM_STARTAPP=1;//开启app 时
    private String pushmsg;
    /**
     * Starts as the start-app case, so the no-argument constructor means LOGIN_FROM_STARTAPP.
     */
    private int from=LOGIN_FROM_STARTAPP;
    public TologinIntent() {
    }
    public TologinIntent(int from) {
        this.from=from;
    }

    public String getPushmsg() {
        return pushmsg;
    }

    public void setPushmsg(String pushmsg) {
        this.pushmsg = pushmsg;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }
}
