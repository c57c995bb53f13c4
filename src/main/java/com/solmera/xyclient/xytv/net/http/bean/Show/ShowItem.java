/*
 * Holds one item of a show module. It extends BaseRecyclerViewItem, so it can be passed wherever
 * that type is expected. All fields are plain get/set values. share stays JSON text of a
 * ShowShare, which the reader must parse itself, and the cr-prefixed strings are kept as given.
 */
package com.solmera.xyclient.xytv.net.http.bean.Show;

import com.solmera.xyclient.xytv.ui.bean.BaseRecyclerViewItem;

/**
 * Item of a show module.
 */
public class ShowItem extends BaseRecyclerViewItem {
    private String id;
    /**
     * Stays 0 when the answer carries no type.
     */
    private int type;
    private String title;
    private String content;
    private String cover;
    private String link;
    private String share; // JSON text of ShowShare
    private String crtitle;
    private String crcontent;
    private String crbg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getShare() {
        return share;
    }

    /**
     * Stores the raw text unchecked, so invalid JSON only fails where it is later parsed into
     * ShowShare.
     */
    public void setShare(String share) {
        this.share = share;
    }

    public String getCrtitle() {
        return crtitle;
    }

    public void setCrtitle(String crtitle) {
        this.crtitle = crtitle;
    }

    public String getCrcontent() {
        return crcontent;
    }

    public void setCrcontent(String crcontent) {
        this.crcontent = crcontent;
    }

    public String getCrbg() {
        return crbg;
    }

    public void setCrbg(String crbg) {
        this.crbg = crbg;
    }
}
