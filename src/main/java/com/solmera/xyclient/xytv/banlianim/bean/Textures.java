package com.solmera.xyclient.xytv.banlianim.bean;

import com.solmera.xyclient.xytv.banlianim.Animation.AnimUtils;

/**
 * One texture of a layer set: its name and the full url of the image.
 */
public class Textures {
    private String name;
    private String url;

    public Textures(String name, String url) {
        this.name = name;
        this.url = url;
    }

    /**
     * Valid when both name and url are non-blank.
     */
    public boolean isValidTextures() {
        return !AnimUtils.isEmptyString(name) && !AnimUtils.isEmptyString(url);
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
