/*
 * A dialog shown when a room's live or recorded session ends, with share buttons, two other
 * buttons found by id and a floating tip at the top. The constructor inflates the layout at once;
 * ButterKnife binds the share clicks in onCreate, and EventBus delivers user events only between
 * onStart and onStop. updateAnchorInfo supplies the anchor that sharing and both event handlers
 * depend on, then calls the updateView hook. The tip is shown and auto-hidden through a
 * main-looper Handler and one reused Runnable.
 */
package com.solmera.xyclient.xytv.ui.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.event.UserManageEvent;
import com.solmera.xyclient.xytv.core.event.UserStatusEvent;
import com.solmera.xyclient.xytv.manager.UserManager;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.ui.activity.room.BaseRoomActivity;
import com.solmera.xyclient.xytv.ui.bean.ShareItem;
import com.solmera.xyclient.xytv.ui.view.common.ComTopFloatView;
import com.solmera.xyclient.xytv.ui.view.room.RoomLiveEndContainer;
import com.solmera.xyclient.xytv.ui.view.room.RoomRecordEndContainer;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.ShareUtils;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.XYAnimationUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseEndDialog extends Dialog {
    protected static final String TAG = "BaseEndDialog";
    protected Button vUserCenter;
    protected Button vBack;
    public final BaseRoomActivity mContext;
    /**
     * Main-looper handler, so the hide Runnable always runs on the UI thread, whoever posts it.
     */
    public final Handler handle = new Handler(Looper.getMainLooper());
    protected View vShareContainer;                                    // 分享容器
    protected RoomLiveEndContainer vLiveEndContainer;                   //直播结束容器
    protected RoomRecordEndContainer vRecordEndContainer;               //录播结束容器
    protected Anchor mAnchor = null;                                   //当前正在直播或者录播的用户

    private ComTopFloatView mComTopFloatView;          //中间的tip
    /**
     * Created on first use and then kept, so the same instance can be removed from the handler to
     * cancel or restart a pending hide.
     */
    private Runnable topFloatHideRunable;              //隐藏中间的tip

    public BaseEndDialog(BaseRoomActivity context, int layout) {
        super(context, R.style.dialog_mask);
        this.mContext = context;
        setOwnerActivity(mContext);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        init(layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the generated BaseEndDialog$$ViewBinder to attach the share button listeners.
        ButterKnife.bind(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Looked up again because dismiss clears this field; a dialog shown again after dismissal
        // gets the view back here.
        mComTopFloatView = (ComTopFloatView) findViewById(R.id.id_topfloat_container);
        // Must stay paired with the unregister in onStop, since EventBus throws when the same
        // subscriber registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    protected void init(int layout) {
        try {
            // Any failure is only logged, which leaves the view fields null.
            View view = LayoutInflater.from(mContext).inflate(layout, null);
            setContentView(view);
            vUserCenter = (Button) findViewById(R.id.id_room_end_btn_anchor);
            vBack = (Button) findViewById(R.id.id_room_end_btn_back);
            vShareContainer = findViewById(R.id.id_room_end_share_container);
            mComTopFloatView = (ComTopFloatView) findViewById(R.id.id_topfloat_container);
        } catch (Exception e) {
            LogPrint.e(TAG, e);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancels a pending hide so it cannot run against the dismissed dialog, then drops the tip
        // references until onStart looks the view up again.
        if (handle != null && topFloatHideRunable != null) {
            handle.removeCallbacks(topFloatHideRunable);
        }
        topFloatHideRunable = null;
        mComTopFloatView = null;
    }

    /**
     * Hook for subclasses, called at the end of updateAnchorInfo; empty here.
     */
    protected void updateView() {

    }

    /**
     * Hook for subclasses, called with the anchor after a matching status event has updated its
     * follow flag; empty here.
     */
    protected void initUserStatus(Anchor mAnchor) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserManageEvent ev) {
        // Ignored until an anchor is set, and whenever the event carries no uid.
        if (ev == null || mAnchor == null || StringUtils.isEmpty(ev.getUid())) {
            return;
        }

        if (StringUtils.aEqualsb(ev.getUid(), mAnchor.getUid())) {
            // Only events about the current anchor show their message, for 1500 ms.
            showTopFloatView(true, ev.getMsg(), 1500);

            // For type 4, the button is enabled again and the anchor's status is requested for the
            // local user's uid.
            if (ev.getType() == 4) {
                vUserCenter.setEnabled(true);
                UserManager.getInstance().getUserStatusInfo(mAnchor.getUid(), LocalUserInfo.getUserInfo().getUid());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserStatusEvent ev) {
        // vLiveEndContainer is not assigned in this class, so status events are ignored unless a
        // subclass sets it.
        if (ev == null || vLiveEndContainer == null) {
            return;
        }
        if(ev.getBasejson() != null && ev.getBasejson().getErrcode() == 0){
            Anchor tmpAnchor = ev.getBasejson().getData();
            if(tmpAnchor != null ){

                // The event's uid overwrites whatever uid the returned data holds, so the match
                // below is made on the uid the event reports.
                tmpAnchor.setUid(ev.getUid());

                if (StringUtils.aEqualsb(tmpAnchor.getUid(), mAnchor.getUid())) {
                    // Only the follow flag is taken from the response before the subclass hook
                    // refreshes the view.
                    mAnchor.setIs_follow(tmpAnchor.getIs_follow());
                    initUserStatus(mAnchor);
                }
            }
        }
    }

    /**
     * anchor must not be null. Its follow flag is reset to 0 until a status event supplies the
     * real value.
     */
    public void updateAnchorInfo(Anchor anchor) {
        this.mAnchor = anchor;
        mAnchor.setIs_follow(0);

        //没有分享地址时隐藏分享按钮
        if (StringUtils.isEmpty(mAnchor.getLiveshareurl())) {
            vShareContainer.setVisibility(View.GONE);
        }

        updateView();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the down action of back is handled: it asks the activity to close with code
                // 1 and the anchor, and the event is consumed. The up action and all other keys
                // fall through to Dialog.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    mContext.closeActivity(1, mAnchor, getContext(), "");
                    return true;
                }
                break;
            default:
                break;

        }
        return super.onKeyDown(keyCode, event);

    }

    @OnClick({R.id.id_room_end_share_qq, R.id.id_room_end_share_wechat, R.id.id_room_end_share_sina, R.id.id_room_end_share_wechatmoments})
    public void clickShareBtn(View view) {
        if (mAnchor == null) {
            return;
        }

        // The cover image is used when present, otherwise the head image.
        String coverShare = StringUtils.isEmpty(mAnchor.getCover()) ? mAnchor.getHead() : mAnchor.getCover();
        ShareItem item = new ShareItem(mAnchor.getUid(), coverShare, mAnchor.getLiveshareurl(), mAnchor.getSharetitle(), mAnchor.getSharedes());

        // Each button id maps to a platform name string passed to ShareUtils; an id not listed
        // here does nothing.
        switch (view.getId()) {
            case R.id.id_room_end_share_qq:
                ShareUtils.getInstance().showShareByPlatform(mContext, item, "QQ", false);
                break;
            case R.id.id_room_end_share_wechat:
                ShareUtils.getInstance().showShareByPlatform(mContext, item, "Wechat", false);
                break;
            case R.id.id_room_end_share_sina:
                ShareUtils.getInstance().showShareByPlatform(mContext, item, "SinaWeibo", false);
                break;
            case R.id.id_room_end_share_wechatmoments:
                ShareUtils.getInstance().showShareByPlatform(mContext, item, "WechatMoments", false);
                break;
        }
    }

    protected void showTopFloatView(boolean isShow, int msgRes, int delayMillis) {
        if(mContext != null) {
            String msgStr = mContext.getText(msgRes).toString();
            showTopFloatView(isShow, msgStr, delayMillis);
        }
    }

    /**
     * mComTopFloatView must be set, which holds from init until dismiss and again after onStart.
     */
    public void showTopFloatView(boolean isShow, String msg, int delayMillis) {
        Log.d(TAG, "showTopFloatView, msg:" + msg);
        // An empty message is ignored only when showing; hiding needs no message.
        if (isShow && StringUtils.isEmpty(msg)) {
            return;
        }

        if (topFloatHideRunable == null) {
            topFloatHideRunable = new Runnable() {
                @Override
                public void run() {
                    if (mComTopFloatView != null) {
                        handle.removeCallbacks(topFloatHideRunable);
                        XYAnimationUtils.startAnimation(mContext, mComTopFloatView, R.anim.anim_translate_alpha_top_hide, 400L, View.GONE);
                    }
                }
            };
        }

        if (isShow) {
            mComTopFloatView.setMessage(msg);
            // While the tip is visible, only the hide timer restarts: a tip shown at 0 ms for 1500
            // ms that gets a new message at 1000 ms now hides at 2500 ms.
            if (mComTopFloatView.getVisibility() == View.VISIBLE) {
                handle.removeCallbacks(topFloatHideRunable);
                handle.postDelayed(topFloatHideRunable, delayMillis);
            } else {
                // Not visible: the tip animates in over 400 ms, and the hide is scheduled
                // delayMillis from now.
                XYAnimationUtils.startAnimation(mContext, mComTopFloatView, R.anim.anim_translate_alpha_top_show, 400L, View.VISIBLE);
                handle.postDelayed(topFloatHideRunable, delayMillis);
            }
        } else {
            // Hiding does nothing unless the tip is visible; otherwise the timer is cancelled and
            // the tip animates out at once.
            if (mComTopFloatView.getVisibility() == View.VISIBLE) {
                handle.removeCallbacks(topFloatHideRunable);
                XYAnimationUtils.startAnimation(mContext, mComTopFloatView, R.anim.anim_translate_alpha_top_hide, 400L, View.GONE);
            }
        }

    }
}
