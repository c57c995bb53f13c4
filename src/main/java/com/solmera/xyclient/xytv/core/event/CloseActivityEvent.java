package com.solmera.xyclient.xytv.core.event;

/**
 * Asks the activity of the given class name to finish.
 */
public class CloseActivityEvent {

    private String className;

    public CloseActivityEvent(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }
}
