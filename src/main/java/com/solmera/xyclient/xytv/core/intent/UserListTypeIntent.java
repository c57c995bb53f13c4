/*
 * Marks which kind of user list to open and for whom. The form field holds
 * START_FROM_OTHER_ATTENTION or START_FROM_SELF_HISTORY, and userId names the user the list is
 * about.
 */
package com.solmera.xyclient.xytv.core.intent;

//只做类型用
public class UserListTypeIntent {
    public static final int START_FROM_OTHER_ATTENTION = 1;//从别人关注跳转
    public static final int START_FROM_SELF_HISTORY = 2;// 从自己历史

    public int getForm() {
        return form;
    }

    public void setForm(int form) {
        this.form = form;
    }

    private int form;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private String userId;//对谁操作

    /**
     * Both fields are set together here; the no-argument constructor leaves form at 0, which
     * matches neither constant.
     */
    public UserListTypeIntent(int form, String userId) {
        this.form = form;
        this.userId = userId;
    }

    public UserListTypeIntent() {
    }

    @Override
    public String toString() {
        return "UserListTypeIntent{" +
                "form=" + form +
                ", userId='" + userId + '\'' +
                '}';
    }
}
