/*
 * A floating overlay for a screen-capture live room: it inflates one layout holding a simple panel
 * (logo and viewer count), a small one-line chat ticker, and a big panel that shows either the
 * chat list or the settings. Room IM events enter through the public add*ChatMsg methods, become
 * ChatItem objects, pass through addChat (optional colour, then an async user-info lookup for
 * items with a valid uid) and land in addChatMsg, which feeds the adapter, the ticker text and a
 * delayed scroll to the newest row. updateAnchor must run before events arrive, because several
 * handlers dereference anchor without a null check. Clicks toggle isSettingShowing and
 * isChatRecyclerViewShowing, and each branch closes the other panel first; destory cancels pending
 * scrolls and drops the handler and listener.
 */
package com.solmera.xyclient.xytv.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.callback.UserInfoCallBack;
import com.solmera.xyclient.xytv.core.daomanager.UserInfoGreenDaoManager;
import com.solmera.xyclient.xytv.core.event.im.ImBroadcastEvent;
import com.solmera.xyclient.xytv.core.event.im.ImRoomMutedEvent;
import com.solmera.xyclient.xytv.core.event.im.ImRoomOnlineNumberEvent;
import com.solmera.xyclient.xytv.core.event.im.ImRoomRMEvent;
import com.solmera.xyclient.xytv.core.event.im.ImRoomSaidEvent;
import com.solmera.xyclient.xytv.core.im.bean.ImAnnounced;
import com.solmera.xyclient.xytv.core.im.bean.ImBroadcasted;
import com.solmera.xyclient.xytv.core.im.bean.ImUserLogin;
import com.solmera.xyclient.xytv.core.room.ChatUITool;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.ui.activity.room.ScreencapRoomActivity;
import com.solmera.xyclient.xytv.ui.adapter.RoomChatMsgAdapter;
import com.solmera.xyclient.xytv.ui.bean.ChatItem;
import com.solmera.xyclient.xytv.ui.bean.GiftPopItem;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.user.UserInfo;
import com.solmera.xyclient.xytv.utils.ColorUtils;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.TimeUtils;
import com.solmera.xyclient.xytv.utils.Utils;

/**
 * Acts as the click and checked-change listener for every inflated control, and reports the
 * chat-list state to the TouchRelativeLayout base through blockTouch.
 */
public class ScreencapFloatView extends TouchRelativeLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Room being shown; null until updateAnchor is called, and addGiftPopChatMsg,
     * addImRoomRMEventChatMsg, addImBroadcastEventChatMsg, getRedbagsDes and isAnchor read its uid
     * or nickname without checking.
     */
    private Anchor anchor;
    /**
     * Text last shown in the small ticker; it starts as the ticker title string, is replaced on
     * every accepted message, and is put back by setCurMsg when the panels collapse.
     */
    private CharSequence curMsg;
    private RecyclerView mBigViewChat;//聊天显示
    private RoomChatMsgAdapter mRoomChatMsgAdapter;//聊天数据适配器
    /**
     * Converts a ChatItem into the text shown in the small ticker, while the adapter renders the
     * same item in the list.
     */
    private ChatUITool chatUITool;

    /**
     * True while the settings panel is open after a click on the simple view; flipped at the end
     * of that branch in onClick.
     */
    private boolean isSettingShowing = false;
    /**
     * True while the big chat list is open; also the value blockTouch returns.
     */
    private boolean isChatRecyclerViewShowing = false;
    /**
     * Mirrors the chat checkbox and starts checked; while false, clicks on the small view do
     * nothing and closing settings hides the ticker.
     */
    private boolean isSettingChatChecked = true;

    /**
     * Filter flags, each consulted only in the success branch of the user-info lookup, so items
     * without a valid uid and failed lookups are shown regardless of them.
     */
    private boolean sendgiftMsg = true;

    private boolean sendchatMsg = true;

    private boolean sendsysMsg = true;

    /**
     * Set when the user starts dragging the chat list; while it is set, new messages do not
     * auto-scroll, so the user is not pulled away from older rows.
     */
    private boolean isDragged = false;
    /**
     * One reusable runnable, so removeCallbacks can cancel the pending scroll before a new one is
     * posted and at most one scroll is ever queued.
     */
    private Runnable selelcetdRunable = null;
    /**
     * Main-thread handler for the delayed scrolls; destory sets it to null, after which
     * autoSelectToEnd posts nothing.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public ScreencapFloatView(Context context) {
        super(context);
        init();
    }

    /**
     * CheckBox.setChecked fires onCheckedChanged only when the state actually changes, so this can
     * reach listener.onPrivateCheckedChange.
     */
    public void setPrivateChecked(boolean b){
        mSettingPrivate.setChecked(b);
    }

    public void setSendgiftMsg(boolean sendgiftMsg) {
        this.sendgiftMsg = sendgiftMsg;
    }

    public void setSendchatMsg(boolean sendchatMsg) {
        this.sendchatMsg = sendchatMsg;
    }

    public void setSendsysMsg(boolean sendsysMsg) {
        this.sendsysMsg = sendsysMsg;
    }

    /**
     * Runs from the constructor, so every view field below is set before any public method can be
     * called.
     */
    private void init() {
        curMsg = getResources().getText(R.string.record_float_small_tv_title);

        chatUITool = new ChatUITool(getContext(), 3);

        // Inflated without a parent, so the root element's layout attributes from XML are not
        // applied; addView at the end attaches it with default parameters.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.recordfloatview_layout, null);

        mBigViewChat = (RecyclerView) view.findViewById(R.id.id_float_big_chat);

        mRoomChatMsgAdapter = new RoomChatMsgAdapter(3);
        LinearLayoutManager chatMsgLinearManager = new LinearLayoutManager(getContext());
        chatMsgLinearManager.setOrientation(LinearLayoutManager.VERTICAL);
        mBigViewChat.setLayoutManager(chatMsgLinearManager);
        mBigViewChat.setItemAnimator(new DefaultItemAnimator());
        mBigViewChat.setAdapter(mRoomChatMsgAdapter);

        // Example: the user drags and releases, the list settles and reaches IDLE, and a scroll to
        // the end is queued for 4000 ms; a new message before then clears the wait by reposting
        // with 100 ms, because isDragged is already false.
        mBigViewChat.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (isDragged) {
                            autoSelectToEnd(4000);
                            isDragged = false;
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        isDragged = true;
                        break;
                    // A fling after a drag passes through SETTLING without clearing isDragged, so
                    // the 4 s wait starts only once the list is fully idle.
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        mBigViewContainer = (RelativeLayout) view.findViewById(R.id.id_float_big_view);
        mBigViewSettings = (RelativeLayout) view.findViewById(R.id.id_float_big_settings);
        mSettingHome = (TextView) view.findViewById(R.id.id_float_settings_home);
        mSettingShowself = (CheckBox) view.findViewById(R.id.id_float_settings_showself);
        mSettingChat = (CheckBox) view.findViewById(R.id.id_float_settings_chat);
        mSettingPrivate = (CheckBox) view.findViewById(R.id.id_float_settings_private);
        mSettingShare = (TextView) view.findViewById(R.id.id_float_settings_share);

        mSettingHome.setOnClickListener(this);
        mSettingShowself.setOnCheckedChangeListener(this);
        mSettingChat.setOnCheckedChangeListener(this);
        mSettingPrivate.setOnCheckedChangeListener(this);
        mSettingShare.setOnClickListener(this);

        mSmallViewContainer = (RelativeLayout) view.findViewById(R.id.id_float_small_view);
        mSmallViewSwitch = (ImageView) view.findViewById(R.id.id_float_small_switch);
        mSmallViewChat = (TextView) view.findViewById(R.id.id_float_small_chat);

        mSmallViewContainer.setOnClickListener(this);

        mSimpleViewContainer = (RelativeLayout) view.findViewById(R.id.id_float_simple_view);
        mSimpleViewLogo = (ImageView) view.findViewById(R.id.id_float_simple_logo);
        mSimpleViewNum = (TextView) view.findViewById(R.id.id_float_simple_num);
        //监听simpleviewcontainer
        mSimpleViewContainer.setOnClickListener(this);

        // Measured with unspecified specs, so the content has its natural size before being added
        // to this layout.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        this.addView(view);
    }


    /**
     * Stores the room, then pushes each notice straight to addChatMsg as a system item with an
     * empty uid, which skips the lookup and the sendsysMsg filter; a second call adds the notices
     * again.
     */
    public void updateAnchor(Anchor anchor) {
        this.anchor = anchor;
        if (anchor.getNotice() != null) {
            for (int i = 0; i < anchor.getNotice().size(); i++) {
                addChatMsg(new ChatItem(anchor.getNotice().get(i), "", null, 0, false, ChatItem.CHAT_TYPE_SYSMSG, 0));
            }
        }

        // The viewer count goes through Utils.formatNums before being placed into the viewer-count
        // format string.
        mSimpleViewNum.setText(String.format(getResources().getText(R.string.record_float_simple_viewer_num).toString(), Utils.formatNums(getContext(), anchor.getOnline_nums())));
    }

    /**
     * A null event is ignored; otherwise the shown count and, when a room is set, its stored
     * online number both take the event's value.
     */
    public void updateAnchorOnline(ImRoomOnlineNumberEvent event) {
        if (event != null) {
            mSimpleViewNum.setText(String.format(getResources().getText(R.string.record_float_simple_viewer_num).toString(), Utils.formatNums(getContext(), event.getRenqi())));
            if (anchor != null) {
                anchor.setOnline_nums(event.getRenqi());
            }
        }
    }

    /**
     * Debounces scrolling: each call cancels any pending scroll and posts one new one, so only the
     * latest delay counts (100 ms after a message, 4000 ms after a drag).
     */
    private void autoSelectToEnd(int delay) {
        if (selelcetdRunable == null) {
            selelcetdRunable = new Runnable() {
                @Override
                public final void run() {
                    // Guards the late run after the panels or adapter are gone; the target is the
                    // adapter's current item count, read when the runnable fires.
                    if (mRoomChatMsgAdapter != null && mBigViewChat != null) {
                        mBigViewChat.smoothScrollToPosition(mRoomChatMsgAdapter.getItemCount());
                    }

                }
            };
        }
        if (handler != null) {
            handler.removeCallbacks(selelcetdRunable);
            handler.postDelayed(selelcetdRunable, delay);
        }
    }

    private void addChat(ChatItem chatItem) {
        addChat(chatItem, null);
    }

    /**
     * The colour is applied before either path, so it survives the async lookup too.
     */
    private void addChat(ChatItem chatItem, String colorStr) {
        if (colorStr != null) {
            chatItem.setColor(ColorUtils.str2Chatcolor(colorStr));
        }
        // Items without a valid uid, such as system notices, are added at once and bypass the type
        // filters below.
        if (!chatItem.isUidValid()) {
            addChatMsg(chatItem);
        } else {
            // 异步获取
            try {
                // Registers a callback keyed by the sender's uid; the item is shown later, from
                // whichever of onSuccess or onFailure runs, so it can appear after messages that
                // were added after it.
                UserInfoGreenDaoManager.getInstance().addUserInfoCallBack(chatItem.getUid(), new UserInfoCallBack<ChatItem>(chatItem) {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        // Copies the sender's VIP state onto the item before it is rendered.
                        ChatItem queryChatItem = getTag();
                        queryChatItem.setReal_vip_is_expired(userInfo.getReal_vip_is_expired());
                        queryChatItem.setReal_vip_level(userInfo.getReal_vip_level());
                        // Type to filter: CHAT uses sendchatMsg, GIFT uses sendgiftMsg, and the
                        // six system-like types use sendsysMsg; an item of any other type is
                        // dropped here.
                        if (queryChatItem.getChattype() == ChatItem.CHAT_TYPE_CHAT) {
                            if (sendchatMsg) {
                                addChatMsg(queryChatItem);
                            }
                        } else if (queryChatItem.getChattype() == ChatItem.CHAT_TYPE_GIFT) {
                            if (sendgiftMsg) {
                                addChatMsg(queryChatItem);
                            }
                        } else if (queryChatItem.getChattype() == ChatItem.CHAT_TYPE_SYSMSG
                                || queryChatItem.getChattype() == ChatItem.CHAT_TYPE_BROADCAST
                                || queryChatItem.getChattype() == ChatItem.CHAT_TYPE_JOINRM
                                || queryChatItem.getChattype() == ChatItem.CHAT_TYPE_REDBAGS
                                || queryChatItem.getChattype() == ChatItem.CHAT_TYPE_CLICK_HEART
                                || queryChatItem.getChattype() == ChatItem.CHAT_TYPE_HOT_GIFT) {
                            if (sendsysMsg) {
                                addChatMsg(queryChatItem);
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                        ChatItem queryChatItem = getTag();

                        // Shown even when the lookup fails, without VIP data and without checking
                        // the type filters.
                        addChatMsg(queryChatItem);
                    }
                });
            } catch (Exception e) {
                // A failed registration only prints the trace, so that item is never shown.
                e.printStackTrace();
            }
        }
    }

    /**
     * Join-room items are accepted with empty content, which addLoginMsg always builds; any other
     * type needs non-empty content, so blank messages are dropped.
     */
    public void addChatMsg(ChatItem chatItem) {
        if ((chatItem.getChattype() == ChatItem.CHAT_TYPE_JOINRM)
                || !StringUtils.isEmpty(chatItem.getChatContent())) {
            if (mRoomChatMsgAdapter != null) {
                mRoomChatMsgAdapter.addData(chatItem, 20, true);

                // The ticker always takes the newest accepted message, even one added while the
                // big panel is open.
                curMsg = chatUITool.getChatText(chatItem);
                setCurMsg();

                // While the user is dragging, no scroll is queued; the idle handler in init
                // schedules one later.
                if (!isDragged) {
                    autoSelectToEnd(100);
                }
            }
        }
    }

    /**
     * A null curMsg leaves the old ticker text in place; selecting the TextView is what lets a
     * marquee setting on it scroll.
     */
    private void setCurMsg() {
        if (curMsg != null) {
            mSmallViewChat.setText(curMsg);
        }
        mSmallViewChat.setSelected(true);
    }

    /**
     * Skips the user's own login, so only other viewers produce a join line.
     */
    public void addLoginMsg(ImUserLogin event) {
        if (event != null) {
            // 进入消息
            if (!LocalUserInfo.getInstance().isMy(event.getUid())) {
                addChat(new ChatItem("", event.getUid(), event.getNickname(), event.getVip_level(), event.isAdmin(), ChatItem.CHAT_TYPE_JOINRM, event.getSuperAdmin()));
            }
        }
    }

    /**
     * Only gifts for the current room are handled; if the gift has no unit or item and no chat
     * text, content stays empty and nothing is added.
     */
    public void addGiftPopChatMsg(GiftPopItem giftPopItem) {
        if (giftPopItem != null
                && StringUtils.aEqualsb(giftPopItem.getRoom_uid(), anchor.getUid())) {
            // 同步user viplevel
            if (LocalUserInfo.isUserInfoValid() && LocalUserInfo.getInstance().isMy(giftPopItem.getUid())) {
                // The locally cached VIP level only ever rises, and is written to file when it
                // does.
                if (giftPopItem.getVipLevel() > LocalUserInfo.getUserInfo().getViplevel()) {
                    LocalUserInfo.getUserInfo().setViplevel(giftPopItem.getVipLevel());
                    LocalUserInfo.getInstance().cache2File();
                }
            }

            String content = "";
            String giftDes = "";

            if (giftPopItem.getGiftItem() != null && !StringUtils.isEmpty(giftPopItem.getGiftItem().getUnit())) {
                String GiftUnit = giftPopItem.getGiftItem().getUnit();
                String sendTo = giftPopItem.getToAnchor();
                if (StringUtils.isEmpty(sendTo)) {
                    content = getResources().getText(R.string.room_gift_head_a).toString()
                            + GiftUnit + giftPopItem.getGiftItem().getGname();

                    // Every '#' in the built text becomes the gift count, at least 1; for example,
                    // a count of 5 gives "5", and a count of 0 or less gives "1".
                    content = content.replace("#", String.valueOf(Math.max(1, giftPopItem.getGiftnum())));
                    giftDes = getResources().getText(R.string.room_gift_head_a1).toString();
                } else {
                    content = String.format(getResources().getText(R.string.room_gift_head_to).toString(), sendTo)
                            + GiftUnit + giftPopItem.getGiftItem().getGname();

                    content = content.replace("#", String.valueOf(Math.max(1, giftPopItem.getGiftnum())));
                    giftDes = String.format(getResources().getText(R.string.room_gift_head_to1).toString(), sendTo);
                }
            }

            // Marks the gift as sent by the anchor when the sender uid equals the room uid.
            giftPopItem.setAnchor(isAnchor(giftPopItem.getUid()));
            if (!StringUtils.isEmpty(giftPopItem.getChat())) {
                // Chat text attached to the gift replaces the gift description, and the item is
                // then added below as a CHAT item with the gift's colour instead of a GIFT item.
                content = giftPopItem.getChat();
            } else {
                if (giftPopItem.getGiftItem() != null) {
                    giftPopItem.setGiftdes(giftDes + giftPopItem.getGiftItem().getGname());
                    // The description and anchor nickname are set only when there is no chat text.
                    giftPopItem.setAnchorNickName(anchor.getNickname());
                }
            }

            if (!StringUtils.isEmpty(content)) {
                if (StringUtils.isEmpty(giftPopItem.getChat())) {
                    addChat(new ChatItem(content, giftPopItem.getUid(), giftPopItem.getSenderNickName(), giftPopItem.getVipLevel(), giftPopItem.isAdmin(), ChatItem.CHAT_TYPE_GIFT, giftPopItem.getIsSuperAdmin()));
                } else {
                    addChat(new ChatItem(content, giftPopItem.getUid(), giftPopItem.getSenderNickName(), giftPopItem.getVipLevel(), giftPopItem.isAdmin(), ChatItem.CHAT_TYPE_CHAT, giftPopItem.getIsSuperAdmin()), giftPopItem.getColor());
                }
            }
        }
    }

    /**
     * Adds a system line only when the flag is set and the target user is present; the item always
     * passes true as its admin argument.
     */
    public void addImRoomRMEventChatMsg(ImRoomRMEvent event) {
        // 提醒消息
        if (event != null
                && event.getImRoomWebItem() != null
                && event.getImRoomWebItem().getB() != null
                && StringUtils.aEqualsb(event.getImRoomWebItem().getRoom_uid(), anchor.getUid())) {
            if (event.getImRoomWebItem().isValue()) {
                String formatCon = String.format(getResources().getText(R.string.room_user_setrm).toString(), event.getImRoomWebItem().getB().getNickname());
                addChat(new ChatItem(formatCon, event.getImRoomWebItem().getB().getUid(), event.getImRoomWebItem().getB().getNickname(), event.getImRoomWebItem().getB().getNoble_level(), true, ChatItem.CHAT_TYPE_SYSMSG, 0));
            }
        }
    }

    /**
     * Unlike the RM handler, this one checks anchor for null before comparing room uids.
     */
    public void addImRoomMutedEventChatMsg(ImRoomMutedEvent event) {
        // 被禁言事件
        if (event != null
                && event.getImMuted() != null
                && (anchor != null)
                && StringUtils.aEqualsb(event.getImMuted().getRoomId(), anchor.getUid())) {
            String formatCon = String.format(getResources().getText(R.string.room_user_muted).toString(), event.getImMuted().getUsername());
            addChat(new ChatItem(formatCon, event.getImMuted().getUid(), event.getImMuted().getUsername(), event.getImMuted().getViplevel(), event.getImMuted().isAdmin(), ChatItem.CHAT_TYPE_SYSMSG, event.getImMuted().getSuperAdmin()));
        }
    }

    /**
     * The event must first pass its own isValid check against the room uid, then it is routed by
     * tag; unknown tags add nothing.
     */
    public void addImAnnouncedChatMsg(ImAnnounced event) {
        // 全局公告事件
        if (event != null && anchor != null && event.isValid(anchor.getUid())) {
            String toRoomUid = event.getRoomUid();
            boolean isToCurRoom = StringUtils.aEqualsb(toRoomUid, anchor.getUid());
            if (StringUtils.aEqualsb(event.getTag(), "gift")) {
                // Fireworks are shown only for this room and only while their start time is later
                // than TimeUtils.gettime().
                if (event.getFireworks() != null && (event.getFireworks().getYh_start_time() > TimeUtils.gettime()) && isToCurRoom) {//烟花消息
                    String des = getRedbagsDes(String.valueOf(event.getFireworks().getGid()), event.getSendto());
                    addChat(new ChatItem(des, event.getUid(), event.getNickname(), event.getViplevel(), false, ChatItem.CHAT_TYPE_REDBAGS, event.getSuperAdmin()));
                }
            } else if (StringUtils.aEqualsb(event.getTag(), "real_gift")) {
                if (event.getGiftItem() != null && isToCurRoom) {//付费礼物
                    // Paid gifts reuse the gift path, which checks the room uid again against the
                    // gift item.
                    addGiftPopChatMsg(event.getGiftItem());
                }
            } else if (StringUtils.aEqualsb(event.getTag(), "lottery_winning")) {
                // 抽奖消息不显示
            } else if (StringUtils.aEqualsb(event.getTag(), "hb")) {
                //格式化
                String des = getResources().getText(R.string.room_hb_format).toString();
                // The placeholders are filled in order: '*' with the nickname, then '#' with the
                // value; this tag is not limited to the current room.
                des = des.replace("*", event.getNickname());
                des = des.replace("#", event.getValue());

                addChat(new ChatItem(des, event.getUid(), event.getNickname(), event.getViplevel(), false, ChatItem.CHAT_TYPE_SYSMSG, event.getSuperAdmin()));
            }
        }
    }

    /**
     * Only broadcasts whose room uid is this room and whose data type is 1 or 2 are added; anchor
     * must already be set.
     */
    public void addImBroadcastEventChatMsg(ImBroadcastEvent event) {
        // 全局广播事件
        if (event != null && event.getImBroadcasted() != null) {
            ImBroadcasted imBroadcasted = event.getImBroadcasted();
            // 包含当前房间
            if (StringUtils.aEqualsb(anchor.getUid(), imBroadcasted.getRoom_uid()) &&
                    (StringUtils.aEqualsb(imBroadcasted.getImBroadcastData().getType(), 1)
                            || StringUtils.aEqualsb(imBroadcasted.getImBroadcastData().getType(), 2))) {
                addChat(new ChatItem(imBroadcasted.getImBroadcastData().getContent(), imBroadcasted.getUid(), imBroadcasted.getUserName(), imBroadcasted.getViplevel(), event.getImBroadcasted().isAdmin(), ChatItem.CHAT_TYPE_BROADCAST, event.getImBroadcasted().getSuperAdmin()));
            }
        }
    }

    /**
     * Chat messages are not filtered by room here; the room uid is only stored on the item as its
     * anchor id.
     */
    public void addImRoomSaidEventChatMsg(ImRoomSaidEvent event) {
        // 聊天消息
        if (event != null && event.getmIMChatSaid() != null) {
            // 同步user viplevel
            if (LocalUserInfo.isUserInfoValid() && LocalUserInfo.getInstance().isMy(event.getmIMChatSaid().getUid())) {
                // Same upward-only VIP sync as the gift path, persisted with cache2File.
                if (event.getmIMChatSaid().getViplevel() > LocalUserInfo.getUserInfo().getViplevel()) {
                    LocalUserInfo.getUserInfo().setViplevel(event.getmIMChatSaid().getViplevel());
                    LocalUserInfo.getInstance().cache2File();
                }
            }
            ChatItem chatItem = new ChatItem(event.getmIMChatSaid().getContent(),
                    event.getmIMChatSaid().getUid(),
                    event.getmIMChatSaid().getUsername(),
                    event.getmIMChatSaid().getViplevel(),
                    event.getmIMChatSaid().isAdmin(),
                    ChatItem.CHAT_TYPE_CHAT,
                    event.getmIMChatSaid().getSuperAdmin());
            chatItem.setAnchorID(event.getmIMChatSaid().getRoomUid());
            addChat(chatItem);
        }
    }

    /**
     * Names sendto when it is non-empty, else the room's anchor nickname.
     */
    private String getRedbagsDes(String giftId, String sendto) {
        String s = StringUtils.isEmpty(sendto) ? anchor.getNickname() : sendto;
        return String.format(getResources().getText(R.string.room_redbag_chat).toString(), s);
    }

    /**
     * An empty uid is never the anchor.
     */
    protected boolean isAnchor(String userid) {
        return !StringUtils.isEmpty(userid) && StringUtils.aEqualsb(anchor.getUid(), userid);
    }

    /**
     * Big panel: one container whose children are the chat list and the settings, shown one at a
     * time.
     */
    private RelativeLayout mBigViewContainer;
    private RelativeLayout mBigViewSettings;
    private TextView mSettingHome;
    private CheckBox mSettingShowself;
    private CheckBox mSettingChat;
    private CheckBox mSettingPrivate;
    private TextView mSettingShare;

    /**
     * Small panel: the one-line chat ticker and the show/hide switch icon.
     */
    private RelativeLayout mSmallViewContainer;
    private ImageView mSmallViewSwitch;
    private TextView mSmallViewChat;

    /**
     * Simple panel: the logo and the viewer count.
     */
    private RelativeLayout mSimpleViewContainer;
    private ImageView mSimpleViewLogo;
    private TextView mSimpleViewNum;


    /**
     * The simple view toggles settings and the small view toggles the chat list; each first closes
     * the other panel by calling onClick on it, which goes only one level deep because that inner
     * call sees its own flag set and the other one clear.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_float_simple_view) {
            if (!isSettingShowing) {
                if (isChatRecyclerViewShowing) {
                    onClick(mSmallViewContainer);
                }
                // Opening settings: the ticker loses its background and shows the app name with
                // its marquee stopped, and the big container shows settings instead of the chat
                // list.
                mSmallViewContainer.setBackgroundDrawable(null);
                showView(mSmallViewContainer, true);

                // 设置界面当前
                showView(mBigViewContainer, true);
                showView(mBigViewChat, false);
                showView(mBigViewSettings, true);
                showView(mSimpleViewNum, true);

                mSmallViewChat.setText(getResources().getText(R.string.app_name));
                mSmallViewChat.setSelected(false);

                mBigViewSettings.setSelected(true);

            } else {
                // Closing settings with chat enabled restores the ticker background and the last
                // message; with chat disabled, the ticker and viewer count are hidden.
                if (isSettingChatChecked) {
                    showView(mSmallViewContainer, true);
                    mSmallViewContainer.setBackgroundResource(R.drawable.float_small_view_bg);
                    setCurMsg();
                } else {
                    mSmallViewChat.setText(getResources().getText(R.string.app_name));
                    mSmallViewChat.setSelected(false);

                    mBigViewSettings.setSelected(true);

                    showView(mSimpleViewNum, false);
                    showView(mSmallViewContainer, false);
                }

                showView(mBigViewContainer, false);
                showView(mBigViewChat, false);
                showView(mBigViewSettings, false);
            }
            // Toggled after the panels change, so the recursive calls above read the state from
            // before this click.
            isSettingShowing = !isSettingShowing ? true : false;
        } else if (v.getId() == R.id.id_float_small_view) {
            // With the chat option off, the small view ignores clicks and
            // isChatRecyclerViewShowing does not change.
            if (isSettingChatChecked) {
                if (!isChatRecyclerViewShowing) {
                    if (isSettingShowing) {
                        onClick(mSimpleViewContainer);
                    }
                    // Opening the list: the ticker shows its title instead of the latest message,
                    // because the list now shows the messages.
                    mSmallViewChat.setText(getResources().getText(R.string.record_float_small_tv_title));
                    mSmallViewContainer.setBackgroundDrawable(null);
                    mSmallViewSwitch.setImageResource(R.drawable.float_small_switch_hide);

                    showView(mBigViewContainer, true);
                    showView(mBigViewChat, true);
                    showView(mBigViewSettings, false);
                } else {
                    // Closing the list puts the latest message back in the ticker.
                    setCurMsg();
                    mSmallViewContainer.setBackgroundResource(R.drawable.float_small_view_bg);
                    mSmallViewSwitch.setImageResource(R.drawable.float_small_switch_show);

                    showView(mBigViewContainer, false);
                    showView(mBigViewChat, false);
                    showView(mBigViewSettings, false);
                }
                isChatRecyclerViewShowing = !isChatRecyclerViewShowing ? true : false;
            }
        } else if (v.getId() == R.id.id_float_settings_home) {
            LogPrint.i("RecordHelperFloatView", "home click!");
            // Opens the room screen from this view's context.
            Intent intent = new Intent(getContext(), ScreencapRoomActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 必须有这个flag，否则抛出异常
            getContext().startActivity(intent);
        } else if (v.getId() == R.id.id_float_settings_share) {
            LogPrint.i("RecordHelperFloatView", "share click!");
            // Sharing is left to the listener; with none set the click does nothing.
            if (listener != null) {
                listener.onShareClick(v);
            }
        }
    }

    /**
     * Show-self and private only forward their state; the chat option also updates the ticker
     * here.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.id_float_settings_showself:
                LogPrint.i("RecordHelperFloatView", "showself click!");
                if (listener != null) {
                    listener.onShowselfCheckedChange(isChecked);
                }
                break;
            case R.id.id_float_settings_chat: {
                LogPrint.i("RecordHelperFloatView", "chat click!");
                // Checking shows the switch icon; unchecking hides it and sets the ticker to the
                // app name, and in both cases the container has no background.
                isSettingChatChecked = isChecked;
                if (isSettingChatChecked) {
                    showView(mSmallViewContainer, true);
                    mSmallViewContainer.setBackgroundDrawable(null);
                    showView(mSmallViewSwitch, true);
                } else {
                    showView(mSmallViewContainer, true);
                    mSmallViewContainer.setBackgroundDrawable(null);
                    showView(mSmallViewSwitch, false);
                    mSmallViewChat.setText(getResources().getText(R.string.app_name));
                }
                if (listener != null) {
                    listener.onChatViewCheckedChange(isChecked);
                }
            }
            break;
            case R.id.id_float_settings_private:
                LogPrint.i("RecordHelperFloatView", "private click!");
                if (listener != null) {
                    listener.onPrivateCheckedChange(isChecked);
                }
                break;
        }
    }

    /**
     * GONE rather than INVISIBLE, so hidden panels take no space; the visibility is set only when
     * it changes.
     */
    private void showView(View view, boolean isVisible) {
        final int visibility = isVisible ? View.VISIBLE : View.GONE;
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    private void setSmallviewChatTxt(String msg) {
        mSmallViewChat.setText(msg);
    }

    /**
     * Returns true while the chat list is open.
     */
    @Override
    protected boolean blockTouch() {
        return isChatRecyclerViewShowing;
    }

    /**
     * Callbacks for the settings controls; each call site checks for a null listener first.
     */
    public interface onSetListener {
        void onShowselfCheckedChange(boolean isChecked);

        void onChatViewCheckedChange(boolean isChecked);

        void onPrivateCheckedChange(boolean isChecked);

        void onShareClick(View v);
    }

    private onSetListener listener;

    public void setOnSetListener(onSetListener l) {
        listener = l;
    }

    /**
     * Removes the children, drops the listener, cancels any queued scroll and clears the handler;
     * messages added later still reach the adapter but no longer queue scrolls.
     */
    public void destory() {
        this.removeAllViews();

        listener = null;
        if (handler != null) {
            handler.removeCallbacks(selelcetdRunable);
        }
        selelcetdRunable = null;
        handler = null;
    }
}
