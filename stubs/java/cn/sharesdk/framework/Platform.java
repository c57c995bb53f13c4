/* Stand-in for ShareSDK's Platform: showUser and share report onCancel on the main looper unless a test has set a result in ShareSDK. */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * removeCookie is ignored in this stub; ShareSDK's Platform also clears the stored web cookies
     * when it is true.
     */
    public void removeAccount(boolean removeCookie) {
        db.token = null;
        db.userId = null;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void showUser(String account) {
        report(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        report(ACTION_SHARE);
    }

    private void report(final int action) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (ShareSDK.testSucceeds) {
                    db.userId = ShareSDK.testUserId;
                    db.token = ShareSDK.testToken;
                    HashMap<String, Object> result = ShareSDK.testResult == null
                            ? new HashMap<String, Object>() : new HashMap<>(ShareSDK.testResult);
                    listener.onComplete(Platform.this, action, result);
                } else {
                    listener.onCancel(Platform.this, action);
                }
            }
        });
    }

    @Override
    public String toString() {
        return "Platform{" + name + "}";
    }

    public static class ShareParams {
        private int shareType;
        private String title;
        private String text;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public int getShareType() {
            return shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
