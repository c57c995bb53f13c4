/*
 * Singleton that builds the moderation menu for another user and turns each menu choice into a
 * server request, whose outcome is broadcast as an event on the default EventBus.
 * showUserManageActionSheet stores a copy of the target user, the caller's context and the room id
 * in instance fields, then shows the menu. onItemClick reads those fields back, asks for
 * confirmation where needed and calls the matching request method. Each request method posts to a
 * UrlConfig address and reports back through a UserManageEvent carrying an error code, a display
 * message, a numeric kind and the target uid. Because the one instance holds this state, opening a
 * new sheet replaces the target of any earlier one.
 */
package com.solmera.xyclient.xytv.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.event.ChatRealationEvent;
import com.solmera.xyclient.xytv.core.event.UserManageEvent;
import com.solmera.xyclient.xytv.core.event.UserStatusEvent;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.FollowBean;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.ui.bean.MenuItem;
import com.solmera.xyclient.xytv.ui.dialog.AppComPopDialog;
import com.solmera.xyclient.xytv.ui.view.CustomActionSheet;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the listener for its own sheet: showUserManageActionSheet hands this instance to the
 * sheet, so item clicks arrive in onItemClick.
 */
public class UserManager implements CustomActionSheet.MenuItemClickListener {

    private static final String TAG = "UserManager";
    /**
     * The sheet currently built; replaced on every showUserManageActionSheet call and set to null
     * by destorySheetDialog.
     */
    private CustomActionSheet menuView;
    /**
     * Copy of the target user made when the sheet opens, holding only uid, VIP level, user flag,
     * follow state and nickname; onItemClick and the dialog buttons act on this copy, never on the
     * caller's object.
     */
    private Anchor anchor;
    /**
     * Context used for dialogs and strings; set by showUserManageActionSheet, nulled by
     * destorySheetDialog, and filled with the application context by the message helpers when it
     * is null.
     */
    private Context context;
    /**
     * Room id sent as room_uid by both mute requests; holds the local user's uid when the sheet
     * was opened with an empty room id.
     */
    private String CurLiveRoomId;

    /**
     * The JVM initializes this holder class only on the first getInstance call, so the single
     * instance is created lazily and exactly once.
     */
    private static class LazyHolder {
        private static final UserManager sInstance = new UserManager();
    }

    public static UserManager getInstance() {
        return LazyHolder.sInstance;
    }

    /**
     * Dispatches a chosen menu entry. The case numbers are the numbers showUserManageActionSheet
     * attaches to each MenuItem: 0 setAttention, 1 setRoomManager, 2 setBlacklist, 3 setMute, 4
     * report, 5 setMuteForSuperAdmin. Nothing happens before a sheet has set anchor.
     */
    public void onItemClick(int position) {
        if (anchor == null) return;
        switch (position) {
            case 0:
                // getInstance() returns this same object, so the request methods act on the state
                // of the current sheet.
                UserManager.getInstance().setAttention(anchor);
                break;
            case 1:
                UserManager.getInstance().setRoomManager(anchor);
                break;
            case 2:
                // Removing a user from the blacklist runs at once; only adding asks for
                // confirmation first.
                if (Utils.isInBlacklist(anchor.getUserflag())) {
                    UserManager.getInstance().setBlacklist(anchor);
                } else {
                    // Without a context no dialog can be built, so the choice is dropped, for
                    // example after destorySheetDialog.
                    if (context != null) {
                        AppComPopDialog.Builder builder = new AppComPopDialog.Builder(
                                context);
                        builder.setMessage(context.getText(
                                R.string.confirm_blacklist_tip).toString());
                        builder.setPositiveButton(
                                context.getText(R.string.blacklist_tip_ok).toString(),
                                new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Reads the anchor field when the button is pressed, not
                                        // when the dialog was built, so a sheet opened in between
                                        // changes the target.
                                        UserManager.getInstance().setBlacklist(anchor);
                                        dialog.dismiss();
                                    }
                                });

                        builder.setNegativeButton(
                                context.getText(R.string.tip_cancel).toString(),
                                new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });

                        builder.create().show();
                    }
                }
                break;
            // Room mute always asks for confirmation; the request then sends CurLiveRoomId as the
            // room.
            case 3:
                if (context != null) {
                    AppComPopDialog.Builder builder = new AppComPopDialog.Builder(context);
                    builder.setMessage(context.getText(
                            R.string.confirm_mute_tip).toString());
                    builder.setPositiveButton(
                            context.getText(R.string.mute_tip_ok).toString(),
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    UserManager.getInstance().setMute(anchor);
                                    dialog.dismiss();
                                }
                            });

                    builder.setNegativeButton(
                            context.getText(R.string.tip_cancel).toString(),
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });

                    builder.create().show();
                }
                break;
            case 4:
                if (context != null) {
                    // Reporting needs only the uid, handed to report() together with the stored
                    // context.
                    final String uid = anchor.getUid();
                    report(context, uid);
                }
                break;
            case 5:
                if (context != null) {
                    AppComPopDialog.Builder builder = new AppComPopDialog.Builder(context);
                    // The resource is a format string that receives the target's nickname.
                    String message = String.format(context.getText(
                            R.string.confirm_superadmin_mute_tip).toString(), anchor.getNickname());
                    builder.setMessage(message);
                    builder.setPositiveButton(
                            context.getText(R.string.mute_tip_ok).toString(),
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    UserManager.getInstance().setMuteForSuperAdmin(anchor);
                                    dialog.dismiss();
                                }
                            });

                    builder.setNegativeButton(
                            context.getText(R.string.tip_cancel).toString(),
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });

                    builder.create().show();
                }
                break;
        }
    }

    /**
     * Asks for confirmation and, on OK, only posts a UserManageEvent with error code 0, the
     * report_success text, kind 3 and uid; this method sends no request itself. It uses the
     * context passed in, which must be non-null, so it also works without an open sheet.
     */
    public void report(final Context context, final String uid) {
        AppComPopDialog.Builder builder = new AppComPopDialog.Builder(context);
        builder.setMessage(context.getText(R.string.confirm_report_tip).toString());
        builder.setPositiveButton(
                context.getText(R.string.report_tip_ok).toString(),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        EventBus.getDefault().post(
                                new UserManageEvent(
                                        0,
                                        context.getText(R.string.report_success).toString(),
                                        3, uid));
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton(
                context.getText(R.string.tip_cancel).toString(),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    /**
     * Builds and shows the menu for anch. Returns without showing anything when anch is null, no
     * valid local user info is stored, or anch is the local user. The entries offered depend on
     * the local user's level, the room id and the target's flags.
     */
    public void showUserManageActionSheet(Context context, Anchor anch,
                                          boolean isFromPrivateChat, String CurLiveRoomId, boolean isRoomAdmin) {
        if (anch == null || !LocalUserInfo.isUserInfoValid() ||
                LocalUserInfo.getInstance().isMy(anch.getUid()))
            return;

        // A fresh Anchor is filled field by field, so the sheet keeps the values of this moment.
        anchor = new Anchor();
        anchor.setUid(anch.getUid());
        anchor.setViplevel(anch.getViplevel());
        anchor.setUserflag(anch.getUserflag());
        anchor.setIs_follow(anch.getIs_follow());
        anchor.setNickname(anch.getNickname());

        // The field receives the substituted id, but the checks below read the parameter, which
        // shadows the field, so an empty room id still counts as empty when choosing entries.
        this.CurLiveRoomId = CurLiveRoomId;
        if (StringUtils.isEmpty(CurLiveRoomId)) {
            this.CurLiveRoomId = LocalUserInfo.getUserInfo().getUid();
        }
        this.context = context;
        // Set on the caller's context before the sheet is constructed, so the sheet is created
        // under this style.
        context.setTheme(R.style.ActionSheetStyleiOS7);
        this.menuView = new CustomActionSheet(context);
        this.menuView.setCancelButtonTitle(context.getText(R.string.tip_cancel).toString());
        List<MenuItem> items = new ArrayList<MenuItem>();
        // The super-admin mute entry comes first and depends only on the local user's manager
        // level, not on the room.
        if (isSuperAdmin(LocalUserInfo.getUserInfo().getIs_manager())) {
            items.add(new MenuItem(context.getText(R.string.shutup_for_superadmin).toString(),
                    5));
        }
        if (isFromPrivateChat) {
            String attention_user;
            // Only is_follow equal to 1 shows the unfollow label; any other value shows the follow
            // label.
            if (anchor.getIs_follow() == 1) {
                attention_user = context.getText(R.string.attention_cancel_attation).toString();
            } else {
                attention_user = context.getText(R.string.user_attention).toString();
            }
            items.add(new MenuItem(attention_user, 0));
        }
        // True when the room id equals the local user's uid, meaning the local user's own room.
        boolean isVoiceChat = StringUtils.aEqualsb(LocalUserInfo.getUserInfo().getUid(), CurLiveRoomId);
        // The room-manager toggle is offered in the local user's own room or when no room is
        // given, and never for a blacklisted target.
        if ((StringUtils.isEmpty(CurLiveRoomId) || isVoiceChat)) {
            if (!Utils.isInBlacklist(anchor.getUserflag())) {
                String action_add_roommanager;
                if (Utils.isRoomAdmin(anchor.getUserflag())) {
                    action_add_roommanager = context.getText(R.string.action_cancel_roommanager).toString();
                } else {
                    action_add_roommanager = context.getText(R.string.action_add_roommanager).toString();
                }
                items.add(new MenuItem(action_add_roommanager, 1));
            }
        }
        // True when the target is the owner of the room.
        boolean isLiver = StringUtils.aEqualsb(CurLiveRoomId, anchor.getUid());
        // Mute entry: in the local user's own room any target can be muted; otherwise a room admin
        // may mute only a target that is neither an admin nor the room owner; with no room there
        // is no mute entry.
        if (!StringUtils.isEmpty(CurLiveRoomId)) {
            if (isVoiceChat) {
                items.add(new MenuItem(context.getText(R.string.action_no_speeking).toString(),
                        3));
            } else if (isRoomAdmin && !Utils.isRoomAdmin(anchor.getUserflag())) {
                if (!isLiver) {
                    items.add(new MenuItem(context.getText(R.string.action_no_speeking).toString(),
                            3));
                }
            }
        }
        // Report and the blacklist toggle are always added, so the menu is never empty. Example:
        // opened from private chat with an empty room id, by a non-super-admin, for a target who
        // is not blacklisted, the menu reads follow, room manager, report, blacklist.
        items.add(new MenuItem(context.getText(R.string.action_report).toString(),
                4));
        String action_add_blacklist;
        if (Utils.isInBlacklist(anchor.getUserflag())) {
            action_add_blacklist = context.getText(R.string.action_cancel_blacklist).toString();
        } else {
            action_add_blacklist = context.getText(R.string.action_add_blacklist).toString();
        }
        items.add(new MenuItem(action_add_blacklist, 2));

        this.menuView.addItems(items);
        this.menuView.setItemClickListener(this);
        // A tap outside the menu closes it.
        this.menuView.setCancelableOnTouchMenuOutside(true);
        this.menuView.showMenu();
    }

    /**
     * Clears the reference even when the sheet is not showing, so the next open always builds a
     * new sheet. The context is released with it.
     */
    public void destorySheetDialog() {
        if (this.menuView != null && this.menuView.isShowing()) {
            this.menuView.dismiss();
        }
        this.menuView = null;
        // anchor and CurLiveRoomId stay set, so a later onItemClick still passes its anchor check
        // but finds no context for its dialogs.
        this.context = null;
    }

    /**
     * Gives the success text only for errcode 0, chosen by the target's state before the request:
     * already an admin gives the cancel text, otherwise the add text. Any other code, such as the
     * -1000 from onFailure, gives the network-exception text.
     */
    private String getRoomManagerMsg(int errcode, boolean isRoomAdmin) {
        int Msg = R.string.err_tip_net_exception;
        if (errcode == 0) {
            if (isRoomAdmin) {
                Msg = R.string.cancel_roommanager;
            } else {
                Msg = R.string.add_roommanager;
            }
        }
        // Stores the application context in the field, so it keeps being used until the next sheet
        // sets a new context; returns an empty string if neither context exists.
        if (context == null) {
            context = Utils.applicationContext;
        }
        if (context != null) {
            return context.getText(Msg).toString();
        }
        return "";
    }

    /**
     * Same scheme as getRoomManagerMsg: errcode 0 chooses the remove or add text from the
     * blacklist state before the request; any other code gives the network-exception text.
     */
    private String getBlacklistMsg(int errcode, boolean isInBlacklist) {
        int Msg = R.string.err_tip_net_exception;
        if (errcode == 0) {
            if (isInBlacklist) {
                Msg = R.string.cancel_blacklist;
            } else {
                Msg = R.string.add_blacklist;
            }
        }
        if (context == null) {
            context = Utils.applicationContext;
        }
        if (context != null) {
            return context.getText(Msg).toString();
        }
        return "";
    }

    /**
     * Shared by the room mute and the super-admin mute; only errcode 0 gives the success text.
     */
    private String getMuteMsg(int errcode) {
        int Msg = R.string.err_tip_net_exception;
        if (errcode == 0) {
            Msg = R.string.mute_success;
        }
        if (context == null) {
            context = Utils.applicationContext;
        }
        if (context != null) {
            return context.getText(Msg).toString();
        }
        return "";
    }

    /**
     * isAttention is true when the user was followed before the request, so success then gives the
     * unfollow text; nonzero codes give the network-exception text.
     */
    private String getAttentionMsg(int errcode, boolean isAttention) {
        int Msg = R.string.err_tip_net_exception;
        if (errcode == 0) {
            if (isAttention) {
                Msg = R.string.attention_cancel_success;
            } else {
                Msg = R.string.room_attention_success;
            }
        }
        if (context == null) {
            context = Utils.applicationContext;
        }
        if (context != null) {
            return context.getText(Msg).toString();
        }
        return "";
    }

    /**
     * Toggles the target's room-admin state: the user flag decides between the cancel and the add
     * URL. Every result is posted with kind 0.
     */
    public void setRoomManager(final Anchor anchor) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("admin_uid", anchor.getUid());
        Log.i(TAG, "setRoomManager url=== " + (Utils.isRoomAdmin(anchor.getUserflag()) ? UrlConfig.LIVE_CANCEL_MANAGERLIST : UrlConfig.LIVE_ADD_MANAGERLIST));
        RestClient.getInstance().post(Utils.isRoomAdmin(anchor.getUserflag()) ? UrlConfig.LIVE_CANCEL_MANAGERLIST
                : UrlConfig.LIVE_ADD_MANAGERLIST, params, new HttpHeadResponse<String>(String.class) {

            @Override
            public void onFailure(Exception error) {
                // -1000 stands for a failed request; since it is nonzero, the helper returns the
                // network-exception text and ignores the false argument.
                EventBus.getDefault().post(
                        new UserManageEvent(-1000,
                                getRoomManagerMsg(-1000, false), 0, anchor.getUid()));
            }

            @Override
            public void onSuccess(int statusCode, HttpHead<String> basejson) {
                // A null body posts no event, so listeners hear nothing in that case.
                if (basejson == null)
                    return;
                // Based on the flag as it was before the request, since the copy is not updated
                // here. Example: flag marks an admin and errcode is 0, so the text is
                // cancel_roommanager.
                String Msg = getRoomManagerMsg(0, Utils.isRoomAdmin(anchor.getUserflag()));
                // For any nonzero code the server's own message replaces the local text.
                if (basejson.getErrcode() != 0) {
                    Msg = basejson.getMsg();
                }
                EventBus.getDefault().post(
                        new UserManageEvent(basejson.getErrcode(),
                                Msg, 0, anchor.getUid()));
            }
        });
    }

    /**
     * Toggles the blacklist state of the target, choosing the cancel or add URL from its user
     * flag, and posts each result with kind 1.
     */
    public void setBlacklist(final Anchor anchor) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ban_uid", anchor.getUid());
        RestClient.getInstance().post(Utils.isInBlacklist(anchor.getUserflag()) ?
                        UrlConfig.LIVE_CANCEL_BLACKLIST : UrlConfig.LIVE_ADD_BLACKLIST,
                params, new HttpHeadResponse<String>(String.class) {

                    @Override
                    public void onFailure(Exception error) {
                        EventBus.getDefault().post(
                                new UserManageEvent(-1000, getBlacklistMsg(-1000, false),
                                        1, anchor.getUid()));
                    }

                    @Override
                    public void onSuccess(int statusCode, HttpHead<String> basejson) {
                        if (basejson == null)
                            return;
                        String Msg = getBlacklistMsg(0, Utils.isInBlacklist(anchor.getUserflag()));
                        // Runs on every non-null response, before the error code is checked.
                        LocalUserInfo.getInstance().setUpdateWithFlag(8); // 刷新

                        if (basejson.getErrcode() != 0) {
                            Msg = basejson.getMsg();
                        }
                        EventBus.getDefault().post(
                                new UserManageEvent(basejson.getErrcode(), Msg,
                                        1, anchor.getUid()));
                        // Called with every error code, including 0, after the event has been
                        // posted.
                        LocalUserInfo.getInstance().handleError(Utils.applicationContext,
                                basejson.getErrcode());
                    }
                });
    }
    /**
     * Sends a ban for the target to LIVE_BAN and posts the result with kind 6. Only a non-null
     * response produces an event.
     */
    public void setBanForSuperAdmin(final Anchor anchor) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ban_uid", anchor.getUid());
        RestClient.getInstance().post(UrlConfig.LIVE_BAN,
                params, new HttpHeadResponse<String>(String.class) {

                    @Override
                    public void onFailure(Exception error) {
                    }

                    @Override
                    public void onSuccess(int statusCode, HttpHead<String> basejson) {
                        if (basejson == null)
                            return;
                        // Reads the application context directly, so Utils.applicationContext must
                        // be set before a response arrives.
                        String Msg = Utils.applicationContext.getText(R.string.ban_success).toString();
                        if (basejson.getErrcode() != 0) {
                            Msg = basejson.getMsg();
                        }
                        EventBus.getDefault().post(
                                new UserManageEvent(basejson.getErrcode(), Msg,
                                        6, anchor.getUid()));
                        LocalUserInfo.getInstance().handleError(Utils.applicationContext,
                                basejson.getErrcode());
                    }
                });
    }

    /**
     * Mutes the target in CurLiveRoomId through LIVE_LONGMUTE and posts kind 5 with the room-mute
     * success text. CurLiveRoomId must have been set by showUserManageActionSheet; only a non-null
     * response produces an event.
     */
    private void setMuteForSuperAdmin(final Anchor anchor) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("room_uid", CurLiveRoomId);
        params.put("mute_uid", anchor.getUid());
        RestClient.getInstance().post(UrlConfig.LIVE_LONGMUTE,
                params, new HttpHeadResponse<String>(String.class) {

                    @Override
                    public void onFailure(Exception error) {
                    }

                    @Override
                    public void onSuccess(int statusCode, HttpHead<String> basejson) {
                        if (basejson == null)
                            return;
                        String Msg = getMuteMsg(0);
                        if (basejson.getErrcode() != 0) {
                            Msg = basejson.getMsg();
                        }
                        EventBus.getDefault().post(
                                new UserManageEvent(basejson.getErrcode(), Msg,
                                        5, anchor.getUid()));
                        LocalUserInfo.getInstance().handleError(Utils.applicationContext,
                                basejson.getErrcode());
                    }
                });
    }

    /**
     * Mutes the target in CurLiveRoomId through LIVE_MUTE; results, failures included, are posted
     * with kind 2.
     */
    private void setMute(final Anchor anchor) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("room_uid", CurLiveRoomId);
        params.put("mute_uid", anchor.getUid());
        RestClient.getInstance().post(UrlConfig.LIVE_MUTE,
                params, new HttpHeadResponse<String>(String.class) {

                    @Override
                    public void onFailure(Exception error) {
                        EventBus.getDefault().post(
                                new UserManageEvent(-1000, getMuteMsg(-1000),
                                        2, anchor.getUid()));
                    }

                    @Override
                    public void onSuccess(int statusCode, HttpHead<String> basejson) {
                        if (basejson == null)
                            return;
                        String Msg = getMuteMsg(0);
                        if (basejson.getErrcode() != 0) {
                            Msg = basejson.getMsg();
                        }
                        EventBus.getDefault().post(
                                new UserManageEvent(basejson.getErrcode(), Msg,
                                        2, anchor.getUid()));
                        LocalUserInfo.getInstance().handleError(Utils.applicationContext,
                                basejson.getErrcode());
                    }
                });
    }

    /**
     * Toggles following of the target. The lock only covers sending the request; the callbacks run
     * outside it.
     */
    public synchronized void setAttention(final Anchor anchor) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("room_uid", anchor.getUid());
        Log.i(TAG, "uid:" + anchor.getUid());
        // is_follow 0 selects the follow URL and any other value the unfollow URL, while the
        // message and new value below test for 1, so the two agree for 0 and 1.
        RestClient.getInstance().post(anchor.getIs_follow() == 0 ? UrlConfig.LIVEROOM_ADDATTENTION :
                        UrlConfig.LIVEROOM_CANCELATTENTION, params,
                new HttpHeadResponse<String>(String.class) {

                    @Override
                    public void onFailure(Exception error) {
                        EventBus.getDefault().post(
                                new UserManageEvent(-1000, getAttentionMsg(-1000, false),
                                        4, anchor.getUid()));
                    }

                    @Override
                    public void onSuccess(int statusCode, HttpHead<String> basejson) {
                        if (basejson == null)
                            return;
                        // Only a successful response sets the refresh flag; errors post the server
                        // message and go to handleError.
                        if (basejson.getErrcode() == 0) {
                            LocalUserInfo.getInstance().setUpdateWithFlag(8); // 刷新
                            UserManageEvent msg = new UserManageEvent(0,
                                    getAttentionMsg(0, anchor.getIs_follow() == 1), 4, anchor.getUid());
                            // The event carries the new follow state. Example: is_follow 1 gives
                            // the unfollow text and value 0; is_follow 0 gives the follow text and
                            // value 1.
                            msg.setValue(anchor.getIs_follow() == 1 ? 0 : 1);
                            EventBus.getDefault().post(msg);

                        } else {
                            EventBus.getDefault().post(
                                    new UserManageEvent(basejson.getErrcode(), basejson.getMsg(), 4, anchor.getUid()));
                            LocalUserInfo.getInstance().handleError(Utils.applicationContext,
                                    basejson.getErrcode());
                        }
                    }
                });
    }

    /**
     * Fetches the chat relation with uid and posts a ChatRealationEvent with the response data
     * only for error code 0; other codes go to handleError, and a failed request posts nothing.
     */
    public void queryUserRelateion(String uid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("receiver_uid", "" + uid);
        RestClient.getInstance().post(UrlConfig.CHAT_RELATION, map,
                new HttpHeadResponse<FollowBean>(FollowBean.class) {

                    @Override
                    public void onFailure(Exception error) {
                    }

                    @Override
                    public void onSuccess(int statusCode,
                                          HttpHead<FollowBean> basejson) {

                        if (basejson.getErrcode() == 0) {
                            FollowBean followBean = basejson.getData();
                            EventBus.getDefault().post(new ChatRealationEvent(followBean));
                        } else {
                            LocalUserInfo.getInstance().handleError(Utils.applicationContext, basejson.getErrcode());
                        }
                    }

                });
    }

    /**
     * Posts a UserStatusEvent tagged with room_uid carrying the whole response head, whatever its
     * error code, and then passes the code to handleError. A failed request posts the event with a
     * null head.
     */
    public void getUserStatusInfo(final String room_uid, String anchor_uid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("room_uid", room_uid);
        params.put("anchor_uid", anchor_uid);
        RestClient.getInstance().post(UrlConfig.LIVE_USER_INFO,
                params, new HttpHeadResponse<Anchor>(Anchor.class) {

                    @Override
                    public void onFailure(Exception error) {
                        EventBus.getDefault().post(new UserStatusEvent(null, room_uid));
                    }

                    @Override
                    public void onSuccess(int statusCode, HttpHead<Anchor> basejson) {
                        if (basejson == null)
                            return;
                        EventBus.getDefault().post(new UserStatusEvent(basejson, room_uid));
                        LocalUserInfo.getInstance().handleError(Utils.applicationContext,
                                basejson.getErrcode());
                    }
                });
    }

    /**
     * True for exactly one manager level; showUserManageActionSheet uses it to decide on the
     * super-admin mute entry.
     */
    public static boolean isSuperAdmin(int adminType) {
        return adminType == 9;
    }

    /**
     * True for exactly one user type value; every other value, including 0, gives false.
     */
    public static boolean isOffical(int userType) {
        return userType == 2;
    }

}
