/*
 * Shows one conversation, described by a NewsItem parsed from the intent JSON, inside a
 * ChatFragment. The top bar's right button is offered only for non-system messages. An Anchor for
 * the same uid arrives through UserStatusEvent, and the right button uses it to open the
 * user-management action sheet. A UserManageEvent for that anchor shows its message and requests
 * the user's status again. Send failures arrive as ImSendErrEvent and are shown as a floating tip.
 * EventBus is registered in onCreate and unregistered in onDestroy.
 */
package com.solmera.xyclient.xytv.ui.activity.im;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.event.UserManageEvent;
import com.solmera.xyclient.xytv.core.event.UserStatusEvent;
import com.solmera.xyclient.xytv.core.event.im.ImSendErrEvent;
import com.solmera.xyclient.xytv.core.im.bean.ImConst;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.manager.UserManager;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.ui.bean.NewsItem;
import com.solmera.xyclient.xytv.ui.fragment.im.ChatFragment;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天界面Activity
 */
public class ChatActivity extends BaseFragmentActivity {

    private NewsItem mMsgItem;
    private Anchor anchor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        initView();
        EventBus.getDefault().register(this);
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        // With no JSON in the intent, mMsgItem is null: no title is set and the fragment is still
        // created with null.
        if (mMsgItem != null) {
            setWindowTitle("" + mMsgItem.getTitle());
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment chatFragment = ChatFragment.newInstance(mMsgItem);
        // replace, rather than add, swaps out any fragment restored after recreation, so only one
        // chat fragment is shown.
        fragmentTransaction.replace(R.id.id_fragment_chat, chatFragment).commit();

    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        if (mComTopBar != null) {
            // System messages get no right button here. The UserStatusEvent handler below shows it
            // again for any non-null event.
            if (mMsgItem != null && !mMsgItem.isSystemMsg()) {
                mComTopBar.setRightImage(R.drawable.bg_btn_topright_more_chat);
                mComTopBar.showRightView(true, false, false);
            } else {
                mComTopBar.showRightView(false, false, false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserStatusEvent ev) {
        if (ev != null) {
            LogPrint.i(TAG, "UserStatusEvent:" + ev.getBasejson());
            if (ev.getBasejson() != null && ev.getBasejson().getErrcode() == 0) {
                Anchor tmpAnchor = ev.getBasejson().getData();
                // A response is kept only when its uid matches this conversation's uid. The event
                // uid is then written onto the anchor, so later UserManageEvent checks compare
                // against it.
                if (tmpAnchor != null && mMsgItem != null && StringUtils.aEqualsb(ev.getUid(), mMsgItem.getUid())) {
                    this.anchor = tmpAnchor;
                    anchor.setUid(ev.getUid());
                }
            }
            // Runs for every non-null event, even one with a non-zero errcode or another user's
            // uid.
            if (mComTopBar != null) {
                mComTopBar.showRightView(true, false, true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserManageEvent ev) {
        if (ev != null) {
            // An anchor from an earlier UserStatusEvent is required; until one arrives, every
            // management event is ignored.
            if (anchor != null && !StringUtils.isEmpty(ev.getUid()) && StringUtils.aEqualsb(ev.getUid(), anchor.getUid())) {
                showTopFloatView(true, ev.getMsg(), 1500);
                // Types 0 and 1 take the same steps; any other type only shows the message.
                switch (ev.getType()) {
                    case 0:
                        // When the anchor is the local user, no status request is made.
                        if (!LocalUserInfo.getInstance().isMy(anchor.getUid())) {
                            if (mComTopBar != null) {
                                mComTopBar.showRightView(true, false, false);
                            }
                            UserManager.getInstance().getUserStatusInfo(anchor.getUid(), LocalUserInfo.getUserInfo().getUid());
                        }
                        break;
                    case 1:
                        if (!LocalUserInfo.getInstance().isMy(anchor.getUid())) {
                            if (mComTopBar != null) {
                                mComTopBar.showRightView(true, false, false);
                            }
                            UserManager.getInstance().getUserStatusInfo(anchor.getUid(), LocalUserInfo.getUserInfo().getUid());
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImSendErrEvent event) {
        // An err of 0 means no error. Any other code is turned into text by ImConst.getErrDes and
        // shown for 1.5 seconds.
        if (event.getErr() != 0) {
            showTopFloatView(true, ImConst.getErrDes(this, event.getErr()), 1500);
        }
    }

    public void handleImErr(int err) {
    }

    @Override
    public void onClickRight() {
        super.onClickRight();
        // The right button does nothing until an anchor has arrived through UserStatusEvent.
        if (anchor != null) {
            UserManager.getInstance().showUserManageActionSheet(this, anchor, true, null, false);
        }
    }

    @Override
    protected void parseIntent() {
        // Missing JSON leaves mMsgItem null, which initView and initTopBar both handle.
        String JsonString = this.getIntentJsonParam();
        if (JsonString != null) {
            mMsgItem = JSON.parseObject(JsonString, NewsItem.class);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
