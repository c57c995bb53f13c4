/* Stand-in for ShareSDK's ShareSDK: hands out platforms that sign in and share nowhere. Every action reports onCancel unless a test has set a result with setTestResult. */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {
    static boolean testSucceeds;
    static String testUserId;
    static String testToken;
    static HashMap<String, Object> testResult;

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform(name);
    }

    /** Test-only: following showUser/share calls complete with this user id, token and result map. */
    public static void setTestResult(String userId, String token, HashMap<String, Object> result) {
        testSucceeds = true;
        testUserId = userId;
        testToken = token;
        testResult = result;
    }

    /** Test-only: following actions report onCancel again. */
    public static void clearTestResult() {
        testSucceeds = false;
        testUserId = null;
        testToken = null;
        testResult = null;
    }
}
