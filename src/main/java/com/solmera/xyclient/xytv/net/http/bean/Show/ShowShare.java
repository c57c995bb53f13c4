/*
 * Plain get/set holder for the share data of a show item: title, content, image and url. ShowItem
 * carries this data as JSON text in its share field, and that text is parsed into this type. Unset
 * fields are null.
 */
package com.solmera.xyclient.xytv.net.http.bean.Show;

/**
 * Share data of a show item.
 */
public class ShowShare {
    private String title;
    private String content;
    private String image;
    private String url;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
