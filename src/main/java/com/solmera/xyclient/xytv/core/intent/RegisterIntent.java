package com.solmera.xyclient.xytv.core.intent;

/**
 * JSON parameter of the register screen: type 1 register, 2 get a new password, 3 bind a phone
 * to a platform account; from is where the login started.
 */
public class RegisterIntent {

    private int type;
    private int from;

    /**
     * No-argument constructor for JSON mapping.
     */
    public RegisterIntent() {
    }

    public RegisterIntent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }
}
