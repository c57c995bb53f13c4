/*
 * Wraps a FeedbackAgent in one shared, lazily built instance: the agent comes from the context
 * passed to the first getInstance call, later calls return the same object, and its methods sync
 * feedback and attach the user's nickname and id as contact details. Opening feedback starts
 * FeedbackAcitivity directly.
 */
package com.solmera.xyclient.xytv.utils;

import android.content.Context;
import android.content.Intent;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.ui.activity.FeedbackAcitivity;
import com.solmera.xyclient.xytv.user.UserInfo;
import com.umeng.fb.FeedbackAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 反馈工具类
 */

public class FeedbackUtils {

    private static FeedbackUtils instance = null;
    private FeedbackAgent agent;

    public static FeedbackUtils getInstance(Context context) {
        if (instance == null) {
            instance = new FeedbackUtils();
            instance.agent = new FeedbackAgent(context);
        }
        return instance;
    }

    /**
     * 进入反馈
     *
     * @param context
     */
    public void openFeedbackActivity(Context context) {
        startFeedbackActivity(context);
    }

    /**
     * 启动反馈界面
     *
     * @param context
     */
    public void startFeedbackActivity(Context context) {
        // Any exception from starting the activity is printed and swallowed, so callers get no
        // sign that it failed.
        try {
            Intent intent = new Intent();
            intent.setClass(context, FeedbackAcitivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 同步数据
     *
     * @param context
     */
    public void synFeedBack(Context context) {
        if (agent != null) {
            agent.sync();
        }
    }

    /**
     * 设置用户信息
     * @param context
     * @param userInfo
     */
    public void setUserInfo(Context context, UserInfo userInfo) {
        if(agent != null && userInfo != null) {
            com.umeng.fb.model.UserInfo info = agent.getUserInfo();
            if(info == null) {
                info = new com.umeng.fb.model.UserInfo();
            }
            // Existing contact entries are kept and only the two keys below are overwritten; those
            // keys are localized resource strings, so they follow the device language.
            Map<String, String> contact = info.getContact();
            if(contact == null) {
                contact = new HashMap<String, String>();
            }
            // Prefixing "" turns each value into text, so a null nickname is stored as "null"
            // rather than failing.
            contact.put(context.getText(R.string.feed_back_username).toString(), "" + userInfo.getNickname());
            contact.put(context.getText(R.string.feed_back_userid).toString(), "" + userInfo.getUid());
            info.setContact(contact);
            agent.setUserInfo(info);
            // The upload runs on a new thread, so this method returns before the agent has sent
            // the updated info.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    agent.updateUserInfo();
                }
            }).start();
        }
    }
}
