/*
 * Holds a single integer, current_action, which starts at 0 and is read and written through one
 * getter and one setter.
 */
package com.solmera.xyclient.xytv.config.bean;

public class CurrentActionConfig {
    private int current_action = 0;

    public int getCurrent_action() {
        return current_action;
    }

    public void setCurrent_action(int current_action) {
        this.current_action = current_action;
    }
}
