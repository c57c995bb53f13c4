package com.solmera.xyclient.xytv.core.intent;

/**
 * JSON parameter of the video player: the link of the video to play.
 */
public class VideoIntent {

    private String linkurl;

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }
}
