/*
 * Chat screen for one conversation, chosen by the NewsItem passed through the fragment arguments.
 * onCreate settles which item to use and marks it as the open chat. onCreateView binds the views,
 * builds the list, registers for events and then, through initData, resets the shared ImChatCache
 * and starts the status and relation requests whose results come back through the @Subscribe
 * handlers. The adapter shows ImChatCache's list. Sending builds a ChatMessage, queues it in
 * ImSendQueue and hands JSON to DMCore; a later feedback event finds the entry by transaction id
 * and sets its send state. Message type 4 (notice) pulls system mail instead, and types 4 and 6
 * hide the input bar.
 */
package com.solmera.xyclient.xytv.ui.fragment.im;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.event.ChatRealationEvent;
import com.solmera.xyclient.xytv.core.event.UserManageEvent;
import com.solmera.xyclient.xytv.core.event.UserStatusEvent;
import com.solmera.xyclient.xytv.core.event.im.ImDMMsgFeedBackEvent;
import com.solmera.xyclient.xytv.core.event.im.ImDelRecordEvent;
import com.solmera.xyclient.xytv.core.event.im.ImFollowUpdateEvent;
import com.solmera.xyclient.xytv.core.event.im.ImGetFeedbackEvent;
import com.solmera.xyclient.xytv.core.event.im.ImReceiveDMMsgEvent;
import com.solmera.xyclient.xytv.core.event.im.ImSendErrEvent;
import com.solmera.xyclient.xytv.core.event.im.ImSysFeedbackEvent;
import com.solmera.xyclient.xytv.core.im.ImChatCache;
import com.solmera.xyclient.xytv.core.im.ImCore;
import com.solmera.xyclient.xytv.core.im.ImJsonTools;
import com.solmera.xyclient.xytv.core.im.ImMsgCache;
import com.solmera.xyclient.xytv.core.im.ImSendQueue;
import com.solmera.xyclient.xytv.core.im.bean.ImFeedback;
import com.solmera.xyclient.xytv.core.im.bean.ImSayTo;
import com.solmera.xyclient.xytv.core.im.dm.DMCore;
import com.solmera.xyclient.xytv.framework.fragment.BaseFragment;
import com.solmera.xyclient.xytv.manager.UserManager;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.ui.adapter.ChatRecyclerAdapter;
import com.solmera.xyclient.xytv.ui.adapter.IClickChatHeadPhoto;
import com.solmera.xyclient.xytv.ui.bean.ChatMessage;
import com.solmera.xyclient.xytv.ui.bean.NewsItem;
import com.solmera.xyclient.xytv.ui.dialog.ActionSheet;
import com.solmera.xyclient.xytv.ui.dialog.AppComPopDialog;
import com.solmera.xyclient.xytv.ui.view.TouchXRecyclerView;
import com.solmera.xyclient.xytv.ui.view.im.ChatAttentionView;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.user.UserInfo;
import com.solmera.xyclient.xytv.utils.ACache;
import com.solmera.xyclient.xytv.utils.InputUtils;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatFragment extends BaseFragment
        implements IClickChatHeadPhoto, XRecyclerView.LoadingListener, ActionSheet.ActionSheetListener,
        TextView.OnEditorActionListener, ChatRecyclerAdapter.OnRetryListener {
    /**
     * Prefix for the ACache key that records that the cost notice was shown; the local uid is
     * appended to the key and is also the stored value.
     */
    private static final String NOTICE_KEY = "notice_key";
    @Bind(R.id.id_chat_msglist)
    TouchXRecyclerView mRecyclerView;
    @Bind(R.id.id_chat_input)
    EditText mChatInput;
    @Bind(R.id.id_chat_bottom_container)
    View activityRootView;
    @Bind(R.id.chat_attention_view)
    ChatAttentionView mChatAttentionView;
    private ChatRecyclerAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Conversation this screen shows, set in onCreate; most methods dereference it without a
     * check, so the "xy_chat" argument must be present.
     */
    private NewsItem mMsgItem;
    private Handler mHandler = new Handler();
    /**
     * Filled only by a successful UserStatusEvent for this conversation's uid; while it is null,
     * the attention click does nothing and UserManageEvent is ignored.
     */
    private Anchor anchor;
    /**
     * Starts false, so sendChatMsg applies the cost and balance checks until a relation or follow
     * event says otherwise.
     */
    private boolean otherFollowMe;//对方是否关注了自己
    /**
     * Per-message price from ChatRealationEvent; while it is 0 the not-following hint is left as
     * it was.
     */
    private int chatCost;//私信费用
    private boolean fromRoom = false;
    /**
     * Makes sure the "not following" tip is appended at least once, even when the first known
     * state is already false.
     */
    private boolean notFollowTipAdded = false;

    /**
     * Stores the item under "xy_chat", the same key onCreate reads back.
     */
    public static ChatFragment newInstance(NewsItem newsItem) {
        ChatFragment newsFragment = new ChatFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("xy_chat", newsItem);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            mMsgItem = (NewsItem) mBundle.getSerializable("xy_chat");
            LogPrint.d(TAG, "onCreate mMsgItem:" + mMsgItem);
            // A cached entry with the same uid and cover replaces the argument, so this screen
            // works on the instance the message cache holds.
            NewsItem item = ImMsgCache.getInstance().getItemById(mMsgItem.getUid(), mMsgItem.getCover());
            if (item != null) {
                mMsgItem = item;
            }
            // Static marker of the open chat; onDestroy sets it back to 0.
            ImCore.sChattingUID = mMsgItem.getUid();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.single_chat, null);
        ButterKnife.bind(this, mRoot);
        initView();
        // The guard is needed because registering an already registered subscriber makes EventBus
        // throw, and onCreateView can run again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initData runs after registration, so events posted in answer to its requests are not
        // missed.
        initData();
        return mRoot;
    }


    @Override
    protected void initView() {
        super.initView();
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLoadingMoreEnabled(false);
        // Notices (type 4) can't be pulled to refresh.
        if (mMsgItem.getMsgtype()
                == 4) {//公告不加刷新
            mRecyclerView.setPullRefreshEnabled(false);
        } else {
            mRecyclerView.setPullRefreshEnabled(true);
        }
        mChatInput.setOnEditorActionListener(this);
        // Notice and type 6 conversations are read-only, so the whole input container is hidden.
        if (mMsgItem != null && (mMsgItem.getMsgtype() == 4
                || mMsgItem.getMsgtype() == 6)) {
            if (activityRootView != null) {
                activityRootView.setVisibility(View.GONE);
            }
        }
        // Tapping the attention bar follows the other user, but only once their status has filled
        // anchor.
        mChatAttentionView.setOnAttentinClickListner(new ChatAttentionView.OnAttentinClickListner() {
            @Override
            public void onAttentinClick() {
                if (anchor != null) {
                    UserManager.getInstance().setAttention(anchor);
                }
            }
        });
        mAdapter = new ChatRecyclerAdapter();
        if (mMsgItem != null) {
            mAdapter.setTargetHeadUrl(mMsgItem.getCover());
        }
        mAdapter.setmIClickChatHeadPhoto(this);
        mAdapter.setOnRetryListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(this);
        // Any touch on the message list closes the soft keyboard.
        mRecyclerView.setOnTouchDownListener(new TouchXRecyclerView.OnTouchDownListener() {
            @Override
            public void onDown() {
                InputUtils.hideSoftInputWindow(getActivity(), mChatInput);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Both flags are cleared before the cache is reset, so the follow tips start fresh for
        // this conversation.
        otherFollowMe = false;
        notFollowTipAdded = false;
        ImChatCache.getInstance().reset(mMsgItem);
        // Both requests return through the event handlers below; getData(0) then fills the list,
        // or pulls system mail for notices.
        UserManager.getInstance().getUserStatusInfo(mMsgItem.getUid() + "", LocalUserInfo.getUserInfo().getUid());
        UserManager.getInstance().queryUserRelateion(String.valueOf(mMsgItem.getUid()));
        getData(0);
    }

    /**
     * The event is accepted only with errcode 0 and a uid equal to this conversation's. Its uid is
     * written onto the anchor so that later comparisons against anchor.getUid() work, and
     * is_follow == 1 means the local user already follows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserStatusEvent ev) {
        if (ev != null) {
            Log.i(TAG, "UserStatusEvent:" + ev.getBasejson());
            if (ev.getBasejson() != null
                    && ev.getBasejson().getErrcode() == 0) {
                Anchor tmpAnchor = ev.getBasejson().getData();
                if (tmpAnchor != null && StringUtils.aEqualsb(ev.getUid(), mMsgItem.getUid())) {
                    anchor = tmpAnchor;
                    anchor.setUid(ev.getUid());
                    updateChatAttentionView(anchor.getIs_follow() == 1);
                }
            }
        }
    }

    /**
     * Synchronized on the same lock as updateChatAttentionView, so the flag can't change halfway
     * through an update.
     */
    public synchronized void setFromRoom(boolean value) {
        this.fromRoom = value;
    }

    public void hideInput() {
        InputUtils.hideSoftInputWindow(getActivity(), mChatInput);
    }

    private synchronized void updateChatAttentionView(boolean isFollow) {
        if (mChatAttentionView != null) {
            // The bar is hidden with no item, when the screen was opened from a room, for system
            // messages, and for a chat with oneself.
            if ((mMsgItem == null) || fromRoom || mMsgItem.isSystemMsg()
                    || LocalUserInfo.getInstance()
                    .isMy(String.valueOf(mMsgItem.getUid()))) {//系统消息不显示关注
                if (mChatAttentionView.getVisibility() == View.VISIBLE) {
                    mChatAttentionView.hide();
                }
                return;
            }
            // In the other cases the bar shows only while the local user isn't following. hide and
            // show are called only when the visibility actually changes.
            mChatAttentionView.updateView(isFollow);
            if (isFollow) {
                if (mChatAttentionView.getVisibility() == View.VISIBLE) {
                    mChatAttentionView.hide();
                }
            } else {
                if (mChatAttentionView.getVisibility() == View.GONE) {
                    mChatAttentionView.show();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImFollowUpdateEvent ev) {
        if (ev != null) {
            ImFollowUpdateEvent.FollowInfo followInfo = ev.getFollowInfo();
            // Updates that don't involve the local user are ignored. One update carries both
            // directions: the other side's follow sets the input hint and tips, the local side's
            // sets the attention bar.
            if (followInfo != null && followInfo.hasMyself) {
                setIsFollowMe(followInfo.otherFollowMe);//对方是否关注了自己
                updateChatAttentionView(ev.getFollowInfo().meFollowOther);//自己是否关注了对方
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChatRealationEvent ev) {
        if (ev != null && ev.getFollowBean() != null) {
            // The price is stored before setIsFollowMe runs, so the hint it builds already uses
            // the new cost.
            chatCost = ev.getFollowBean().getPrice();
            setIsFollowMe(ev.getFollowBean().getIs_fans() == 1);//对方是否关注了自己
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserManageEvent ev) {
        if (ev != null && anchor != null
                && !StringUtils.isEmpty(ev.getUid())
                && StringUtils.aEqualsb(ev.getUid(), anchor.getUid())) {
            switch (ev.getType()) {
                // Type 4 for the current anchor starts a fresh status request (never for oneself);
                // the resulting UserStatusEvent then redraws the attention bar.
                case 4:
                    if (!LocalUserInfo.getInstance().isMy(anchor.getUid())) {
                        UserManager.getInstance()
                                .getUserStatusInfo(anchor.getUid(), LocalUserInfo.getUserInfo().getUid());
                    }
                    break;
            }
        }
    }

    @Override
    protected boolean hasData() {
        return false;
    }

    public void setIsFollowMe(boolean followMe) {
        // The old value is kept to spot changes. For example, false then true appends the "follows
        // you" tip once, and a repeated true adds nothing. otherFollowMe is updated even when the
        // views are gone.
        boolean isFollowMe = otherFollowMe;
        otherFollowMe = followMe;
        if (mChatInput == null || mMsgItem == null) {
            return;
        }
        if (!mMsgItem.isSystemMsg()) {
            if (followMe) {
                mChatInput.setHint(R.string.chat_private_hint);
            } else if (chatCost != 0) {
                mChatInput.setHint(
                        String.format(getResources().getString(R.string.chat_not_attention_cost),
                                chatCost));
            }
        } else {
            mChatInput.setHint(R.string.chat_hint);
        }
        // Tips go straight into the shared cache list that the adapter shows, then the whole list
        // is redrawn.
        if (mAdapter != null && !mMsgItem.isSystemMsg()) {//公告页不加提示文字
            if (followMe) {//之前没关注，现在关注了
                if (!isFollowMe) {
                    ImChatCache.getInstance().getmList().add(ChatRecyclerAdapter
                            .genTipChatMsgItem(getText(R.string.tip_other_followme).toString()));
                    mAdapter.notifyDataSetChanged();
                }
            } else {//对方没关注
                // The "not following" tip is appended once, and again only after a true-to-false
                // change.
                if (isFollowMe || !notFollowTipAdded) {
                    notFollowTipAdded = true;
                    ImChatCache.getInstance().getmList().add(ChatRecyclerAdapter
                            .genTipChatMsgItem(getText(R.string.tip_other_not_followme).toString()));
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void getData(int page) {
        super.getData(page);
        // Notices always fetch from DMCore. Other chats load older entries from the cache only
        // when curIndex is above 0 and loadMore succeeds, and only then stop the refresh spinner
        // here; otherwise onRefresh's delayed call stops it.
        if (mMsgItem.getMsgtype() == 4) {
            //公告
            DMCore.getInstance().pullAllSysMsg();
        } else {
            if (ImChatCache.getInstance().getCurIndex() > 0 && ImChatCache.getInstance().loadMore()) {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                    if (mRecyclerView != null) {
                        mRecyclerView.refreshComplete();
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImSysFeedbackEvent event) {
        // Only a notice screen takes system mail; the batch goes into the cache with its isNewMsg
        // flag, the list scrolls to the end, and the unread state is cleared.
        if (mMsgItem.getMsgtype() == 4
                && event != null
                && event.getChatMessageList() != null) {
            ImChatCache.getInstance().addALl(event.getChatMessageList(), event.isNewMsg());
            mAdapter.notifyDataSetChanged();
            mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount());
            clearUnreadNum();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Consumes only the IME send action from the chat input; keyEventSendAll always sends and
        // returns true, and the KeyEvent is not looked at.
        return actionId == EditorInfo.IME_ACTION_SEND && mChatInput
                .getId() == v.getId() && keyEventSendAll(event);
    }

    private boolean keyEventSendAll(KeyEvent event) {
        sendChatMsg();
        return true;
    }

    /**
     * The positive button calls sendChatMsg again. The key is written as soon as the dialog opens,
     * so that second call passes the notice check. Trace: first send shows the dialog and stores
     * the uid, tapping Send finds the uid stored, checks the balance, then sends.
     */
    private void noticeCost() {
        String tip = String.format(getText(R.string.chat_not_attention_cost_des).toString(),
                chatCost);
        AppComPopDialog.Builder builder = new AppComPopDialog.Builder(getActivity());
        builder.setMessage(tip);
        builder.setPositiveButton(getText(R.string.chat_send).toString(),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        sendChatMsg();
                    }
                });
        builder.setNegativeButton(getText(R.string.tip_cancel).toString(),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
        ACache.get(getActivity()).put(NOTICE_KEY + LocalUserInfo.getUserInfo().getUid(),
                LocalUserInfo.getUserInfo().getUid());
    }

    /**
     * Shown when a paid message would be sent with a balance of 0 or less; confirming opens the
     * recharge screen.
     */
    private void noticeRecharge() {
        AppComPopDialog.Builder builder = new AppComPopDialog.Builder(getActivity());
        builder.setMessage(getText(R.string.room_giftsend_nomoney).toString());
        builder.setPositiveButton(getText(R.string.room_giftsend_chongz).toString(),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ToActivity.toRechargeActicity(getActivity());
                    }
                });
        builder.setNegativeButton(getText(R.string.tip_cancel).toString(),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @OnClick(R.id.id_chat_send)
    public void sendChatMsg() {
        // When the other side follows, no checks apply. Otherwise the cost notice comes first, and
        // only after it has been recorded is a balance of 0 or less sent to recharge.
        if (!otherFollowMe) {//对方是否关注
            String value = ACache.get(getActivity())
                    .getAsString(NOTICE_KEY + LocalUserInfo.getUserInfo().getUid());
            if (!StringUtils.aEqualsb(value, LocalUserInfo.getUserInfo().getUid())) {
                noticeCost();
                return;
            } else if (LocalUserInfo.getUserInfo().getMoney() <= 0) {
                noticeRecharge();
                return;
            }
        }
        sendMessage();
    }

    private void sendMessage() {
        // The raw input passes through languageFilter before the empty check and the send.
        sendMessage(StringUtils.languageFilter(mChatInput.getText().toString()));
    }

    /**
     * Resend of a failed entry: it gets a fresh time and send tag 2 and is queued again with its
     * old transaction id, so feedback still matches the entry already in the list, which is why
     * nothing is added.
     */
    private void sendMessage(ChatMessage chatItem) {
        chatItem.setCreateAt(System.currentTimeMillis());
        chatItem.setSendTag(2);
        ImSendQueue.getInstance().add(chatItem);
        ImSayTo imSayTo = new ImSayTo(mMsgItem.getUid() + "", chatItem.getContent());
        int orignalStatus = DMCore.getInstance().sendMsg(
                ImJsonTools.genImSayJson(JSON.toJSONString(imSayTo), chatItem.getTrancationId()),
                chatItem.getTrancationId());
        // Status 0 means DMCore accepted the message; any other status is posted as ImSendErrEvent
        // for other code to show.
        if (orignalStatus == 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            EventBus.getDefault().post(new ImSendErrEvent(orignalStatus));
        }
    }

    private void sendMessage(String content) {
        // Empty text shows a floating prompt for 1000 ms and sends nothing.
        if (StringUtils.isEmpty(content)) {
            showTopFloatView(true, getString(R.string.comment_input_please), 1000);
        } else {
            long current = System.currentTimeMillis();
            String title = mMsgItem.getUserName();
            String transcationId = ImCore.genChatTranscationId("say");
            ChatMessage chatItem = new ChatMessage();
            chatItem.setSenderid(StringUtils.toInt(LocalUserInfo.getUserInfo().getUid()));
            chatItem.setTargetid(mMsgItem.getUid());
            chatItem.setTitle(title);
            chatItem.setCreateAt(current);
            chatItem.setContent(content);
            chatItem.setMsgtype(1);
            chatItem.setMsgsubtype(0);
            chatItem.setSendTag(2);
            chatItem.setCover(mMsgItem.getCover());
            // uid takes the target id, cast to int, matching how received messages are compared
            // with the conversation uid.
            chatItem.setUid((int) chatItem.getTargetid());
            chatItem.setTrancationId(transcationId);
            // The item is queued before sendMsg, so it is queued whatever status sendMsg returns.
            ImSendQueue.getInstance().add(chatItem);
            ImSayTo imSayTo = new ImSayTo(mMsgItem.getUid() + "", content);
            int orignalStatus = DMCore.getInstance().sendMsg(
                    ImJsonTools.genImSayJson(JSON.toJSONString(imSayTo), transcationId), transcationId);
            // Only an accepted send is added to the list and clears the input; after a failed send
            // the text stays for another try.
            if (orignalStatus == 0) {
                ImChatCache.getInstance().getmList().add(chatItem);
                mAdapter.notifyDataSetChanged();
                mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount());
                mChatInput.setText("");
            } else {
                EventBus.getDefault().post(new ImSendErrEvent(orignalStatus));
            }
        }
    }

    @Override
    public void onRetry(final ChatMessage chatMessage) {
        AppComPopDialog.Builder builder = new AppComPopDialog.Builder(getActivity());
        builder.setMessage(getText(R.string.chat_resend_des).toString());
        builder.setPositiveButton(getText(R.string.chat_resend).toString(),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        sendMessage(chatMessage);
                    }
                });
        builder.setNegativeButton(getText(R.string.tip_cancel).toString(),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, int from, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int from, int index) {
        Log.d(TAG, "onOtherButtonClick:" + index);
    }

    @Override
    public void onClickFriendHeadPhoto(NewsItem newsItem) {
        UserInfo userinfo = new UserInfo();
        userinfo.setUid(newsItem.getUid() + "");
        userinfo.setNickname(newsItem.getUserName());
        userinfo.setHead(newsItem.getCover());
        ToActivity.toUserCenterActivity(getActivity(), userinfo);
    }

    @Override
    public void onClickMeHeadPhoto() {
        ToActivity.toUserCenterActivity(getActivity(), LocalUserInfo.getUserInfo());
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped after 5 seconds even when getData had nothing to load; the null
        // check covers a view that has been unbound by then.
        getData(0);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView != null) {
                    mRecyclerView.refreshComplete();
                }
            }
        }, 5 * 1000);
    }

    @Override
    public void onLoadMore() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImGetFeedbackEvent event) {
        if (mAdapter != null) {
            ImChatCache.getInstance().updateDataFromSrv(event.getData());
            mAdapter.notifyDataSetChanged();
            // Auto-scroll only for short lists of 9 items or fewer and for types 4 and 6, so
            // reading a longer history isn't interrupted.
            if ((ImChatCache.getInstance().getmList().size() <= 9)
                    || (mMsgItem.getMsgtype() == 4)
                    || (mMsgItem.getMsgtype() == 6)) {
                mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount());
            }
            clearUnreadNum();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImReceiveDMMsgEvent event) {
        ChatMessage msg = event.getMsg();
        if (msg != null) {
            // Messages whose uid differs from this conversation's are ignored.
            if (mMsgItem.getUid() == msg.getUid()) {
                ImChatCache.getInstance().getmList().add(msg);
                mAdapter.notifyDataSetChanged();
                mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount());
                clearUnreadNum();
            }
        }
    }

    private void clearUnreadNum() {
        // Notices mark system mail read on the server and clear the cached unread item; other
        // chats clear unread by uid through DMCore.
        if (mMsgItem.getMsgtype() == 4) {
            DMCore.getInstance().submitSysMailRead();
            ImMsgCache.getInstance().clearUnreadItem(mMsgItem.getUid());
        } else {
            DMCore.getInstance().clearUnreadNum(mMsgItem.getUid());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImDMMsgFeedBackEvent event) {
        // Feedback without a transaction id can't be matched and is dropped.
        if (event == null || mAdapter == null || event.getMsg() == null || StringUtils
                .isEmpty(event.getMsg().getTrancationId())) {
            return;
        }
        ImFeedback feedBack = event.getMsg();
        // Only the first entry with a matching transaction id is updated: code 0 gives send tag 1,
        // anything else gives 3 plus a tip with the error text when there is any. Feedback that
        // matches no entry changes nothing.
        for (int i = 0; i < ImChatCache.getInstance().getmList().size(); i++) {
            if (StringUtils.aEqualsb(ImChatCache.getInstance().getmList().get(i).getTrancationId(),
                    feedBack.getTrancationId())) {
                ImChatCache.getInstance().getmList().get(i).setSendTag(
                        feedBack.getCode() == 0 ? 1 : 3);
                String msg = ImCore.getErr(feedBack.getCode(), feedBack.getMessage());
                if (feedBack.getCode() != 0 && !StringUtils.isEmpty(msg)) {
                    ImChatCache.getInstance().getmList()
                            .add(ChatRecyclerAdapter.genTipChatMsgItem(msg));
                }
                mAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImDelRecordEvent event) {
        // Clears the shared cache list, so every screen that uses ImChatCache sees it empty.
        ImChatCache.getInstance().getmList().clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Views are released and events unsubscribed before sChattingUID goes back to 0, which
        // means no chat is open.
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        ImCore.sChattingUID = 0;
    }
}
