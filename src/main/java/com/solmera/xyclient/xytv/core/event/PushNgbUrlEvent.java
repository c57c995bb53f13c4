package com.solmera.xyclient.xytv.core.event;

/**
 * Push URL handed out by the NGB streaming service.
 */
public class PushNgbUrlEvent {

    private String url;

    public PushNgbUrlEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
