/*
 * Holds one ad of the hot page as plain get/set fields, where type decides what a click opens.
 * param can be set two ways: as a ready SysNoticeCustom object, or from JSON text through the
 * string overload. That overload parses the text with fastjson. Because of @JSONField(deserialize
 * = false), fastjson does not pick the string overload when it reads JSON.
 */
package com.solmera.xyclient.xytv.net.http.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * An ad of the hot page (also built from system notices). type picks what a click opens (see ToActivity.toActivityFromAd).
 */
public class HomeHotAd {
    private int type;
    private String adid;
    private String title;
    private String label;
    private String cover;
    private String adlink;
    private String adsharelink;
    /**
     * Extra data for the click target, kept as a parsed object. The string setter below fills it
     * from JSON text.
     */
    private SysNoticeCustom param;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAdlink() {
        return adlink;
    }

    public void setAdlink(String adlink) {
        this.adlink = adlink;
    }

    public String getAdsharelink() {
        return adsharelink;
    }

    public void setAdsharelink(String adsharelink) {
        this.adsharelink = adsharelink;
    }

    public SysNoticeCustom getParam() {
        return param;
    }

    public void setParam(SysNoticeCustom param) {
        this.param = param;
    }

    /** Sets param from its JSON text. */
    @JSONField(deserialize = false)
    public void setParam(String param) {
        // Null or empty text clears param instead of being parsed: "" gives null, while "{...}"
        // becomes a SysNoticeCustom.
        this.param = param == null || param.isEmpty() ? null : JSON.parseObject(param, SysNoticeCustom.class);
    }
}
