/*
 * Builds a moderation menu for another user and sends the chosen action to the server. The actions
 * are follow or unfollow, adding or removing a room manager, blacklisting, muting, a long mute for
 * super admins, and reporting. Each result is posted on the default EventBus as a UserManageEvent,
 * whose type code names the action: 0 room manager, 1 blacklist, 2 mute, 3 report, 4 follow, 5
 * super-admin mute, 6 ban. The single shared instance keeps the target, room id, sheet and context
 * from showUserManageActionSheet until a later click, so that method must run before onItemClick
 * and the mute requests. It also fetches the chat relation and a room user's status, posting
 * ChatRealationEvent and UserStatusEvent.
 */
package com.solmera.xyclient.xytv.core;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.event.ChatRealationEvent;
import com.solmera.xyclient.xytv.core.event.UserManageEvent;
import com.solmera.xyclient.xytv.core.event.UserStatusEvent;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.FollowBean;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.ui.bean.UserManagerItem;
import com.solmera.xyclient.xytv.ui.dialog.AppComPopDialog;
import com.solmera.xyclient.xytv.ui.view.CustomActionSheet;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.Utils;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserManager implements CustomActionSheet.MenuItemClickListener {
    /**
     * Holder idiom: the JVM creates sInstance once, on the first getInstance call, and class
     * initialisation makes that creation thread-safe without locking.
     */
    private static class LazyHolder {
        private static final UserManager sInstance = new UserManager();
    }

    public static UserManager getInstance() {
        return LazyHolder.sInstance;
    }

    private static final String TAG = "UserManager";
    /**
     * Trimmed copy of the menu's target, replaced on every showUserManageActionSheet call and read
     * later by onItemClick and its dialog buttons; null until the first show.
     */
    private Anchor anchor;
    private CustomActionSheet menuView;
    /**
     * Context of the last shown sheet. The message helpers below store Utils.applicationContext
     * here when it is null, so after destorySheetDialog it can become non-null again.
     */
    private Context context;

    /**
     * Room uid sent as room_uid by setMute and setMuteForSuperAdmin. It holds the value from the
     * last show, or the local user's uid when that call passed an empty room id.
     */
    private String CurLiveRoomId;
    @Override
    public void onItemClick(int position) {
        if (anchor == null) {
            return;
        }
        switch (position) {
            case 0: {
                //关注
                UserManager.getInstance().setAttention(anchor);
                break;
            }
            case 1: {
                //设为房管
                UserManager.getInstance().setRoomManager(anchor);
                break;
            }
            case 2: {
                //加入黑名单
                if (Utils.isInBlacklist(anchor.getUserflag())) {
                    UserManager.getInstance().setBlacklist(anchor);
                } else {
                    if (context != null) {
                        AppComPopDialog.Builder builder = new AppComPopDialog.Builder(context);
                        builder.setMessage(context.getText(R.string.confirm_blacklist_tip).toString());
                        builder.setPositiveButton(context.getText(R.string.blacklist_tip_ok).toString(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UserManager.getInstance().setBlacklist(anchor);
                                dialog.dismiss();
                            }
                        });

                        builder.setNegativeButton(context.getText(R.string.tip_cancel).toString(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                }
                break;
            }
            case 3: {
                //禁言
                if (context != null) {
                    AppComPopDialog.Builder builder = new AppComPopDialog.Builder(context);
                    builder.setMessage(context.getText(R.string.confirm_mute_tip).toString());
                    builder.setPositiveButton(context.getText(R.string.mute_tip_ok).toString(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UserManager.getInstance().setMute(anchor);
                            dialog.dismiss();
                        }
                    });

                    builder.setNegativeButton(context.getText(R.string.tip_cancel).toString(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                break;
            }
            case 4: {
                //举报用户
                if (context != null) {
                    // Captured in a final local so the confirm tap reads text from the context the
                    // dialog was built with, even if the field is cleared or replaced before the
                    // tap.
                    final Context reportContext = context;
                    AppComPopDialog.Builder builder = new AppComPopDialog.Builder(context);
                    builder.setMessage(context.getText(R.string.confirm_report_tip).toString());
                    builder.setPositiveButton(context.getText(R.string.report_tip_ok).toString(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reporting sends no request: confirming only posts a type-3 event
                            // with errcode 0 and the success text.
                            EventBus.getDefault().post(new UserManageEvent(0, reportContext.getText(R.string.report_success).toString(), 3, anchor.getUid()));
                            dialog.dismiss();
                        }
                    });

                    builder.setNegativeButton(context.getText(R.string.tip_cancel).toString(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                break;
            }
            case 5:
                //系统禁言
                if (context != null) {
                    AppComPopDialog.Builder builder = new AppComPopDialog.Builder(context);
                    String spanstr = context.getText(R.string.confirm_superadmin_mute_tip).toString();
                    // The target's nickname fills the format placeholder of the confirmation
                    // resource string.
                    String content = String.format(spanstr, anchor.getNickname());
                    builder.setMessage(content);
                    builder.setPositiveButton(context.getText(R.string.mute_tip_ok).toString(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UserManager.getInstance().setMuteForSuperAdmin(anchor);
                            dialog.dismiss();
                        }
                    });

                    builder.setNegativeButton(context.getText(R.string.tip_cancel).toString(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }

                break;
        }
    }

    /**
     * Silently returns for a null target, an invalid local user, or when the target is the local
     * user. Otherwise it builds the items in a fixed order and shows the sheet. Super-admin mute
     * comes first, then follow (private chat only), then room manager and mute when allowed, then
     * report, with blacklist always last.
     */
    public void showUserManageActionSheet(Context context, Anchor info, boolean isFromPrivateChat, String CurLiveRoomId, boolean isRoomAdmin) {
        if (info == null) {
            return;
        }

        if (!LocalUserInfo.isUserInfoValid()) {
            return;
        }

        if (LocalUserInfo.getInstance().isMy(info.getUid())) {
            return;
        }

        // Only uid, vip level, user flags, follow state and nickname are copied into a fresh
        // Anchor, and the later actions read only these.
        anchor = new Anchor();
        anchor.setUid(info.getUid());
        anchor.setViplevel(info.getViplevel());
        anchor.setUserflag(info.getUserflag());
        anchor.setIs_follow(info.getIs_follow());
        anchor.setNickname(info.getNickname());

        this.CurLiveRoomId = CurLiveRoomId;

        // Only the field gets the fallback. The checks further down use the parameter, which stays
        // empty, so from a private chat they still see an empty room id.
        if (StringUtils.isEmpty(CurLiveRoomId)) {
            this.CurLiveRoomId = LocalUserInfo.getUserInfo().getUid();
        }


        this.context = context;
        // The theme is applied to the caller's context before the sheet is created so the sheet
        // picks up the action-sheet style.
        context.setTheme(R.style.ActionSheetStyleiOS7);
        menuView = new CustomActionSheet(context);
        menuView.setCancelButtonTitle(context.getText(R.string.tip_cancel).toString());//"取消"

        List<UserManagerItem> item_list = new ArrayList<>();

        // 当前用户是超级管理员，在每个房间都要显示
        if (isSuperAdmin(LocalUserInfo.getUserInfo().getIs_manager())) {
            item_list.add(new UserManagerItem(context.getText(R.string.shutup_for_superadmin).toString(), 5));
        }

        if (isFromPrivateChat) {
            String attentionStr = "";
            // Label follows the caller's follow state: 1 offers unfollow, any other value offers
            // follow, which matches how setAttention picks its endpoint.
            if (info.getIs_follow() == 1) {
                attentionStr = context.getText(R.string.attention_cancel_attation).toString();//"取消关注";
            } else {
                attentionStr = context.getText(R.string.user_attention).toString();//"关注";
            }

            item_list.add(new UserManagerItem(attentionStr, 0));
        }

        // Example: local uid "100" and room "100" shows the item, room "" also shows it, room
        // "200" hides it. In every case a blacklisted target never gets it. Its label depends on
        // whether the target already carries the room-admin flag.
        if ((StringUtils.aEqualsb(LocalUserInfo.getUserInfo().getUid(), CurLiveRoomId) || StringUtils.isEmpty(CurLiveRoomId)) && !Utils.isInBlacklist(anchor.getUserflag())) {//主播在自己的直播间 ||观众在私聊页面
            String managerStr = "";
            if (Utils.isRoomAdmin(anchor.getUserflag())) {
                managerStr = context.getText(R.string.action_cancel_roommanager).toString();//"取消房管";
            } else {
                managerStr = context.getText(R.string.action_add_roommanager).toString();//"设为房管";
            }
            item_list.add(new UserManagerItem(managerStr, 1));
        }

        // True when the target owns the room being viewed.
        boolean isLiver = StringUtils.aEqualsb(CurLiveRoomId, info.getUid());

        // Mute appears only inside a room. The owner can mute anyone. A room admin can mute only a
        // target that is neither an admin nor the owner: with room "200", local "100" and admin
        // rights, target "200" gets no mute item.
        if (!StringUtils.isEmpty(CurLiveRoomId)) {
            if (StringUtils.aEqualsb(LocalUserInfo.getUserInfo().getUid(), CurLiveRoomId)) {//主播在自己的直播间
                item_list.add(new UserManagerItem(context.getText(R.string.action_no_speeking).toString(), 3));
            } else if ((isRoomAdmin && !Utils.isRoomAdmin(anchor.getUserflag()) && !isLiver)){//房管在直播间，操作对象非房管和主播自己
                item_list.add(new UserManagerItem(context.getText(R.string.action_no_speeking).toString(), 3));
            }
        }

        // Report is offered to every target that reaches this point.
        item_list.add(new UserManagerItem(context.getText(R.string.action_report).toString(), 4));

        String str = "";
        if (Utils.isInBlacklist(anchor.getUserflag())) {
            str = context.getText(R.string.action_cancel_blacklist).toString();//"取消黑名单";
        } else {
            str = context.getText(R.string.action_add_blacklist).toString();//"加入黑名单";
        }
        item_list.add(new UserManagerItem(str, 2));

        menuView.addItems(item_list);
        // Registering this instance routes item taps back into onItemClick, which reads the anchor
        // and context stored above.
        menuView.setItemClickListener(this);
        menuView.setCancelableOnTouchMenuOutside(true);
        menuView.showMenu();

    }

    /**
     * Clears the reference even when the sheet is not showing. The target is kept and the context
     * is released.
     */
    public void destorySheetDialog() {
        // isShowing is checked first so dismiss is called only on a sheet that is on screen.
        if (menuView != null && menuView.isShowing()) {
            menuView.dismiss();
        }
        menuView = null;
        context = null;
    }

    /**
     * Any non-zero errCode gives the network-error text. Code 0 picks the cancel or add text from
     * the flag. Returns "" only when both the held context and Utils.applicationContext are null.
     */
    private String getRoomManagerMsg(int errCode, boolean iscanceManager) {
        int textId = R.string.err_tip_net_exception;
        if (errCode == 0) {
            if (iscanceManager) {
                textId = R.string.cancel_roommanager;
            } else {
                textId = R.string.add_roommanager;
            }
        }
        return (context == null ? (context = Utils.applicationContext) != null : context != null) ? context.getText(textId).toString()
                : "";
    }

    /**
     * Same lookup as getRoomManagerMsg, with blacklist texts; also stores the application context
     * in the field when none is held.
     */
    private String getBlacklistMsg(int errCode, boolean iscanceManager) {
        int textId = R.string.err_tip_net_exception;
        if (errCode == 0) {
            if (iscanceManager) {
                textId = R.string.cancel_blacklist;
            } else {
                textId = R.string.add_blacklist;
            }
        }
        return (context == null ? (context = Utils.applicationContext) != null : context != null) ? context.getText(textId).toString()
                : "";
    }

    /**
     * Code 0 gives the mute-success text and anything else the network-error text, with the same
     * context fallback.
     */
    private String getMuteMsg(int errCode) {
        int textId = R.string.err_tip_net_exception;
        if (errCode == 0) {
            textId = R.string.mute_success;
        }
        return (context == null ? (context = Utils.applicationContext) != null : context != null) ? context.getText(textId).toString()
                : "";
    }

    /**
     * The flag means the user was already followed, so true selects the unfollow-success text.
     */
    private String getAttentionMsg(int errCode, boolean iscanceManager) {
        int textId = R.string.err_tip_net_exception;
        if (errCode == 0) {
            if (iscanceManager) {
                textId = R.string.attention_cancel_success;
            } else {
                textId = R.string.room_attention_success;
            }
        }
        return (context == null ? (context = Utils.applicationContext) != null : context != null) ? context.getText(textId).toString()
                : "";
    }

    /**
     * The endpoint is chosen by the target's current admin flag: flagged admins are removed and
     * others are added. A network failure or an unparseable body posts errcode -1000 with type 0.
     * An empty body posts nothing.
     */
    public void setRoomManager(final Anchor anchorInfo) {
        Map<String, String> params = new HashMap();
        params.put("admin_uid", anchorInfo.getUid());
        Log.i(TAG, "setRoomManager url=== " + (Utils.isRoomAdmin(anchorInfo.getUserflag()) ? UrlConfig.LIVE_CANCEL_MANAGERLIST :
                UrlConfig.LIVE_ADD_MANAGERLIST));
        RestClient.getInstance().post(Utils.isRoomAdmin(anchorInfo.getUserflag()) ? UrlConfig.LIVE_CANCEL_MANAGERLIST :
                UrlConfig.LIVE_ADD_MANAGERLIST, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                EventBus.getDefault().post(new UserManageEvent(-1000, getRoomManagerMsg(-1000, false), 0, anchorInfo.getUid()));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                Log.i(TAG, "onSuccess: setRoomManager=== " + res);
                if (!StringUtils.isEmpty(res)) {
                    // A body that fails to parse posts the error event.
                    try {
                        HttpHead basejson = JSON.parseObject(res, HttpHead.class);
                        if (basejson != null) {
                            String message = "";
                            // The success text uses the pre-request flag, so a target that was an
                            // admin gets the cancel text. A non-zero errcode replaces it with the
                            // server's message. anchorInfo's flags are not updated here.
                            message = getRoomManagerMsg(0, Utils.isRoomAdmin(anchorInfo.getUserflag()));
                            if (basejson.getErrcode() != 0) {
                                message = basejson.getMsg();
                            }
                            EventBus.getDefault().post(new UserManageEvent(basejson.getErrcode(), message, 0, anchorInfo.getUid()));
                        }
                    } catch (Exception e) {
                        EventBus.getDefault().post(new UserManageEvent(-1000, getRoomManagerMsg(-1000, false), 0, anchorInfo.getUid()));
                    }
                }
            }
        });
    }

    /**
     * Works like setRoomManager with type 1 and the blacklist flag choosing between add and
     * cancel, except every parsed response also goes to LocalUserInfo.handleError with its
     * errcode.
     */
    public void setBlacklist(final Anchor anchorInfo) {
        Map<String, String> params = new HashMap();
        params.put("ban_uid", anchorInfo.getUid());
        RestClient.getInstance().post(Utils.isInBlacklist(anchorInfo.getUserflag()) ? UrlConfig.LIVE_CANCEL_BLACKLIST :
                UrlConfig.LIVE_ADD_BLACKLIST, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                EventBus.getDefault().post(new UserManageEvent(-1000, getBlacklistMsg(-1000, false), 1, anchorInfo.getUid()));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                Log.i(TAG, "onSuccess: setBlacklist=== " + res);
                if (!StringUtils.isEmpty(res)) {
                    try {
                        HttpHead basejson = JSON.parseObject(res, HttpHead.class);
                        if (basejson != null) {
                            String message = "";
                            message = getBlacklistMsg(0, Utils.isInBlacklist(anchorInfo.getUserflag()));
                            if (basejson.getErrcode() != 0) {
                                message = basejson.getMsg();
                            }
                            EventBus.getDefault().post(new UserManageEvent(basejson.getErrcode(), message, 1, anchorInfo.getUid()));
                            // Called for errcode 0 as well, after the event has been posted.
                            LocalUserInfo.getInstance().handleError(Utils.applicationContext, basejson.getErrcode());
                        }
                    } catch (Exception e) {
                        EventBus.getDefault().post(new UserManageEvent(-1000, getBlacklistMsg(-1000, false), 1, anchorInfo.getUid()));
                    }
                }
            }
        });
    }

    /**
     * 系统禁播
     * @param anchorInfo
     */
    public void setBanForSuperAdmin(final Anchor anchorInfo) {
        Map<String, String> params = new HashMap ();
        params.put ("ban_uid",anchorInfo.getUid ());
        RestClient.getInstance().post(UrlConfig.LIVE_BAN, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                if (!StringUtils.isEmpty(res)) {
                    try {
                        HttpHead basejson = JSON.parseObject(res, HttpHead.class);
                        if (basejson != null) {
                            String message = "";
                            // Reads Utils.applicationContext directly rather than the held
                            // context.
                            message = Utils.applicationContext.getText (R.string.ban_success).toString ();
                            if(basejson.getErrcode()!=0){
                                message = basejson.getMsg();
                            }
                            EventBus.getDefault().post(new UserManageEvent(basejson.getErrcode(), message, 6,anchorInfo.getUid()));
                            LocalUserInfo.getInstance().handleError(Utils.applicationContext, basejson.getErrcode());
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }
    /**
     * 系统禁言
     * @param anchorInfo
     */
    public void setMuteForSuperAdmin(final Anchor anchorInfo) {
        Map<String, String> params = new HashMap ();
        params.put("room_uid",CurLiveRoomId);
        params.put("mute_uid",anchorInfo.getUid());
        RestClient.getInstance().post(UrlConfig.LIVE_LONGMUTE, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                Log.i(TAG, "onSuccess: setMute=== " + res);
                if (!StringUtils.isEmpty(res)) {
                    try {
                        HttpHead basejson = JSON.parseObject(res, HttpHead.class);
                        if (basejson != null) {
                            String message = "";
                            message = getMuteMsg(0);
                            if (basejson.getErrcode() != 0) {
                                message = basejson.getMsg();
                            }
                            EventBus.getDefault().post(new UserManageEvent(basejson.getErrcode(), message, 5, anchorInfo.getUid()));
                            LocalUserInfo.getInstance().handleError(Utils.applicationContext, basejson.getErrcode());
                        }
                    } catch (Exception e) {
                        EventBus.getDefault().post(new UserManageEvent(-1000, getMuteMsg(-1000), 5, anchorInfo.getUid()));
                    }
                }
            }
        });
    }

    /**
     * 主播/房管禁言
     * @param anchorInfo
     */
    public void setMute(final Anchor anchorInfo) {
        Map<String, String> params = new HashMap();
        params.put("room_uid", CurLiveRoomId);
        params.put("mute_uid", anchorInfo.getUid());
        RestClient.getInstance().post(UrlConfig.LIVE_MUTE, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                EventBus.getDefault().post(new UserManageEvent(-1000, getMuteMsg(-1000), 2, anchorInfo.getUid()));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                Log.i(TAG, "onSuccess: setMute=== " + res);
                if (!StringUtils.isEmpty(res)) {
                    try {
                        HttpHead basejson = JSON.parseObject(res, HttpHead.class);
                        if (basejson != null) {
                            String message = "";
                            message = getMuteMsg(0);
                            if (basejson.getErrcode() != 0) {
                                message = basejson.getMsg();
                            }
                            EventBus.getDefault().post(new UserManageEvent(basejson.getErrcode(), message, 2, anchorInfo.getUid()));
                            LocalUserInfo.getInstance().handleError(Utils.applicationContext, basejson.getErrcode());
                        }
                    } catch (Exception e) {
                        EventBus.getDefault().post(new UserManageEvent(-1000, getMuteMsg(-1000), 2, anchorInfo.getUid()));
                    }
                }
            }
        });
    }

    /**
     * is_follow 0 calls the add endpoint and any other value calls cancel. The target's uid is
     * sent as room_uid.
     */
    public void setAttention(final Anchor anchorInfo) {
        Map<String, String> params = new HashMap();
        params.put("room_uid", anchorInfo.getUid());
        RestClient.getInstance().post(anchorInfo.getIs_follow() == 0 ? UrlConfig.LIVEROOM_ADDATTENTION :
                UrlConfig.LIVEROOM_CANCELATTENTION, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                EventBus.getDefault().post(new UserManageEvent(-1000, getAttentionMsg(-1000, false), 4, anchorInfo.getUid()));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                Log.i(TAG, "cancelOrAddAttention onSuccess:" + res);
                try {
                    // There is no empty check. A body that parses to nothing fails on getErrcode
                    // and ends in the catch, which posts the error event.
                    HttpHead head = JSON.parseObject(res, HttpHead.class);
                    // On success the event value carries the new follow state: a target with
                    // is_follow 1 yields value 0 and the unfollow text, while 0 yields 1 and the
                    // follow text. Local user info is also marked with update flag 8.
                    if (head.getErrcode() == 0) {
                        LocalUserInfo.getInstance().setUpdateWithFlag(8);
                        UserManageEvent event = new UserManageEvent(0, getAttentionMsg(0, anchorInfo.getIs_follow() == 1), 4, anchorInfo.getUid());
                        event.setValue(anchorInfo.getIs_follow() == 1 ? 0 : 1);
                        EventBus.getDefault().post(event);
                    } else {
                        // Server-side errors pass their own code and message through, and go to
                        // handleError as well.
                        EventBus.getDefault().post(new UserManageEvent(head.getErrcode(), head.getMsg(), 4, anchorInfo.getUid()));
                        LocalUserInfo.getInstance().handleError(Utils.applicationContext, head.getErrcode());
                    }
                } catch (Exception e) {
                    EventBus.getDefault().post(new UserManageEvent(-1000, getAttentionMsg(-1000, false), 4, anchorInfo.getUid()));
                }

            }
        });
    }

    /**
     * String concatenation turns a null uid into the text "null". Network failures and parse
     * errors post nothing.
     */
    public void queryUserRelateion(String uid) {
        Map<String, String> params = new HashMap();

        params.put("receiver_uid", "" + uid);
        RestClient.getInstance().post(UrlConfig.CHAT_RELATION, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                Log.i(TAG, "getRelation onSuccess:" + res);
                try {
                    HttpHead head = JSON.parseObject(res, HttpHead.class);
                    // An event is posted only when errcode is 0 and data is non-empty; any other
                    // reply goes to handleError instead.
                    if (head.getErrcode() == 0 && !StringUtils.isEmpty(head.getData())) {
                        // The data field is turned into a string with String.valueOf and parsed
                        // again as a FollowBean.
                        FollowBean followBean = JSON.parseObject(String.valueOf(head.getData()), FollowBean.class);
                        EventBus.getDefault().post(new ChatRealationEvent(followBean));
                    } else {
                        LocalUserInfo.getInstance().handleError(Utils.applicationContext, head.getErrcode());
                    }
                } catch (Exception e) {

                }
            }
        });
    }


    /**
     * 请求直播间其他用户的状态信息
     */
    public void getUserStatusInfo(final String room_uid, String anchor_uid) {
        Map<String, String> params = new HashMap();
        params.put("room_uid", room_uid);
        params.put("anchor_uid", anchor_uid);

        RestClient.getInstance().post(UrlConfig.LIVE_USER_INFO, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                // A null head in the event marks a network failure for listeners.
                EventBus.getDefault().post(new UserStatusEvent(null, room_uid));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                Log.i(TAG, "onSuccess: getOtherUserContainerView=== " + res);
                if (!StringUtils.isEmpty(res)) {
                    try {
                        HttpHead basejson = JSON.parseObject(res, HttpHead.class);
                        if (basejson != null) {
                            // The parsed head is posted whatever its errcode. Empty bodies and
                            // parse errors post no event; parse errors are only printed.
                            EventBus.getDefault().post(new UserStatusEvent(basejson, room_uid));
                            LocalUserInfo.getInstance().handleError(Utils.applicationContext, basejson.getErrcode());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * True only for the value 9; showUserManageActionSheet uses it to decide whether the
     * super-admin mute item appears.
     */
    public static boolean isSuperAdmin(int is_manager) {
        return is_manager == 9;
    }

    /**
     * True only for the value 2.
     */
    public static boolean isOffical(int is_manager) {
        return is_manager == 2;
    }

}
