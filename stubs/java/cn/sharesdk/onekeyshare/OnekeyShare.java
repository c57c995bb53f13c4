/* Stand-in for ShareSDK's OnekeyShare: no share menu. With a platform set it shares through that platform; without one the menu counts as cancelled. */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    private final Platform.ShareParams params = new Platform.ShareParams();
    private String platform;
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;

    public void setTheme(OnekeyShareTheme theme) {
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        params.setTitle(title);
    }

    /**
     * This setter and setSite, setSiteUrl, setUrl, setImageUrl and setSilent drop their arguments
     * in this stub, unlike OnekeyShare, which uses them for the share.
     */
    public void setTitleUrl(String titleUrl) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setUrl(String url) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setSilent(boolean silent) {
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void show(Context context) {
        if (platform == null) {
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCancel(null, Platform.ACTION_SHARE);
                    }
                });
            }
            return;
        }
        Platform p = ShareSDK.getPlatform(context, platform);
        p.setPlatformActionListener(callback);
        if (customizeCallback != null) {
            customizeCallback.onShare(p, params);
        }
        p.share(params);
    }
}
