/*
 * Stores the per-platform jump targets of a system notice: a link and a parameter name for Android
 * and another pair for iOS. Only getParam_android adds logic, falling back to "data"; every other
 * getter returns its field unchanged, possibly null.
 */
package com.solmera.xyclient.xytv.net.http.bean;

import com.solmera.xyclient.xytv.utils.StringUtils;

import java.io.Serializable;

public class SysNoticeCustom implements Serializable {

    /**
     * With a fixed serialVersionUID, Java serialization does not compute one from the class shape,
     * so class changes that keep this value do not by themselves make stored instances unreadable.
     */
    private static final long serialVersionUID = -2469858010589475556L;

    /**
     * 跳转地址，根据客户端类型获取
     * link_android 安卓app跳转地址
     * link_ios ios app跳转地址
     * param_android 安卓app参数名称，默认data
     * param_ios IOS app参数名称
     */

    private String link_android;
    private String link_ios;
    private String param_android;
    private String param_ios;

    public String getLink_android() {
        return link_android;
    }

    public void setLink_android(String link_android) {
        this.link_android = link_android;
    }

    public String getLink_ios() {
        return link_ios;
    }

    public void setLink_ios(String link_ios) {
        this.link_ios = link_ios;
    }

    public String getParam_android() {
        // Whenever StringUtils.isEmpty reports the stored name as empty, "data" is returned in its
        // place.
        return StringUtils.isEmpty(param_android) ? "data" : param_android;
    }

    public void setParam_android(String param_android) {
        this.param_android = param_android;
    }

    public String getParam_ios() {
        return param_ios;
    }

    public void setParam_ios(String param_ios) {
        this.param_ios = param_ios;
    }

    @Override
    public String toString() {
        // Prints the stored param_android field, not the "data" fallback that getParam_android may
        // return.
        return "SysNoticeCustom{" +
                "link_android='" + link_android + '\'' +
                ", link_ios='" + link_ios + '\'' +
                ", param_android='" + param_android + '\'' +
                ", param_ios='" + param_ios + '\'' +
                '}';
    }
}
