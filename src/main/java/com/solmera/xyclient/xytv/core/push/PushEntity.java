package com.solmera.xyclient.xytv.core.push;

/**
 * Payload of a push message (JSON): the activity to open (fully qualified class name), its JSON
 * parameter, and the client platform it is meant for ("Android").
 */
public class PushEntity {

    private String className;
    private String param;
    private String client;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }
}
