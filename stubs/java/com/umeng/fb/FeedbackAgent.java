/* Stand-in for Umeng feedback's FeedbackAgent: keeps the user info in memory and sends nothing. */
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {
    private UserInfo userInfo;

    public FeedbackAgent(Context context) {
    }

    public void sync() {
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public boolean updateUserInfo() {
        return true;
    }
}
