/*
 * Int codes grouped into families by prefix: DATA_TYPE 1 to 12, COLUMN_TYPE 1 to 9,
 * MAIN_COLUMN_TYPE 1 to 3, HOME_VIEW_TYPE 11 to 16, and HOME_FIND_COLUMN_TYPE 20 and 21. Values
 * repeat across families. For example, 3 is both DATA_TYPE_CHANNEL and COLUMN_TYPE_LIST_WITHCOLOR,
 * and 11 is both DATA_TYPE_VIDEO and HOME_VIEW_TYPE_LIDING, so a code has meaning only together
 * with its family. HOME_VIEW_TYPE_LIDING is declared last yet fills 11, so the family runs 11 to
 * 16 with no gap.
 */
package com.solmera.xyclient.xytv.net.http.bean;

/**
 * Holds only static final int fields; as compile-time constants they are inlined into callers,
 * which must be recompiled if a value changes, and a new code must not reuse a value already taken
 * in its own family.
 */
public class Constants {
    //DataType
    /**
     * 主播
     */
    public static final int DATA_TYPE_ANCHOR = 1;
    /**
     * 直播间
     */
    public static final int DATA_TYPE_ROOM = 2;
    /**
     * 频道
     */
    public static final int DATA_TYPE_CHANNEL = 3;
    /**
     * 页面
     */
    public static final int DATA_TYPE_WEB = 4;
    /**
     * 我的关注
     */
    public static final int DATA_TYPE_MYATTENTION = 5;
    /**
     * 我的粉丝
     */
    public static final int DATA_TYPE_MYFANS = 6;
    /**
     * 我的排名
     */
    public static final int DATA_TYPE_RANK = 7;
    /**
     * 分享
     */
    public static final int DATA_TYPE_BTN_SHARE = 8;
    /**
     * 关注按钮
     */
    public static final int DATA_TYPE_BTN_ATTENTION = 9;
    /**
     * 自定义关闭页面
     */
    public static final int DATA_TYPE_BTN_CUSTOM = 10;

    /**
     * 完整视频列表
     */
    public static final int DATA_TYPE_VIDEO = 11;

    /**
     * 自定义页面
     */
    public static final int DATA_TYPE_CUSTOM = 12;


    //colmun Type
    /**
     * 单张图片
     */
    public static final int COLUMN_TYPE_SINGLE_IMAGE = 1;
    /**
     * 多张图片
     */
    public static final int COLUMN_TYPE_MUTIPLE_IMAGE = 2;
    /**
     * 列表(10条带1相关色)
     */
    public static final int COLUMN_TYPE_LIST_WITHCOLOR = 3;
    /**
     * 列表(10条不带色)
     */
    public static final int COLUMN_TYPE_LIST_WITHOUTCOLOR = 4;
    /**
     * 列表(5条大)
     */
    public static final int COLUMN_TYPE_LIST_BIGITEM = 5;
    /**
     * 文本介绍
     */
    public static final int COLUMN_TYPE_INTRODUCE = 6;
    /**
     * 按钮
     */
    public static final int COLUMN_TYPE_BUTTON = 7;

    /**
     * 大牌单张图
     */
    public static final int COLUMN_TYPE_BIG_AD = 8;

    /**
     * 视频显示
     */
    public static final int COLUMN_TYPE_VIDEO = 9;


    //主页 主栏目类型
    public static final int MAIN_COLUMN_TYPE_BIG = 1;
    /**
     * 主播停靠列表
     */
    public static final int MAIN_COLUMN_TYPE_SMALL = 2;

    /**
     * 广告
     */
    public static final int MAIN_COLUMN_TYPE_H5 = 3;

    /**
     * 广告大轮播
     */
    public static final int HOME_VIEW_TYPE_AD_BIG = 12;
    /**
     * 广告小轮播
     */
    public static final int HOME_VIEW_TYPE_AD_SMALL = 13;

    /**
     * 直播间
     */
    public static final int HOME_VIEW_TYPE_LIVE = 14;

    /**
     * listview
     */
    public static final int HOME_VIEW_TYPE_HORLIST = 15;

    /**
     * 广告直播
     */
    public static final int HOME_VIEW_TYPE_AD_LIVE = 16;
    /**
     * 主播推荐展示
     */
    public static final int HOME_VIEW_TYPE_LIDING = 11;

    /**
     * 主播发现--》最新主播
     */
    public static final int HOME_FIND_COLUMN_TYPE_LATEST = 20;

    /**
     * 主播发现--》粉丝排行
     */
    public static final int HOME_FIND_COLUMN_TYPE_RANK = 21;
}
