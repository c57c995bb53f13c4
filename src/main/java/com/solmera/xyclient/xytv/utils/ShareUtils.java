/*
 * Builds and launches ShareSDK OnekeyShare shares for a ShareItem, reached directly for one
 * platform, through a ShareActionSheet dialog, or through a floating window, and then reacts to
 * the outcome. Each entry point stores the context and ShareItem in instance fields, which
 * toShare, the content-customize callback and the result listener read back later. A selection
 * index from 0 to 3 maps to a platform name, and index 4 copies the share URL to the clipboard.
 * Result listeners post message codes to a main-looper Handler. It shows a toast, may request
 * daily share-task progress from the server, and posts a UserShareEvent on EventBus.
 */
package com.solmera.xyclient.xytv.utils;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.event.UserShareEvent;
import com.solmera.xyclient.xytv.core.statistical.StatisticalWrapper;
import com.solmera.xyclient.xytv.manager.FloatWindowManager;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.ui.bean.DayProgressBean;
import com.solmera.xyclient.xytv.ui.bean.ShareItem;
import com.solmera.xyclient.xytv.ui.dialog.ShareActionSheet;
import com.solmera.xyclient.xytv.ui.view.ShareFloatView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ShareUtils {
    private static final String TAG = "ShareUtils";
    /**
     * Message codes sent by MyPlatformActionListener and handled by myHandler. Only their
     * distinctness matters to handleMessage.
     */
    private static final int SHARE_CANCEL = 12;
    private static final int SHARE_ERRO = 13;
    private static final int SHARE_OK = 14;
    public Context context;
    /**
     * Set to 1 only when a QQ share of a non-H5 item is cancelled, and never reset here. After
     * that, every cancel on this instance also calls dayProgressEvent.
     */
    private int qqshare = 0;
    private ShareItem shareItem;

    /**
     * Returns a new object on each call, so context, shareItem and qqshare belong to one share
     * flow. Listeners hold the instance only weakly, so if it is collected, the result toast and
     * the events are skipped.
     */
    public static ShareUtils getInstance() {
        return new ShareUtils();
    }

    public void showShareByPlatform(Context context, ShareItem item, String platform, boolean silent) {
        // Does nothing when the item or context is null, or when StringUtils.isEmpty reports the
        // share URL as empty.
        if (item != null && context != null && !StringUtils.isEmpty(item.getShareUrl())) {
            shareItem = item;
            this.context = context;
            String imageUrl = item.getImageurl();
            String shareUrl = item.getShareUrl();

            ShareSDK.initSDK(context.getApplicationContext());
            OnekeyShare oks = new OnekeyShare();
            oks.setTheme(OnekeyShareTheme.CLASSIC);
            //关闭sso授权
            oks.disableSSOWhenAuthorize();
            // title标题
            oks.setTitle(item.getTitle());
            // titleUrl跳转链接
            oks.setTitleUrl(shareUrl);
            oks.setSite(context.getString(R.string.app_name));
            // siteUrl是分享此内容的网站地址
            oks.setSiteUrl(shareUrl);

            // Title and URL are joined with no separator. MyShareContentCustomizeCallback later
            // replaces this text with the description for each platform it is given.
            oks.setText(item.getTitle() + shareUrl);
            oks.setUrl(shareUrl);
            oks.setImageUrl(imageUrl);

            oks.setSilent(silent);
            // The platform is set only when one is passed; null leaves the choice of platform to
            // OnekeyShare.
            if (platform != null) {
                oks.setPlatform(platform);
            }

            // The action listener receives the outcome. The customize callback runs before sending
            // and rewrites the parameters for the chosen platform.
            oks.setCallback(new MyPlatformActionListener(this));
            oks.setShareContentCustomizeCallback(new MyShareContentCustomizeCallback(this));
            // 启动分享GUI
            oks.show(context.getApplicationContext());


            // Logged as soon as the share UI is shown, before any outcome is known; platform may
            // be null here.
            StatisticalWrapper.getInstance().onEvent(context, "Share", R.string.umeng_Share, platform);

        }
    }


    public void showShare(Context context, FragmentManager fragmentManager, ShareItem item, boolean playerFullScreen) {
        // Without a FragmentManager no dialog can be shown, so the method falls back to the
        // OnekeyShare flow.
        if (fragmentManager == null) {
            this.context = context;
            showExternalShare(context, item);
        } else {
            this.context = context;
            shareItem = item;
            int Bgcolor;
            // Full-screen playback uses resource colours; otherwise the sheet is opaque white with
            // black text.
            if (playerFullScreen) {
                Bgcolor = context.getResources().getColor(R.color.share_bg_color);
            } else {
                Bgcolor = Color.argb(255, 255, 255, 255);
            }

            int textColor;
            if (playerFullScreen) {
                textColor = context.getResources().getColor(R.color.app_font_t2_color);
            } else {
                textColor = Color.argb(255, 0, 0, 0);
            }


            // Button order must match getplatfromByType: the pressed button's index goes through
            // SelectPhotoListener to toShare, so 0 is WeChat and 3 is Weibo.
            ShareActionSheet.createBuilder(context, fragmentManager)
                    .setCancelButtonTitle(context.getText(R.string.share_cancel_tips).toString())
                    .setBgColor(Bgcolor)
                    .setBtnTextColor(textColor)
                    .setOtherButtonTitles(context.getText(R.string.ssdk_wechat).toString(), context.getText(R.string.ssdk_wechatmoments).toString(), context.getText(R.string.ssdk_qq).toString(), context.getText(R.string.ssdk_sinaweibo).toString())
                    .setOtherButtonIcon(R.drawable.ssdk_oks_skyblue_logo_wechat_checked, R.drawable.ssdk_oks_skyblue_logo_wechatmoments_checked, R.drawable.ssdk_oks_skyblue_logo_qq_checked, R.drawable.ssdk_oks_skyblue_logo_sinaweibo_checked)
                    .setCancelableOnTouchOutside(true)
                    .setListener(new SelectPhotoListener()).show();
        }
    }

    public void showShareFloatView(Context context, ShareItem item) {
        this.context = context;
        shareItem = item;
        // Pressing a button removes the float view before sharing, so the window is closed before
        // any share UI opens.
        FloatWindowManager.getInstance().createShareFloatView(context);
        FloatWindowManager.getInstance().setShareFloatListener(new ShareFloatView.onShareFloatClickListener() {
            @Override
            public void onOtherButtonClick(int index) {
                FloatWindowManager.getInstance().removeShareFloatView();
                toShare(index);
            }

            @Override
            public void onBgClick(View v) {

            }
        });
    }

    /**
     * Indices below 4 share to the platform from getplatfromByType; for example, 2 gives "QQ".
     * Index 4 copies the URL. Any other index, or a null shareItem, falls through to the error
     * toast.
     */
    private void toShare(int index) {
        if (shareItem != null) {
            if (index < 4) {
                showShareByPlatform(context, shareItem, getplatfromByType(index), false);
                return;
            } else {
                if (index == 4) {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
// 将文本内容放到系统剪贴板里。
                    ClipData clip = ClipData.newPlainText("simple text", shareItem.getShareUrl());
                    clipboard.setPrimaryClip(clip);
                    ToastUtils.ShowToast(context.getString(R.string.copy_success));
                    return;
                }
            }
        }
        ToastUtils.ShowToast(R.string.share_error);
    }

    /**
     * Unlike showShareByPlatform, this neither checks the URL nor sets silent mode or a platform,
     * and it records no statistics event. The text uses the description rather than the title.
     */
    public void showExternalShare(Context context, ShareItem item) {
        if (context != null && item != null) {
            LogPrint.d(TAG, "showExternalShare:" + item.toString());
            shareItem = item;
            this.context = context;
            String title = item.getTitle();
            String imageUrl = item.getImageurl();
            String shareUrl = item.getShareUrl();


            ShareSDK.initSDK(context.getApplicationContext());
            OnekeyShare oks = new OnekeyShare();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();
            oks.setTheme(OnekeyShareTheme.CLASSIC);
            // title标题
            oks.setTitle(title);
            // titleUrl跳转链接
            oks.setTitleUrl(shareUrl);
            oks.setSite(context.getString(R.string.app_name));
            // siteUrl是分享此内容的网站地址
            oks.setSiteUrl(shareUrl);

            oks.setText(item.getDescription() + shareUrl);
            oks.setUrl(shareUrl);
            oks.setImageUrl(imageUrl);
            oks.setCallback(new MyPlatformActionListener(this));
            oks.setShareContentCustomizeCallback(new MyShareContentCustomizeCallback(this));
            oks.show(context.getApplicationContext());
        }
    }


    /**
     * Any index outside 0 to 3 yields "". The listeners compare these names case-insensitively.
     */
    public static String getplatfromByType(int index) {
        String platfrom = "";
        if (index == 0) {
            platfrom = "Wechat";
        } else if (index == 1) {
            platfrom = "WechatMoments";
        } else if (index == 2) {
            platfrom = "QQ";
        } else if (index == 3) {
            platfrom = "SinaWeibo";
        }
        return platfrom;
    }


    /*
   * 日常任务处理情况：分享次数
   */
    public void dayProgressEvent() {

        // Asks the server for the state of the "share_times" target. Only a reply with errcode 0
        // and non-null data is forwarded to EventBus as a DayProgressBean; failures are ignored.
        Map<String, String> map = new HashMap<String, String>();
        map.put("target_name", "share_times");
        RestClient.getInstance().post(UrlConfig.GET_TARGET_FINISH_STATE, map, new HttpHeadResponse<DayProgressBean>(DayProgressBean.class) {
            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onSuccess(int code, HttpHead<DayProgressBean> head) {
                if (head != null && head.getErrcode() == 0) {
                    DayProgressBean dayProgressBean = head.getData();
                    if (dayProgressBean != null) {
                        EventBus.getDefault().post(dayProgressBean);
                    }
                }
            }
        });
    }










    /**
     * Forwards the sheet's button index to toShare; dismissal needs no action.
     */
    class SelectPhotoListener implements ShareActionSheet.ActionSheetListener {

        @Override
        public void onDismiss(ShareActionSheet actionSheet, boolean isCancel) {

        }

        @Override
        public void onOtherButtonClick(ShareActionSheet actionSheet, int index) {
            LogPrint.i(TAG, "onOtherButtonClick:" + index);
            toShare(index);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A cancel updates day progress only after a QQ cancel has set qqshare. All three
                // outcomes post UserShareEvent.
                case SHARE_CANCEL:
                    ToastUtils.ShowToast(R.string.share_cancel);
                    if (qqshare == 1) {
                        dayProgressEvent();
                    }
                    EventBus.getDefault().post(new UserShareEvent());
                    break;
                case SHARE_ERRO:
                    ToastUtils.ShowToast(R.string.share_error);
                    EventBus.getDefault().post(new UserShareEvent());
                    break;
                case SHARE_OK:
                    ToastUtils.ShowToast(R.string.share_success);
                    dayProgressEvent();
                    EventBus.getDefault().post(new UserShareEvent());
                    break;
            }
        }
    };


    /**
     * Holds ShareUtils weakly, so a pending SDK callback does not keep it and its context alive.
     * If it has been collected, the outcome is dropped.
     */
    private static class MyPlatformActionListener implements PlatformActionListener {
        private WeakReference<ShareUtils> shareUtilsWeakReference;

        private MyPlatformActionListener(ShareUtils shareUtils) {
            shareUtilsWeakReference = new WeakReference<>(shareUtils);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            ShareUtils shareUtils = shareUtilsWeakReference.get();
            if (shareUtils != null && shareUtils.myHandler != null) {
                shareUtils.myHandler.sendEmptyMessage(SHARE_ERRO);
            }
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            ShareUtils shareUtils = shareUtilsWeakReference.get();
            if (shareUtils != null) {
                // Statistics for non-QQ platforms are recorded on completion. QQ statistics are
                // recorded in onShare instead, when the content is prepared.
                if (shareUtils.shareItem != null && platform != null && !platform.getName().equalsIgnoreCase("QQ") && !shareUtils.shareItem.isFromH5()) {
                    StatisticalWrapper.statisticalShare(shareUtils.context, shareUtils.shareItem);
                }
                if (shareUtils.myHandler != null) {
                    shareUtils.myHandler.sendEmptyMessage(SHARE_OK);
                }
            }
        }

        @Override
        public void onCancel(Platform platform, int i) {
            ShareUtils shareUtils = shareUtilsWeakReference.get();
            if (shareUtils != null && shareUtils.myHandler != null) {
                // Marks a cancelled QQ share of a non-H5 item, so that SHARE_CANCEL handling also
                // calls dayProgressEvent.
                if (shareUtils.shareItem != null && platform != null && platform.getName().equalsIgnoreCase("QQ") && !shareUtils.shareItem.isFromH5()) {
                    shareUtils.qqshare = 1;
                }
                shareUtils.myHandler.sendEmptyMessage(SHARE_CANCEL);
            }
        }
    }

    private static class MyShareContentCustomizeCallback implements ShareContentCustomizeCallback {
        private WeakReference<ShareUtils> shareUtilsWeakReference;

        private MyShareContentCustomizeCallback(ShareUtils shareUtils) {
            shareUtilsWeakReference = new WeakReference<>(shareUtils);
        }

        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            ShareUtils shareUtils = shareUtilsWeakReference.get();
            if (shareUtils != null) {
                ShareItem shareItem = shareUtils.shareItem;
                if (shareItem != null && platform != null) {
                    // Every platform is sent as a webpage. The platform's own listener is replaced
                    // with a new MyPlatformActionListener for this instance.
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    platform.setPlatformActionListener(new MyPlatformActionListener(shareUtils));

                    // Only WeChat also gets the title overwritten; every platform gets the
                    // description as its text.
                    if (platform.getName().equalsIgnoreCase("Wechat")) {
                        paramsToShare.setTitle(shareItem.getTitle());
                        paramsToShare.setText("" + shareItem.getDescription());
                    } else {
                        paramsToShare.setText("" + shareItem.getDescription());
                    }

                    if (platform.getName().equalsIgnoreCase("QQ") && !shareItem.isFromH5()) {
                        StatisticalWrapper.statisticalShare(shareUtils.context, shareItem);
                    }

                }
            }
        }
    }



}
