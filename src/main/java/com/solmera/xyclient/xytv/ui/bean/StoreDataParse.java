/*
 * Carries data exchanged between a web page and the app, chosen by an integer type. The
 * two-argument constructor decodes JSON from the web into a share request or a login request and
 * records in isValid whether decoding worked. The other constructor builds the app's login reply
 * as JSON from the stored user info and access token. Callers check isValid, then read the parsed
 * item through its getter or the reply through GetJsonData.
 */
package com.solmera.xyclient.xytv.ui.bean;

import android.content.Context;
import android.util.Log;

import com.solmera.xyclient.xytv.manager.TokenManager;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.user.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreDataParse {
    private static final String TAG = "StoreDataParse";
    public static final int TYPE_NULL = 0;
    public static final int TYPE_WEB2APP_SHARE = 1;
    public static final int TYPE_WEB2APP_LOGIN = 2;
    public static final int TYPE_WEB2APP_LOGIN_CHECK = 3;
    public static final int TYPE_APP2WEB_LOGINBACK = 4;


    /**
     * Set once by a constructor and read by GetJsonData to decide whether a reply can be returned.
     */
    public int nType = TYPE_NULL;
    public boolean isValid = false;

    private Web2AppShare web2app_shareItem = null;
    private Web2AppLogin web2app_loginitem = null;
    private App2WebLoginCallback app2web_logincallback = null;

    public boolean isValid() {
        return isValid;
    }

    /**
     * Only the share, login and login-check types are decoded. TYPE_NULL, TYPE_APP2WEB_LOGINBACK
     * or any other value creates no item and leaves isValid false.
     */
    public StoreDataParse(int type, String data) {
        this.nType = type;
        if (nType == TYPE_WEB2APP_SHARE) {
            web2app_shareItem = new Web2AppShare();
            isValid = web2app_shareItem.ParseJson(data);
        } else if (nType == TYPE_WEB2APP_LOGIN || nType == TYPE_WEB2APP_LOGIN_CHECK) {
            web2app_loginitem = new Web2AppLogin();
            Log.d(TAG, data);
            isValid = web2app_loginitem.ParseJson(data, TYPE_WEB2APP_LOGIN_CHECK == nType);
        }
    }

    /**
     * isValid becomes true only when fullToken is non-null and non-empty, and only then is the
     * reply JSON generated; otherwise GetJsonData returns an empty string.
     */
    public StoreDataParse(Context context, boolean bLoginSuccess, String suid, String fullToken) {
        this.nType = TYPE_APP2WEB_LOGINBACK;
        app2web_logincallback = new App2WebLoginCallback(bLoginSuccess, suid, fullToken, context);
        if (null != fullToken && !fullToken.isEmpty()) {
            app2web_logincallback.Gen2Json();
            isValid = true;
        }
    }

    /**
     * Only the second constructor creates app2web_logincallback, so for objects built from web
     * data this returns an empty string even for the login types.
     */
    public String GetJsonData() {
        String sdata = "";
        if ((nType == TYPE_WEB2APP_LOGIN || nType == TYPE_WEB2APP_LOGIN_CHECK || nType == TYPE_APP2WEB_LOGINBACK)
                && null != app2web_logincallback) {
            sdata = app2web_logincallback.getsJson();
        }
        return sdata;
    }

    public Web2AppShare getWeb2app_shareItem() {
        return web2app_shareItem;
    }

    public Web2AppLogin getWeb2app_loginitem() {
        return web2app_loginitem;
    }

    public static class Web2AppShare {
        public String img_url = "";
        public String share_content = "";
        public String share_title = "";
        public String share_link = "";
        /**
         * Kept as is when the JSON has no share_id key.
         */
        public int share_Id = 65535;
        public int type = 0;

        /**
         * The four string keys are required: if any is missing, getString throws, the method
         * returns false, and fields read before the failing key keep their new values. For example
         * {"img_url":"a"} sets img_url and then fails on share_content. The do-while(false) only
         * gives a block that break can leave early for null or empty data.
         */
        public boolean ParseJson(String data) {
            boolean bRet = false;
            do {
                if (null == data || data.isEmpty()) {
                    break;
                }
                try {
                    JSONObject object = new JSONObject(data);
                    img_url = object.getString("img_url");
                    share_content = object.getString("share_content");
                    share_title = object.getString("share_title");
                    share_link = object.getString("share_link");
                    if (object.has("share_id")) {
                        share_Id = object.getInt("share_id");
                    }
                    if (object.has("type")) {
                        type = object.getInt("type");
                    }
                    bRet = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } while (false);

            return bRet;
        }
    }

    private static class App2WebLoginCallback {
        public String sJson = "";

        public String getsJson() {
            return sJson;
        }

        public boolean success = false;


        public App2WebLoginCallback(boolean success, String suid, String fullToken, Context context) {
            this.success = success;
        }

        /**
         * Reads the current user and access token at call time, so the JSON reflects whatever is
         * stored then. userid is sent as a string by appending an empty string to the uid, and a
         * JSONException leaves sJson empty.
         */
        public void Gen2Json() {
            try {
                UserInfo user = LocalUserInfo.getUserInfo();

                JSONObject obj = new JSONObject();
                obj.put("success", success);
                obj.put("ukey", TokenManager.getInstance().getAccessToken());
                obj.put("userid", user.getUid() + "");
                obj.put("mobile", user.getPhone());

                sJson = obj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static class Web2AppLogin {
        public boolean need_login = false;
        public boolean need_callback = false;

        /**
         * For a login check, need_login comes from the JSON; for a plain login it is forced true
         * without reading the key. need_callback is required in both cases, so {"need_login":true}
         * fails and returns false, and a check given only need_callback also fails.
         */
        public boolean ParseJson(String data, boolean bisLoginCheck) {
            boolean bRet = false;
            do {
                if (null == data || data.isEmpty()) {
                    break;
                }
                try {
                    JSONObject object = new JSONObject(data);
                    if (bisLoginCheck) {
                        need_login = object.getBoolean("need_login");
                    } else {
                        need_login = true;
                    }
                    need_callback = object.getBoolean("need_callback");
                    bRet = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d(TAG, "JSONException");
                }
            } while (false);

            return bRet;
        }
    }
}
