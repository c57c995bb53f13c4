/*
 * An event holding one URL string that is set in the constructor and read through its only getter.
 */
package com.solmera.xyclient.xytv.core.event;

public class AddPostSuccessEvent {
    private String needFreshUrl;

    public AddPostSuccessEvent(String needFreshUrl) {
        this.needFreshUrl = needFreshUrl;
    }


    public String getNeedFreshUrl() {
        return needFreshUrl;
    }
}
