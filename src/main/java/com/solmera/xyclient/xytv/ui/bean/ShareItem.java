/*
 * Carries one share request as plain mutable fields. The four-argument constructor delegates with
 * a null roomUid, and the no-argument one leaves every field unset for the setters. fromH5 is set
 * only through setFromH5.
 */
package com.solmera.xyclient.xytv.ui.bean;

/**
 * What to share: page url, title, description, image, and the room it belongs to. fromH5 marks a share asked for by a web page.
 */
public class ShareItem {
    private String roomUid;
    private String imageurl;
    private String shareUrl;
    private String title;
    private String description;
    /**
     * false unless setFromH5(true) is called; none of the constructors sets it.
     */
    private boolean fromH5;

    public ShareItem() {
    }

    public ShareItem(String imageurl, String shareUrl, String title, String description) {
        // roomUid is passed as null, so getRoomUid returns null for items built this way.
        this(null, imageurl, shareUrl, title, description);
    }

    public ShareItem(String roomUid, String imageurl, String shareUrl, String title, String description) {
        this.roomUid = roomUid;
        this.imageurl = imageurl;
        this.shareUrl = shareUrl;
        this.title = title;
        this.description = description;
    }

    public String getRoomUid() {
        return roomUid;
    }

    public void setRoomUid(String roomUid) {
        this.roomUid = roomUid;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isFromH5() {
        return fromH5;
    }

    public void setFromH5(boolean fromH5) {
        this.fromH5 = fromH5;
    }
}
