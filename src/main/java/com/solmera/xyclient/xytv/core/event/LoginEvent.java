package com.solmera.xyclient.xytv.core.event;

/**
 * The user logged in; from is the login channel.
 */
public class LoginEvent {

    private int from;

    public LoginEvent(int from) {
        this.from = from;
    }

    public int getFrom() {
        return from;
    }
}
