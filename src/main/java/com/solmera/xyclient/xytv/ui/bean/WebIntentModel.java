/*
 * Describes a web page to open in the app: its URL, title, sharing details, an id, a menu flag, a
 * type and a target to return to after authorization. It is Serializable so it can be written with
 * Java serialization, and Builder fills it through the setters with its own defaults. The
 * constructors and Builder differ in what they leave unset, so fields not given keep Java defaults
 * or the initializers shown here.
 */
package com.solmera.xyclient.xytv.ui.bean;

import java.io.Serializable;

public class WebIntentModel implements Serializable {
    /**
     * Fixed so that Java serialization accepts instances written by a build with the same value;
     * changing it makes older serialized data fail to read.
     */
    private static final long serialVersionUID = -7060210544600464481L;

    public static final int SHOW_SHARE = 1;

    /**
     * Values for type; the constructors and setType accept any int without checking it against
     * these.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_NEEDAUTH = 1;
    public static final int TYPE_FROM_MONEY = 2;

    private String auth_redirect_uri = "income";//授权之后跳转的地址，比如：auth_redirect_uri=income，返回income页面

    private String pagetitle;
    private String url;
    private String desc;
    private String shareurl;
    private String imgurl;
    private long id;
    private long toprightmenuflag;

    private int type = TYPE_DEFAULT;

    private boolean showpinglun;
    private boolean showInTopLayer = false;

    @Override
    public String toString() {
        return "WebIntentModel{" +
                ", pagetitle='" + pagetitle + '\'' +
                ", url='" + url + '\'' +
                ", desc='" + desc + '\'' +
                ", shareurl='" + shareurl + '\'' +
                ", imgurl='" + imgurl + '\'' +
                ", id=" + id +
                ", toprightmenuflag=" + toprightmenuflag +
                ", showpinglun=" + showpinglun +
                ", type=" + type +
                '}';
    }

    public boolean isShowInTopLayer() {
        return showInTopLayer;
    }

    public void setShowInTopLayer(boolean showInTopLayer) {
        this.showInTopLayer = showInTopLayer;
    }

    public String getAuth_redirect_uri() {
        return auth_redirect_uri;
    }

    public void setAuth_redirect_uri(String auth_redirect_uri) {
        this.auth_redirect_uri = auth_redirect_uri;
    }

    public WebIntentModel() {
    }

    /**
     * Sets only title, URL, type and redirect target; desc, shareurl and imgurl stay null, id and
     * toprightmenuflag 0, and both boolean flags false. Passing null for auth_redirect_uri
     * replaces the income default with null.
     */
    public WebIntentModel(String pagetitle, String url, int type, String auth_redirect_uri) {
        this.pagetitle = pagetitle;
        this.url = url;
        this.type = type;
        this.auth_redirect_uri = auth_redirect_uri;
    }

    /**
     * Leaves auth_redirect_uri at its field default and showInTopLayer false. toprightmenuflag
     * arrives as an int and is widened to the long field, so a value such as 3 becomes 3L, and
     * showpinglun is always forced to false here.
     */
    public WebIntentModel(String title, String url, String desc, String shareurl, String imgurl, long id, int toprightmenuflag, int type) {
        this.pagetitle = title;
        this.url = url;
        this.desc = desc;
        this.shareurl = shareurl;
        this.imgurl = imgurl;
        this.id = id;
        this.toprightmenuflag = toprightmenuflag;
        this.showpinglun = false;
        this.type = type;
    }

    public String getPagetitle() {
        return pagetitle;
    }

    public void setPagetitle(String pagetitle) {
        this.pagetitle = pagetitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getToprightmenuflag() {
        return toprightmenuflag;
    }

    public void setToprightmenuflag(long toprightmenuflag) {
        this.toprightmenuflag = toprightmenuflag;
    }

    public boolean isShowpinglun() {
        return showpinglun;
    }

    public void setShowpinglun(boolean showpinglun) {
        this.showpinglun = showpinglun;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Collects values step by step, with each setter returning the builder so calls can be
     * chained, and create copies them into a new WebIntentModel. Its defaults differ from the
     * model's own: pagetitle and desc start as empty strings rather than null, while shareurl and
     * imgurl stay null.
     */
    public static class Builder {
        private boolean showInTopLayer = false;

        private String pagetitle = "";
        private String url;
        private String desc = "";
        private String shareurl;
        private String imgurl;
        private long id = 0;
        private long toprightmenuflag = 0;

        private boolean showpinglun;
        private int type = WebIntentModel.TYPE_DEFAULT;
        private String auth_redirect_uri = "income";

        /**
         * The URL is the only value required up front; every other field may be left at its
         * builder default.
         */
        public Builder(String url) {
            this.url = url;
        }

        /**
         * Each call makes a fresh model from the builder's current values, so one builder can
         * produce several models and later setter calls do not affect models already created.
         */
        public WebIntentModel create() {
            WebIntentModel sp = new WebIntentModel();
            sp.setUrl(url);
            sp.setPagetitle(pagetitle);
            sp.setType(type);
            sp.setId(id);
            sp.setDesc(desc);
            sp.setShareurl(shareurl);
            sp.setImgurl(imgurl);
            sp.setToprightmenuflag(toprightmenuflag);
            sp.setShowpinglun(showpinglun);
            sp.setAuth_redirect_uri(auth_redirect_uri);
            sp.setShowInTopLayer(showInTopLayer);
            return sp;
        }

        public Builder setAuth_redirect_uri(String auth_redirect_uri) {
            this.auth_redirect_uri = auth_redirect_uri;
            return this;
        }

        public Builder setPagetitle(String pagetitle) {
            this.pagetitle = pagetitle;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setShareurl(String shareurl) {
            this.shareurl = shareurl;
            return this;
        }

        public Builder setImgurl(String imgurl) {
            this.imgurl = imgurl;
            return this;
        }

        public Builder setId(long id) {
            this.id = id;
            return this;
        }

        public Builder setToprightmenuflag(long toprightmenuflag) {
            this.toprightmenuflag = toprightmenuflag;
            return this;
        }

        public Builder setShowpinglun(boolean showpinglun) {
            this.showpinglun = showpinglun;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setShowInTopLayer(boolean showInTopLayer) {
            this.showInTopLayer = showInTopLayer;
            return this;
        }
    }
}
