/*
 * String ids for analytics events, grouped by app area under section headings. Each value is the
 * exact text that gets reported, so changing a value starts a new event id. Renaming a field only
 * affects callers. Values are case-sensitive and unique within the class, so no two constants
 * report the same event.
 */
package com.solmera.xyclient.xytv.core.statistical;

/**
 * 统计参数命名规范为：
 * 语义(标题)+种类(英文动词代表操作，名词代表主体+(Start|Over|Click)
 */
public class StatisticalConst {
    /*-------------------系统---------------------------*/
    public static final String AUTOLOGIN = "AutoLogin";
    /**
     * Success counterpart of AUTOLOGIN. Keeping attempt and success as separate ids lets each be
     * counted on its own.
     */
    public static final String AUTOLOGINSUCCESS = "AutoLoginSuccess";
    public static final String LOGIN = "Login";
    /**
     * Same attempt/success pairing as the auto-login ids, for manual login.
     */
    public static final String LOGINSUCCESS = "LoginSuccess";
    public static final String REGISTERSUCCESS = "RegisterSuccess";

    /*-------------------设置---------------------------*/
    public static final String SETTING = "Setting";
    public static final String QRCODE = "QRCode";
    /**
     * The value's spelling is what gets reported, so keep it exactly as written to match existing
     * event data.
     */
    public static final String LOCATIONSWICH = "LocationSwich";
    public static final String DANMU = "Danmu";
    public static final String EDITPERSONAL = "EditPersonal";
    public static final String SIGNOUT = "SignOut";

    /*-------------------关注---------------------------*/
    public static final String FOLLOWLIVELIST = "FollowLiveList";
    /**
     * Values use the area prefix followed by the subject or action, as the header rule describes.
     * FOLLOW here groups this id with the follow area.
     */
    public static final String FOLLOWTOHOT = "FollowToHot";

    /*-------------------热门---------------------------*/
    public static final String HOTRANKLIST = "HotRankList";
    public static final String HOTAD = "HotAd";
    /**
     * The three HOT ids differ only in suffix, which keeps the rank list, ad and banner counts
     * separate.
     */
    public static final String HOTBANNER = "HotBanner";

    /*-------------------我的---------------------------*/
    public static final String MYFOLLOW = "MyFollow";

    /**
     * Each MY id is one entry in the personal area, with one event per entry.
     */
    public static final String MYFANS = "MyFans";

    public static final String MYHISTORY = "MyHistory";

    public static final String MYPROPERTY = "MyProperty";

    public static final String MYINCOME = "MyIncome";

    /*-------------------搜索---------------------------*/
    public static final String SEARCH = "Search";
    /*-------------------消息---------------------------*/

    public static final String MESSAGEICON = "MessageIcon";

    public static final String MESSAGE = "Message";

    /*-------------------获取服务器配置参数---------------------------*/
    public static final String GETCONFIG = "GetConfig";

    /*--------------------计算注册、APP唤醒、APP激活用户量---------------------------*/
    public static final String REGISTER = "Register";
    /**
     * These four ids carry an uppercase APP prefix. Because values are case-sensitive, "APPLogin"
     * and "Login" are counted as different events.
     */
    public static final String APPACTIVATE = "APPActivate";
    public static final String APPREGISTER = "APPRegister";
    public static final String APPLOGIN = "APPLogin";
    public static final String APPPAY = "APPPay";

    /**
     * 登录
     */
    public static final String FINDPWD = "FindPwd";

    /**
     * 分享
     */
    public static final String SHARE = "Share";
    /*-------------------房间送礼方式---------------------------*/
    public static final String DEVOTEINPLAYER = "DevoteInPlayer";
    /**
     * Together with DEVOTEINPLAYER and DEVOTEINMINE, this separates gifts by the place they are
     * sent from, one id per place.
     */
    public static final String DEVOTEINOTHER = "DevoteInOther";
    public static final String DEVOTEINMINE = "DevoteInMine";

    /*-------------------房间获取开播记录---------------------------*/
    public static final String RECORD = "Record";

    /**
     * 主播数据统计
     */
    public static final String ONLINE = "Online";

    /*-------------------充值---------------------------*/
    public static final String PAYMENT = "Payment";

    /*----------------------弹出关注引导---------------*/
    public static final String FOLLOWONCARD = "FollowOnCard";
    /**
     * The follow-prompt ids follow the subject-plus-action rule, with one id for each of show,
     * click and close.
     */
    public static final String FOLLOWGUIDESHOW = "FollowGuideShow";
    public static final String FOLLOWGUIDECLICK = "FollowGuideClick";
    public static final String FOLLOWGUIDECLOSE = "FollowGuideClose";
    public static final String FOLLOWAD = "FollowAd";

    /*----------------------弹出赠送礼物引导---------------*/
    public static final String GIVEPRESENT = "GivePresent";

    /*----------------------弹出分享引导---------------*/
    public static final String SHAREGUIDESHOW = "ShareGuideShow";
    /**
     * This mirrors the follow-prompt naming: show, click and close each get their own id for the
     * share prompt.
     */
    public static final String SHAREGUIDECLICK = "ShareGuideClick";
    public static final String SHAREGUIDECLOSE = "ShareGuideClose";

}
