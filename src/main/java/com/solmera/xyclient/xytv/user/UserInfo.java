/*
 * Full profile of a user: the User fields plus account, social, VIP, noble and session data such
 * as the token. LocalUserInfo keeps one instance, fills it from JSON and copies server updates
 * into it field by field, so a new field needs both a getter/setter pair here and a copy line in
 * updateUserInfo to be kept current. Getters differ on null: uid, nickname, email, address and
 * hometown return "", while phone, birthday, head_640 and medal_id return the stored value.
 */
package com.solmera.xyclient.xytv.user;

import java.io.Serializable;

public class UserInfo extends User implements Serializable {
    /**
     * Fixed so objects written with Java serialization stay readable as long as this value is
     * unchanged.
     */
    public static final long serialVersionUID = 536871008L;
    public static final int ISFROM_BANLIPLATFORM = 0;
    /**
     * Values of anchor; 0 is also the default int, so an unset anchor reads as
     * ANCHOR_TYPE_UNKNOWN.
     */
    public static final int ANCHOR_TYPE_UNKNOWN = 0;//未签约
    public static final int ANCHOR_TYPE_NORMAL = 1;//签约
    public static final int ANCHOR_TYPE_SIGNED = 2;//签约的吧内主播
    public static final int ANCHOR_TYPE_SIGNED_OFFICIAL = 3;//签约的大平台主播
    /**
     * Values of firstlogin.
     */
    public static final int FIRST_LOGIN_CODE = 1;
    public static final int NON_FIRST_LOGIN_CODE = 0;
    /**
     * Values of home_default_selected; an unset field is 0, the game tab.
     */
    public static final int HOME_TAB_SELECTED_GAME = 0;
    public static final int HOME_TAB_SELECTED_YULE = 1;

    private String uid;
    private String head_640;//头像
    private String nickname;
    private String phone;
    private String email;
    private int third;
    private int viplevel;//vip等级
    /**
     * lastmodnickname, security, imtoken, imtime, live_status, last_login_time, updateTime,
     * is_follow, token and firstlogin are not copied by LocalUserInfo.updateUserInfo, so they only
     * change when the whole object is parsed anew or set directly.
     */
    private int lastmodnickname = 0;
    /**
     * Clamped to 0 or more when LocalUserInfo.updateUserInfo copies fans and follow.
     */
    private int fans;//粉丝
    private int follow;//关注
    private String address;
    private String security;//密保判断 1-有密保，0-无密保
    private String imtoken;//本家im token
    private String imtime;//本家im 产生的时间戳
    private int is_manager;//是否有YY的直播权限
    private int live_status;//当前的直播状态 0-没有直播 1-正在直播

    private int anchor;//1签约-2签约的主播-3签约的大平台主播
    private String birthday;//生日
    private String hometown;//家乡
    private String medal_id;//icon_id//勋章(0:没有 1,2,3:1代表青铜迈森这个数字从小到大)
    private String last_login_time;
    private long updateTime;
    private int is_follow;//是否关注了某个主播, 0或者1

    private int home_default_selected; //主页tab选择 0-游戏直播 1-娱乐直播

    //用户token
    private String token;

    /*VIP等级相关*/
    private int real_vip_exp;
    /**
     * real_vip_level and real_vip_is_expired drive isVIP and isVIPValid;
     * LocalUserInfo.updateVipInfo sets just these two.
     */
    private int real_vip_level;
    private int real_vip_expire_time;
    private int real_vip_is_expired;

    private int firstlogin;

    public int getHome_default_selected() {
        return home_default_selected;
    }

    public void setHome_default_selected(int home_default_selected) {
        this.home_default_selected = home_default_selected;
    }

    public int getLive_status() {
        return live_status;
    }

    public void setLive_status(int live_status) {
        this.live_status = live_status;
    }

    public int getReal_vip_exp() {
        return real_vip_exp;
    }

    public void setReal_vip_exp(int real_vip_exp) {
        this.real_vip_exp = real_vip_exp;
    }

    public int getReal_vip_level() {
        return real_vip_level;
    }

    public void setReal_vip_level(int real_vip_level) {
        this.real_vip_level = real_vip_level;
    }

    public int getReal_vip_expire_time() {
        return real_vip_expire_time;
    }

    public void setReal_vip_expire_time(int real_vip_expire_time) {
        this.real_vip_expire_time = real_vip_expire_time;
    }

    public int getReal_vip_is_expired() {
        return real_vip_is_expired;
    }

    public void setReal_vip_is_expired(int real_vip_is_expired) {
        this.real_vip_is_expired = real_vip_is_expired;
    }

    public boolean isVIP() {
        // Any positive level counts, expired or not.
        return getReal_vip_level() > 0;
    }

    public boolean isVIPValid() {
        // Also needs the expired flag to be exactly 0: level 3 with flag 1 gives isVIP true but
        // isVIPValid false.
        return getReal_vip_level() > 0 && getReal_vip_is_expired() == 0;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }


    public String getMedal_id() {
        return medal_id;
    }

    public void setMedal_id(String medal_id) {
        this.medal_id = medal_id;
    }
    public String getHead_640() {
        return head_640;
    }

    public void setHead_640(String head_640) {
        this.head_640 = head_640;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHometown() {
        return hometown == null ? "" : hometown;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public int getAnchor() {
        return anchor;
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public String getImtime() {
        return imtime;
    }

    public void setImtime(String imtime) {
        this.imtime = imtime;
    }

    public String getImtoken() {
        return imtoken;
    }

    public void setImtoken(String imtoken) {
        this.imtoken = imtoken;
    }

    public String getSecurity() {
        return security;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email == null ? "" : email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getThird() {
        return third;
    }

    public void setThird(int third) {
        this.third = third;
    }

    public int getLastmodnickname() {
        return lastmodnickname;
    }

    public void setLastmodnickname(int lastmodnickname) {
        this.lastmodnickname = lastmodnickname;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public String getLast_login_time() {
        return last_login_time;
    }

    public void setLast_login_time(String last_login_time) {
        this.last_login_time = last_login_time;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getViplevel() {
        return viplevel;
    }

    public void setViplevel(int viplevel) {
        this.viplevel = viplevel;
    }

    public int getIs_manager() {
        return is_manager;
    }

    public void setIs_manager(int is_manager) {
        this.is_manager = is_manager;
    }

    public String getUid() {
        // Never returns null; LocalUserInfo's empty checks and uid comparisons read it through
        // here, so an unset uid is seen as "".
        return uid == null ? "" : uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname == null ? "" : nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getFirstlogin() {
        return firstlogin;
    }

    public void setFirstlogin(int firstlogin) {
        this.firstlogin = firstlogin;
    }

    @Override
    public String toString() {
        // Reads fields directly, not through getters, so nulls print as null; firstlogin and
        // user_memo are not printed.
        return "UserInfo{" +
                "uid='" + uid + '\'' +
                ", usernum='" + usernum + '\'' +
                ", head='" + head + '\'' +
                ", head_640='" + head_640 + '\'' +
                ", nickname='" + nickname + '\'' +
                ", sign='" + sign + '\'' +
                ", phone='" + phone + '\'' +
                ", email='" + email + '\'' +
                ", money=" + money +
                ", third=" + third +
                ", viplevel=" + viplevel +
                ", lastmodnickname=" + lastmodnickname +
                ", sex=" + sex +
                ", fans=" + fans +
                ", follow=" + follow +
                ", address='" + address + '\'' +
                ", location='" + location + '\'' +
                ", security='" + security + '\'' +
                ", imtoken='" + imtoken + '\'' +
                ", imtime='" + imtime + '\'' +
                ", is_manager=" + is_manager +
                ", anchor=" + anchor +
                ", birthday='" + birthday + '\'' +
                ", hometown='" + hometown + '\'' +
                ", user_tag=" + user_tag +
                ", rz=" + rz +
                ", show_author_type_tag=" + show_author_type_tag +
                ", before_noble_exp=" + before_noble_exp +
                ", noble_exp=" + noble_exp +
                ", after_noble_exp=" + after_noble_exp +
                ", medal_id='" + medal_id + '\'' +
                ", last_login_time='" + last_login_time + '\'' +
                ", updateTime=" + updateTime +
                ", is_follow=" + is_follow +
                ", home_default_selected=" + home_default_selected +
                ", token='" + token + '\'' +
                ", real_vip_exp=" + real_vip_exp +
                ", real_vip_level=" + real_vip_level +
                ", real_vip_expire_time=" + real_vip_expire_time +
                ", real_vip_is_expired=" + real_vip_is_expired +
                ", live_status=" + live_status +
                '}';
    }

    /**
     * Sets strings to "" and numbers to 0 so a new object has defaults; head stays null, which
     * getHead still reports as "". fastjson builds parsed objects through this constructor, so
     * keys missing from the JSON keep these values.
     */
    public UserInfo() {
        uid = "";
        usernum = "";
        head = null;
        nickname = "";
        phone = "";
        email = "";
        money = 0;
        third = 0;
        viplevel = 0;
        lastmodnickname = 0;
        sex = 0;
        sign = "";
        fans = 0;
        follow = 0;
        address = "";
        rz = 0;
        is_manager = 0;
    }

    /**
     * Sets only the given fields; every other String stays null, so getters without a null guard,
     * such as getPhone or getUsernum, return null for objects built here.
     */
    public UserInfo(String uid, String nickname, int viplevel, int is_manager, long updateTime, int real_vip_level, int real_vip_is_expired) {
        this.uid = uid;
        this.nickname = nickname;
        this.viplevel = viplevel;
        this.is_manager = is_manager;
        this.updateTime = updateTime;
        this.real_vip_level = real_vip_level;
        this.real_vip_is_expired = real_vip_is_expired;
    }

}
