/*
 * Base record extending BaseRecyclerViewItem that holds the user fields and constants UserInfo
 * inherits. Fields are protected so subclasses read them directly, as UserInfo.toString does. The
 * getters for head, location, sign and user_memo turn null into "", while usernum is returned as
 * stored.
 */
package com.solmera.xyclient.xytv.user;

import com.solmera.xyclient.xytv.ui.bean.BaseRecyclerViewItem;

/**
 * 和用户相关的字段统一在user中
 */
public class User extends BaseRecyclerViewItem {
    public static final int RZ_STATE_UNAUTHORIZED = 0;//未认证
    public static final int RZ_STATE_INREVIEW = 1;//审核中
    public static final int RZ_STATE_AUTHORIZED = 2;//已认证
    public static final int RZ_STATE_AUTHORIZED_FAIL = 3;//认证失败
    /**
     * Values for sex; 0 is also the default int, so an unset field reads as SEX_SECRET.
     */
    public static final int SEX_SECRET = 0;
    public static final int SEX_MALE = 1;
    public static final int SEX_FEMALE = 2;

    protected String head;//头像
    protected int sex;
    protected String location;
    protected String usernum;
    protected String sign;
    protected int money;
    protected String user_memo; //用户备注（团队名称）, 可以为空
    protected int user_tag; //0-未认证， 1-已认证
    protected int rz; //0-未认证， 1-审核中，2－已认证，3-审核失败
    protected int show_author_type_tag; //0-不显示认证标，1-显示认证标（这个字段由服务器下发客户端根据其他字段判断后，直接用于客户端显示）

    //贵族
    protected int before_noble_exp; //之前贵族点(贵族头衔有关)
    protected int noble_exp; //当前贵族点(贵族头衔有关)
    protected int after_noble_exp; //之后贵族点(贵族头衔有关 )

    protected int rz_live;//主播签约情况  0-未签约 1-已签约

    /**
     * HIDE_TYPE_TAG and SHOW_TYPE_TAG are values of show_author_type_tag; USER_TAG_IDENTIFIED is
     * the user_tag value that isIdentified tests.
     */
    public static final int HIDE_TYPE_TAG = 0;//0-不显示特殊标志
    public static final int SHOW_TYPE_TAG = 1;//1-显示特殊标志。
    public static final int USER_TAG_IDENTIFIED = 1;

    public String getHead() {
        // Returns "" instead of null so callers need no null check; the stored field itself stays
        // null.
        return head == null ? "" : head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getLocation() {
        return location == null ? "" : location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getUsernum() {
        // Unlike the other String getters here, this one passes null through.
        return usernum;
    }

    public void setUsernum(String usernum) {
        this.usernum = usernum;
    }

    public String getSign() {
        return sign == null ? "" : sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getUser_tag() {
        return user_tag;
    }

    public boolean isIdentified() {
        // Only user_tag == 1 counts; any other value, 2 included, gives false.
        return user_tag == USER_TAG_IDENTIFIED;
    }

    public void setUser_tag(int user_tag) {
        this.user_tag = user_tag;
    }

    public String getUser_memo() {
        return user_memo == null ? "" : user_memo;
    }

    public void setUser_memo(String user_memo) {
        this.user_memo = user_memo;
    }

    public int getRz() {
        return rz;
    }

    public void setRz(int rz) {
        this.rz = rz;
    }

    public int getShow_author_type_tag() {
        return show_author_type_tag;
    }

    public void setShow_author_type_tag(int show_author_type_tag) {
        this.show_author_type_tag = show_author_type_tag;
    }

    public int getBefore_noble_exp() {
        return before_noble_exp;
    }

    public void setBefore_noble_exp(int before_noble_exp) {
        this.before_noble_exp = before_noble_exp;
    }

    public int getNoble_exp() {
        return noble_exp;
    }

    public void setNoble_exp(int noble_exp) {
        this.noble_exp = noble_exp;
    }

    public int getAfter_noble_exp() {
        return after_noble_exp;
    }

    public void setAfter_noble_exp(int after_noble_exp) {
        this.after_noble_exp = after_noble_exp;
    }

    public int getRz_live() {
        return rz_live;
    }

    public void setRz_live(int rz_live) {
        this.rz_live = rz_live;
    }
}
