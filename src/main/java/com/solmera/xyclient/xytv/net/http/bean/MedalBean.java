/*
 * Holds one medal: its id, its picture address and its border colour code, all as strings with
 * plain accessors.
 */
package com.solmera.xyclient.xytv.net.http.bean;

public class MedalBean {

    /**
     * medal_id,用户勋章id,交互用这个来传,图片地址是根据medal_id拼接的
     * pic_url，图片地址，和用户无关，固定可以拼接地址
     * border_color边框颜色，0:橙色，1:紫色
     */
    private String medal_id;
    private String pic_url;
    /**
     * A String, so the colour codes compare as the text "0" and "1", not as ints; an unset value
     * is null.
     */
    private String border_color;

    public String getMedal_id() {
        return medal_id;
    }

    public void setMedal_id(String medal_id) {
        this.medal_id = medal_id;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getBorder_color() {
        return border_color;
    }

    public void setBorder_color(String border_color) {
        this.border_color = border_color;
    }
}
