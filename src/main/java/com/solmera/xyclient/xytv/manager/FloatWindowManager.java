/*
 * Manages up to three overlay views added straight to the system WindowManager: a screen-capture
 * helper, a camera preview and a full-screen share panel. createWindowManager must run first,
 * since every create and remove method uses mWindowManager without checking it. Each view is built
 * at most once until its remove method clears the field. The many pass-through methods forward
 * chat events, anchor data and filter flags to the capture view and do nothing while it does not
 * exist. Hiding and showing only change visibility and keep the window attached.
 */
package com.solmera.xyclient.xytv.manager;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.solmera.xyclient.xytv.core.event.im.ImBroadcastEvent;
import com.solmera.xyclient.xytv.core.event.im.ImRoomMutedEvent;
import com.solmera.xyclient.xytv.core.event.im.ImRoomOnlineNumberEvent;
import com.solmera.xyclient.xytv.core.event.im.ImRoomRMEvent;
import com.solmera.xyclient.xytv.core.event.im.ImRoomSaidEvent;
import com.solmera.xyclient.xytv.core.im.bean.ImAnnounced;
import com.solmera.xyclient.xytv.core.im.bean.ImUserLogin;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.ui.bean.GiftPopItem;
import com.solmera.xyclient.xytv.ui.view.CameraFloatView;
import com.solmera.xyclient.xytv.ui.view.ScreencapFloatView;
import com.solmera.xyclient.xytv.ui.view.ShareFloatView;

public class FloatWindowManager {

    /**
     * Set once by createWindowManager and reused to add and remove all three overlays.
     */
    private WindowManager mWindowManager;
    private ScreencapFloatView screencapFloatView;
    private CameraFloatView cameraFloatView;
    private ShareFloatView shareFloatView;
    private static class LazyHolder {
        private static final FloatWindowManager sInstance = new FloatWindowManager();
    }

    public FloatWindowManager() {
    }


    public static FloatWindowManager getInstance() {
        return FloatWindowManager.LazyHolder.sInstance;
    }

    public void createWindowManager(Context context) {
        // Later calls keep the first instance, so a different Context passed afterwards is not
        // used.
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
    }

    public void createScreencapFloatView(Context context) {
        // A second call while the view exists does nothing, so the same view is never added to the
        // window twice.
        if (screencapFloatView == null) {
            screencapFloatView = new ScreencapFloatView(context);
            WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
            //设置window type
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The window type depends on the API level: above 23 it is TYPE_SYSTEM_ALERT, from
                // KITKAT (19) through 23 TYPE_TOAST, and below 19 TYPE_PHONE. For example, API 23
                // gets TYPE_TOAST and API 24 gets TYPE_SYSTEM_ALERT. The camera and share views
                // use the same rule.
                if (Build.VERSION.SDK_INT > 23) {
                    wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                } else {
                    wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
            } else {
                wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            //设置图片格式，效果为背景透明
            wmParams.gravity = Gravity.TOP | Gravity.LEFT;
            wmParams.format = PixelFormat.RGBA_8888;
            // FLAG_NOT_FOCUSABLE keeps the overlay from taking key focus, so key input goes to the
            // window behind it.
            wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            //设置浮动窗口大小
            wmParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            wmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // With TOP|LEFT gravity these are offsets from the top-left corner: the view starts
            // 100 px right and 60 px down.
            wmParams.x = 100;
            wmParams.y = 60;
            // The view holds the same params instance that is passed to addView below.
            screencapFloatView.setParams(wmParams);
            mWindowManager.addView(screencapFloatView, wmParams);

        }
    }

    public void removeRecordHelperFloatView() {
        if (screencapFloatView != null) {
            // The view is taken off the window before destory runs, and the field is then cleared
            // so a later createScreencapFloatView builds a fresh view.
            mWindowManager.removeView(screencapFloatView);
            screencapFloatView.destory();
            screencapFloatView = null;
        }
    }

    public void hideRecordHelperFloatView() {
        if (screencapFloatView != null) {
            showView(screencapFloatView, false);
        }
    }

    public void showRecordHelperFloatView() {
        if (screencapFloatView != null) {
            showView(screencapFloatView, true);
        }
    }

    /**
     * This method and the forwarding methods after it drop their input when no capture view
     * exists, so events that arrive before creation or after removal are not shown.
     */
    public void addGiftPopItemChatMsg(GiftPopItem giftPopItem) {
        if (screencapFloatView != null) {
            screencapFloatView.addGiftPopChatMsg(giftPopItem);
        }
    }

    public void updateAnchorOnline(ImRoomOnlineNumberEvent event) {
        if (screencapFloatView != null) {
            screencapFloatView.updateAnchorOnline(event);
        }
    }

    public void addImRoomRMEventChatMsg(ImRoomRMEvent event) {
        if (screencapFloatView != null) {
            screencapFloatView.addImRoomRMEventChatMsg(event);
        }
    }

    public void addImRoomMutedEventChatMsg(ImRoomMutedEvent event) {
        if (screencapFloatView != null) {
            screencapFloatView.addImRoomMutedEventChatMsg(event);
        }
    }

    public void addImAnnouncedChatMsg(ImAnnounced event) {
        if (screencapFloatView != null) {
            screencapFloatView.addImAnnouncedChatMsg(event);
        }
    }

    public void addImBroadcastEventChatMsg(ImBroadcastEvent event) {
        if (screencapFloatView != null) {
            screencapFloatView.addImBroadcastEventChatMsg(event);
        }
    }

    public void addLoginMsg(ImUserLogin event) {
        if (screencapFloatView != null) {
            screencapFloatView.addLoginMsg(event);
        }
    }

    public void addImRoomSaidEventChatMsg(ImRoomSaidEvent event) {
        if (screencapFloatView != null) {
            screencapFloatView.addImRoomSaidEventChatMsg(event);
        }
    }

    public void updateAnchor(Anchor anchor) {
        if (screencapFloatView != null) {
            screencapFloatView.updateAnchor(anchor);
        }
    }

    public void setScreencapListener(ScreencapFloatView.onSetListener listener) {
        if (screencapFloatView != null) {
            screencapFloatView.setOnSetListener(listener);
        }
    }

    /**
     * The four filter methods pass the flag straight through, each to a differently named setter
     * on the capture view.
     */
    public void updatePersonalFilter(boolean filtered) {
        if (screencapFloatView != null) {
            screencapFloatView.setPrivateChecked(filtered);
        }
    }

    public void updateGiftFilter(boolean filtered) {
        if (screencapFloatView != null) {
            screencapFloatView.setSendgiftMsg(filtered);
        }
    }

    public void updateSysFilter(boolean filtered) {
        if (screencapFloatView != null) {
            screencapFloatView.setSendsysMsg(filtered);
        }
    }

    public void updateChatFilter(boolean filtered) {
        if (screencapFloatView != null) {
            screencapFloatView.setSendchatMsg(filtered);
        }
    }

    /**
     * Last orientation given to onOrientationChanged, defaulting to portrait, so a camera view
     * created later starts in that orientation.
     */
    private int ort = Configuration.ORIENTATION_PORTRAIT;

    public void createCamreaFloatView(Context context) {
        if (cameraFloatView == null) {
            // Uses the stored orientation, not one read from the current device configuration.
            cameraFloatView = new CameraFloatView(context, ort);
            WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
            //设置window type
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (Build.VERSION.SDK_INT > 23) {
                    wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                } else {
                    wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
            } else {
                wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            //设置图片格式，效果为背景透明
            wmParams.gravity = Gravity.TOP | Gravity.LEFT;
            wmParams.format = PixelFormat.RGBA_8888;
            wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            //设置浮动窗口大小
            wmParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            wmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Zero offsets with TOP|LEFT gravity put the camera view at the top-left corner.
            wmParams.x = 0;
            wmParams.y = 0;
            cameraFloatView.setParams(wmParams);
            mWindowManager.addView(cameraFloatView, wmParams);

        }
    }

    public void onOrientationChanged(int orientation) {
        // Stored even when no camera view exists, so the next createCamreaFloatView picks it up.
        ort = orientation;
        if (cameraFloatView != null) {
            cameraFloatView.onOrientationChanged(orientation);
        }
    }

    public void removeCamreaFloatView() {
        if (cameraFloatView != null) {
            mWindowManager.removeView(cameraFloatView);
            cameraFloatView.destory();
            cameraFloatView = null;
        }
    }

    /**
     * Reports whether the view exists, not whether it is visible; a hidden view still gives true.
     */
    public boolean isCamreaFloatViewShowing() {
        return cameraFloatView != null;
    }

    public void hideCamreaFloatView() {
        if (cameraFloatView != null) {
            showView(cameraFloatView, false);
        }
    }


    public void showCamreaFloatView() {
        if (cameraFloatView != null) {
            showView(cameraFloatView, true);
        }
    }
    
    public void createShareFloatView(Context context) {
        if (shareFloatView == null) {
            shareFloatView = new ShareFloatView(context);
            WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
            //设置window type
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (Build.VERSION.SDK_INT > 23) {
                    wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                } else {
                    wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
            } else {
                wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            //设置图片格式，效果为背景透明
            wmParams.gravity = Gravity.TOP;
            wmParams.format = PixelFormat.RGBA_8888;
            wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            //设置浮动窗口大小
            wmParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wmParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            wmParams.x = 0;
            wmParams.y = 0;
            mWindowManager.addView(shareFloatView, wmParams);

        }
    }


    public void removeShareFloatView() {
        if (shareFloatView != null) {
            // dismiss runs before the view leaves the window; destory follows and the field is
            // cleared so the panel can be created again.
            shareFloatView.dismiss();
            mWindowManager.removeView(shareFloatView);
            shareFloatView.destory();
            shareFloatView = null;
        }
    }

    public void setShareFloatListener(ShareFloatView.onShareFloatClickListener listener) {
        if (shareFloatView != null) {
            shareFloatView.setOnShareFloatClickListener(listener);
        }
    }

    public void hideShareFloatView() {
        if (shareFloatView != null) {
            showView(shareFloatView, false);
        }
    }


    public void showShareFloatView() {
        if (shareFloatView != null) {
            showView(shareFloatView, true);
        }
    }

    /**
     * Like isCamreaFloatViewShowing, true while the view exists, even when hidden.
     */
    public boolean isShareFloatViewShowing() {
        return shareFloatView != null;
    }

    private void showView(View view, boolean isShow) {
        // Hidden views use GONE so they take no space, and setVisibility is called only when the
        // value actually changes.
        int visibility = isShow ? View.VISIBLE : View.GONE;
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
