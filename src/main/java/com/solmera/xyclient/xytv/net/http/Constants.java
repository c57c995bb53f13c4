/*
 * Holds int codes and string keys shared by home-page and discovery code; each group is its own
 * code space, so the same number can mean different things in different groups.
 */
package com.solmera.xyclient.xytv.net.http;

public class Constants {

    /**
     * 首页跳转数据类型
     */
    public static final int DATA_TYPE_NONE = 0;
    /**
     * Data types run from 1 to 12 with DATA_TYPE_NONE as 0; DATA_TYPE_BTN_CUSTOM shares the value
     * 10 with JUMP_TYPE_NONE, so a value only has meaning alongside its group.
     */
    public static final int DATA_TYPE_ANCHOR = 1;
    public static final int DATA_TYPE_ROOM = 2;
    public static final int DATA_TYPE_CHANNEL = 3;
    public static final int DATA_TYPE_WEB = 4;
    public static final int DATA_TYPE_MYATTENTION = 5;
    public static final int DATA_TYPE_MYFANS = 6;
    public static final int DATA_TYPE_RANK = 7;
    public static final int DATA_TYPE_BTN_SHARE = 8;
    public static final int DATA_TYPE_BTN_ATTENTION = 9;
    public static final int DATA_TYPE_BTN_CUSTOM = 10;
    public static final int DATA_TYPE_VIDEO = 11;
    public static final int DATA_TYPE_CUSTOM = 12;
    /**
     * 首页新加垂直板块标识位
     */
    public static final int SECTIONS_TYPE_MATCH = 1;//赛事
    public static final int SECTIONS_TYPE_GAMELIVE = 2;//游戏直播
    public static final int SECTIONS_TYPE_PLAYBACK = 3;//游戏实况
    public static final int SECTIONS_TYPE_JOYLIVE = 4;//娱乐直播
    public static final int SECTIONS_TYPE_AD_PLAY = 5;//广告位轮播图
    public static final int SECTIONS_TYPE_EDUCATION = 6;//教育专区
    public static final int SECTIONS_TYPE_PENTAKILL = 7;//五杀精彩
    /**
     * 首页跳转类型
     */
    public static final int JUMP_TYPE_NONE = 10;
    /**
     * JUMP_TYPE_NONE is 10, not 0: 0 here means a web jump, so a zero-initialised int field reads
     * as JUMP_TYPE_WEB rather than as none.
     */
    public static final int JUMP_TYPE_WEB = 0;
    public static final int JUMP_TYPE_USERCENTER = 1; // 跳转到个人中心
    public static final int JUMP_TYPE_ROOM_FULL_SCREEN = 2;
    public static final int JUMP_TYPE_ROOM_HALF_SCREEN = 3;
    public static final int JUMP_TYPE_PLAYBACK = 4; //跳转回放
    public static final int JUMP_TYPE_LIVE_LIST = 5; // 跳转直播预告
    public static final int JUMP_TYPE_PLAYBACK_LIST = 6; // 跳转回放列表
    public static final int JUMP_TYPE_CUSTOM = 101;

    /**
     * 首页视图类型
     */
    public static final int HOME_VIEW_TYPE_AD_BIG = 12;
    public static final int HOME_VIEW_TYPE_AD_SMALL = 13;
    public static final int HOME_VIEW_TYPE_LIVE = 14;
    public static final int HOME_VIEW_TYPE_AD_LIVE = 16;
    /**
     * View type codes cover 11 to 16 but are not declared in order: HORLIST is 15 while AD_LIVE is
     * 16.
     */
    public static final int HOME_VIEW_TYPE_HORLIST = 15;
    public static final int HOME_VIEW_TYPE_LIDING = 11;
    /**
     *  发现页排行数据对接标识类型
     */
    public static final int HOME_FIND_COLUMN_TYPE_RANK = 21;
    /**
     * Discovery column codes: 21 marks the ranking column and 20 the latest column.
     */
    public static final int HOME_FIND_COLUMN_TYPE_LATEST = 20;

    public static final String GAME = "game";
    public static final String FOLLOW = "follow";
    public static final String HOT = "hot";
    public static final String UNKNOW = "unknow";
    public static final String SWITCH_DEFAULT = "";

}
