/*
 * Holds general client settings as fields with built-in defaults, so a newly constructed object
 * can be used before any setter runs. Most entries are int switches or numeric limits, read and
 * written through plain getters and setters. open_speech and HavingLook are also public fields, so
 * they can be changed directly as well as through their accessors. isTomain is the only method
 * that derives a value: it checks whether the tomain list contains one fixed entry.
 */
package com.solmera.xyclient.xytv.config.bean;

import com.solmera.xyclient.xytv.utils.StringUtils;

import java.util.List;

/**
 * 一些通用配置项
 */
public class GeneralConfig {
    /**
     * This is the only boolean setting, and it defaults to true.
     */
    private boolean showguid = true;
    //检查直播填写个人信息子控件的开关 0 不显示 2 显示
    private int showlivelife = 0;
    //检查app 是否显示 游戏的开关 1显示 0 不显示
    private int showgame = 0;
    /**
     * Defaults to 5500, the lower end of a min/max pair with danmu_android_max.
     */
    private int danmu_android_min = 5500;
    /**
     * Defaults to 8000. The setters accept any value, and nothing in this class keeps the minimum
     * below the maximum.
     */
    private int danmu_android_max = 8000;
    /**
     * Defaults to 200. Any value, including zero or a negative number, is stored as given.
     */
    private int danmu_step = 200;

    /**
     * Defaults to 6000, the same number as imaxtime_android below.
     */
    private int vloadtime = 6000;
    //加载图片超时时间, 6秒
    private int imaxtime_android = 6000;
    //摇一摇最小的速度
    private int gift_minspeed = 100;
    /**
     * Equals 60000, written as 60*1000.
     */
    private int dar_duration = 60*1000;
    /**
     * Defaults to 10 until setVloadnum replaces it.
     */
    private int vloadnum = 10;

    //使用的代理ip
    private String proxyip = "";
    //使用的代理端口
    private int port = 0;

    /**
     * Defaults to 0, which the getter's comment gives as the off state.
     */
    private int ngb = 0;

    /**
     * Has no initializer, so getWin_combo_blacklist returns null until a value is set.
     */
    private String win_combo_blacklist;

    /**
     * Also null until it is set. isTomain treats a null list and an empty list the same way.
     */
    private List<String> tomain;

    /**
     * Public and defaulting to 1, which the getter's comment gives as voice on.
     */
    public int open_speech = 1;

    /**
     * Public and defaulting to 0. It can be read or written directly as well as through
     * getHavingLook and setHavingLook.
     */
    public int HavingLook = 0;

    public int getHavingLook() {
        return HavingLook;
    }

    public void setHavingLook(int havingLook) {
        HavingLook = havingLook;
    }

    /**
     * 语音开关，0关，1开
     */
    public int getOpen_speech(){
        return open_speech;
    }

    public void setOpen_speech(int open_speech){
        this.open_speech = open_speech;
    }

    /**
     * 游戏区开放? 1开放,0未开放
     */
    public int getShowgame() {
        return showgame;
    }

    public void setShowgame(int showgame) {
        this.showgame = showgame;
    }

    /**
     * 视频缓存大小设置
     */
    public int getVloadnum() {
        return vloadnum;
    }

    public void setVloadnum(int vloadnum) {
        this.vloadnum = vloadnum;
    }

    public String getWin_combo_blacklist() {
        return win_combo_blacklist;
    }

    public void setWin_combo_blacklist(String win_combo_blacklist) {
        this.win_combo_blacklist = win_combo_blacklist;
    }



    /**
     * 省电模式 1开,0关
     */
    public int getNgb() {
        return ngb;
    }

    public void setNgb(int ngb) {
        this.ngb = ngb;
    }

    /**
     * 视频缓存时间
     */
    public int getVloadtime() {
        return vloadtime;
    }

    public void setVloadtime(int vloadtime) {
        this.vloadtime = vloadtime;
    }

    /**
     * 直播计时，弹出礼物界面时间
     */
    public int getDar_duration() {
        return dar_duration;
    }
    public void setDar_duration(int dar_duration) {
        this.dar_duration = dar_duration;
    }

    /**
     * 检查直播填写个人信息子控件的开关 0 不显示 2 显示
     */
    public int getShowlivelife() {
        return showlivelife;
    }

    public void setShowlivelife(int showlivelife) {
        this.showlivelife = showlivelife;
    }

    public int getDanmu_android_min() {
        return danmu_android_min;
    }

    public void setDanmu_android_min(int danmu_android_min) {
        this.danmu_android_min = danmu_android_min;
    }

    public int getDanmu_android_max() {
        return danmu_android_max;
    }

    public void setDanmu_android_max(int danmu_android_max) {
        this.danmu_android_max = danmu_android_max;
    }

    public int getDanmu_step() {
        return danmu_step;
    }

    public void setDanmu_step(int danmu_step) {
        this.danmu_step = danmu_step;
    }

    public int getImaxtime_android() {
        return imaxtime_android;
    }

    public void setImaxtime_android(int imaxtime_android) {
        this.imaxtime_android = imaxtime_android;
    }

    public String getProxyip() {
        return proxyip;
    }

    public void setProxyip(String proxyip) {
        this.proxyip = proxyip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public List<String> getTomain() {
        return tomain;
    }

    public void setTomain(List<String> tomain) {
        this.tomain = tomain;
    }

    public boolean isShowguid() {
        return showguid;
    }

    public void setShowguid(boolean showguid) {
        this.showguid = showguid;
    }

    public int getGift_minspeed() {
        return gift_minspeed;
    }

    public void setGift_minspeed(int gift_minspeed) {
        this.gift_minspeed = gift_minspeed;
    }

    /**
     * Returns true only when tomain holds an element equal to "android_pp". For example,
     * ["ios_pp", "android_pp"] gives true at index 1, while a null list, an empty list or
     * ["ios_pp"] gives false.
     */
    public boolean isTomain() {
        boolean isIn = false;
        if (StringUtils.isEmpty("android_pp")) return false;
        // Returning here on a null or empty list keeps the loop below from dereferencing a null
        // list.
        if (this.tomain == null || this.tomain.size() == 0) return false;
        for (int i = 0; i < this.tomain.size(); i++) {
            // equals is called on each element in turn, so the list must not contain null entries
            // ahead of a match. break stops at the first match.
            if (this.tomain.get(i).equals("android_pp")) {
                isIn = true;
                break;
            }
        }
        return isIn;
    }




}
