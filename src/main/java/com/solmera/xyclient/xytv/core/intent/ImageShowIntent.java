/*
 * Carries the parameters for showing one image: a source marker, FROM_MY or FROM_OTHER, and the
 * image URL, set through the two-argument constructor or the setters.
 */
package com.solmera.xyclient.xytv.core.intent;

public class ImageShowIntent {
    public static final int FROM_MY=1;
    public static final int FROM_OTHER=2;
    private int from;

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getImagurl() {
        return imagurl;
    }

    public void setImagurl(String imagurl) {
        this.imagurl = imagurl;
    }

    private String imagurl;

    public ImageShowIntent() {
    }
    public ImageShowIntent(int from, String imagurl) {
        this.from = from;
        this.imagurl = imagurl;
    }
}
