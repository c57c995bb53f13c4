/*
 * Holds a theme code and a list of app version strings. getRealThemeCode returns the configured
 * code only when that list contains "2.2.1"; in every other case it returns THEME_DEFAULT.
 */
package com.solmera.xyclient.xytv.config.bean;

import java.util.List;

public class ThemeConfig {

    //圣诞节主题
    public static final int THEME_CHRISTMAS = 1;
    //新年主题
    public static final int THEME_NEWYEAR = 2;
    //默认主题
    public static final int THEME_DEFAULT = 0;

    //主题标识
    private int code;

    private List<String> app_version;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<String> getApp_version() {
        return app_version;
    }

    public void setApp_version(List<String> app_version) {
        this.app_version = app_version;
    }


    /**
     * Gates the configured code on app_version. With ["2.2.1"] and code 1, it returns 1
     * (THEME_CHRISTMAS). With a null list or ["2.3.0"], it returns 0, the local default held apart
     * from the field this.code.
     */
    public int getRealThemeCode(){
        int code = THEME_DEFAULT;

        if(this.app_version != null){
            for (String version : this.app_version) {
                if("2.2.1".equals(version)){
                    return this.code;
                }
            }
        }

        return code;
    }
}
