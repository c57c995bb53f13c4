/*
 * Shows a popup card for a user in a live room and wires its buttons. The Builder copies a few
 * fields of the given Anchor, inflates the layout in create(), fills the views from that copy,
 * then asks the server for the full profile and for the user's status in the room, and redraws as
 * answers arrive. The Builder's fields hold the anchor copy and the views found by create(), so
 * setAnchor must come before create(), and several update methods use those views without null
 * checks. Requests are tagged with the dialog's hash code so that dismiss() can cancel them.
 */
package com.solmera.xyclient.xytv.ui.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.event.RemindResultEvent;
import com.solmera.xyclient.xytv.core.event.UserManageEvent;
import com.solmera.xyclient.xytv.core.event.UserStatusEvent;
import com.solmera.xyclient.xytv.core.room.UserTagTool;
import com.solmera.xyclient.xytv.core.statistical.StatisticalWrapper;
import com.solmera.xyclient.xytv.manager.UserManager;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.ui.view.room.RoomAttentionBtn;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.user.UserInfo;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Dialog whose only own behaviour is cancelling its tagged requests on dismiss; its layout, data
 * and click handling all come from Builder.
 */
public class UserInfoPopDialog extends Dialog {

    public UserInfoPopDialog(Context context, int theme) {
        super(context, theme);
    }

    public UserInfoPopDialog(Context context) {
        super(context);
    }

    /**
     * Dialog.create() exists only from API 21, hence the annotation; this override just delegates.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void create() {
        super.create();
    }


    /**
     * Click callbacks: the private chat button calls onClickPrivateChat, the head, homepage and
     * rank row call onClickUserCenter, the own-admin-list button calls onClickAdminList, and the
     * manage button calls onClickManage.
     */
    public interface OnDialogClickListener {
        void onClickPrivateChat(Anchor anchor);

        void onClickUserCenter(Anchor anchor);

        void onClickAdminList(Anchor anchor);

        void onClickManage(Anchor anchor);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Builder stores dialog.hashCode() and returns it from getTag() of each request, so this
        // asks RestClient to cancel the profile and remind requests started for this dialog.
        RestClient.getInstance().cancel(this.hashCode());
    }

    @SuppressLint("WrongViewCast")
    public static class Builder {
        private Context context;
        /**
         * Default theme, kept unless setStyle receives a non-zero value.
         */
        private int dialogStyle = R.style.com_anim_dialog;
        private Anchor anchor;
        private Button vRemindCbox, manage;
        /**
         * Uid of the room's streamer; compared with the anchor uid to pick the streamer mark, show
         * the admin list button and skip the room admin mark.
         */
        private String curLiveUid;
        private View rankItemView;
        private RoomAttentionBtn vAttentionCbox;
        private View vAttetionView;
        private View vRemindView;
        /**
         * Hash of the dialog, set in create() before any request starts and returned as each
         * request's tag; stays 0 until create() runs.
         */
        private int hashCode;

        private SimpleDraweeView mHead, ivRankHead;
        private ImageView ivGender, ivLevel, ivHeadFlag, ivMark, ivRankLevelFlag;
        private TextView tvUserName, tvAttentionNum, tvFans, tvUserNum, tvLocation;
        private View vMyAdminListBtn;
        private ImageView realVipImage;
        private OnDialogClickListener mOnDialogClickListener;


        public Builder(Context context) {
            this.context = context;
        }

        public RoomAttentionBtn getvAttentionCbox() {
            return vAttentionCbox;
        }

        /**
         * Any value set here is replaced when create() looks the button up in the layout.
         */
        public void setvAttentionCbox(RoomAttentionBtn vAttentionCbox) {
            this.vAttentionCbox = vAttentionCbox;
        }

        /**
         * Copies only uid, nickname, head, location and VIP level into a new Anchor, so later
         * writes from the server answers change the copy and not the caller's object; all other
         * fields start at Anchor's defaults. An empty location is replaced by the default location
         * string, using the application context if none was given.
         */
        public Builder setAnchor(Anchor anch, String anchorUid) {
            anchor = new Anchor();
            anchor.setUid(anch.getUid());
            anchor.setNickname(anch.getNickname());
            anchor.setHead(anch.getHead());
            anchor.setLocation(anch.getLocation());
            anchor.setViplevel(anch.getViplevel());
            this.curLiveUid = anchorUid;
            if (StringUtils.isEmpty(anchor.getLocation())) {
                if (context == null) {
                    context = Utils.applicationContext;
                }
                anchor.setLocation(context.getText(R.string.default_location)
                        .toString());
            }
            return this;
        }

        public Builder setmOnDialogClickListener(OnDialogClickListener mOnDialogClickListener) {
            this.mOnDialogClickListener = mOnDialogClickListener;
            return this;
        }

        /**
         * A style of 0 is ignored, so the dialog keeps the style it has.
         */
        public Builder setStyle(int style) {
            if (style != 0) {
                dialogStyle = style;
            }
            return this;
        }


        /**
         * Redraws every profile view from the given anchor; needs the views from create() and does
         * nothing if anchor or context is null. The name tag is chosen by show_author_type_tag: 0
         * gives the nickname alone, 1 adds a new line and the author type tag, and any other value
         * leaves the name text unchanged. Identified users get their text through
         * UserTagTool.generateText.
         */
        public void updateDialogInfo(Anchor anchor) {
            if (anchor != null && context != null) {

                Log.i("UserInfoPopDialog", "updateDialogInfo== anchor="+anchor.toString());

                if (anchor.getShow_author_type_tag() == 0) {
                    if (anchor.isIdentified()) {
                        tvUserName.setText(UserTagTool.generateText(context, anchor.getNickname(), null));
                    } else {
                        tvUserName.setText(anchor.getNickname());
                    }
                } else if (anchor.getShow_author_type_tag() == 1) {
                    if (anchor.isIdentified()) {
                        tvUserName.setText(UserTagTool.generateText(context, anchor.getNickname(), "\n" + Utils.showTag(context, anchor.getAuthor_type())));
                    }else{
                        tvUserName.setText(anchor.getNickname()+"\n"+ Utils.showTag(context, anchor.getAuthor_type()));
                    }
                }

                ImageLoader.getInstance()
                        .loadGenderIcon(ivGender, anchor.getSex());

                // The real VIP icon is shown only for a level above 0 and is never hidden here, so
                // it stays visible once shown.
                if (anchor.getUserVipInfo() != null
                        && anchor.getUserVipInfo().getReal_vip_level() > 0) {
                    realVipImage.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance()
                            .loadRealVipImg(
                                    realVipImage,
                                    anchor.getUserVipInfo()
                                            .getReal_vip_level(),
                                    anchor.getUserVipInfo()
                                            .getReal_vip_is_expired());
                }
                ImageLoader.getInstance()
                        .loadLevelImg(ivLevel, anchor.getViplevel());


                // Super admin takes precedence over official; if neither applies, ivMark keeps the
                // image that create() or initUserStatus loaded.
                if (UserManager.isSuperAdmin(anchor.getIs_manager())) {
                    ImageLoader.loadImg(ivMark, R.drawable.superadmin_icon);
                } else if(UserManager.isOffical(anchor.getUser_tag())){
                    ImageLoader.loadImg(ivMark, R.drawable.offical_icon);
                }
                // Empty location or user number leaves the old text in place rather than clearing
                // it.
                if (!StringUtils.isEmpty(anchor.getLocation())) {
                    tvLocation.setText(anchor.getLocation());
                }
                if (!StringUtils.isEmpty(anchor.getUsernum())) {
                    tvUserNum.setText("ID:" + anchor.getUsernum());
                }
                // For example, 12 follows gives the attention label followed by ":  12".
                tvAttentionNum.setText(context.getResources().getString(R.string.user_attention) + ":  " + anchor.getFollow_nums());
                tvFans.setText(context.getResources().getString(R.string.user_center_content_fans) + ":  " + anchor.getFans_nums());

                ImageLoader.loadImg(mHead, anchor.getHead());
                ImageLoader.loadVipLevelImg(ivHeadFlag, anchor.getViplevel());
                // Any non-zero is_follow counts as followed.
                vAttentionCbox.setDialogCheckedStatus(anchor.getIs_follow() == 0 ? false : true);
            }
        }

        @SuppressLint({"WrongViewCast", "InflateParams"})
        public UserInfoPopDialog create() {
            // The view lookups must come before updateDialogInfo and updateInfo, which write to
            // these fields.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final UserInfoPopDialog dialog = new UserInfoPopDialog(context, dialogStyle);

            // Set before updateInfo so that its request carries this dialog's tag.
            hashCode = dialog.hashCode();
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            View layout = inflater.inflate(R.layout.dialog_room_userinfo, null);
            tvUserName = (TextView) layout.findViewById(R.id.id_userinfo_username);
            tvLocation = (TextView) layout.findViewById(R.id.id_userinfo_location);
            tvUserNum = (TextView) layout.findViewById(R.id.id_userinfo_usernum);
            tvAttentionNum = (TextView) layout.findViewById(R.id.id_userinfo_attentionnum);
            tvFans = (TextView) layout.findViewById(R.id.id_userinfo_fans);

            mHead = (SimpleDraweeView) layout.findViewById(R.id.id_userinfo_head);
            ivHeadFlag = (ImageView) layout.findViewById(R.id.id_userinfo_head_flag);

            vRemindCbox = (Button) layout.findViewById(R.id.id_userinfo_remind);
            vAttentionCbox = (RoomAttentionBtn) layout.findViewById(R.id.id_user_dialog_btn_attention);

            ivRankHead = (SimpleDraweeView) layout.findViewById(R.id.id_userinfo_rankhead);
            ivRankLevelFlag = (ImageView) layout.findViewById(R.id.id_userinfo_rankhead_flag);
            ivLevel = (ImageView) layout.findViewById(R.id.id_userinfo_userlevel);
            ivGender = (ImageView) layout.findViewById(R.id.id_userinfo_userGender);
            realVipImage = (ImageView) layout.findViewById(R.id.id_userinfo_user_vip);
            ivMark = (ImageView) layout.findViewById(R.id.id_userinfo_mark);

            rankItemView = layout.findViewById(R.id.id_rank_itemview);

            vAttetionView = layout.findViewById(R.id.id_userinfo_attention);
            vRemindView = layout.findViewById(R.id.id_remind_view);

            manage = (Button) layout.findViewById(R.id.id_userinfo_manager);
            vMyAdminListBtn = layout.findViewById(R.id.id_userinfo_myadmin);

            // The streamer mark goes on first; updateDialogInfo may replace it with the super
            // admin or official mark.
            if (StringUtils.aEqualsb(anchor.getUid(), curLiveUid)) {
                ImageLoader.loadImg(ivMark, R.drawable.room_liver);
            }
            // Hidden until udpateUserStatus decides whether the viewer may manage this user.
            manage.setVisibility(View.INVISIBLE);
            updateDialogInfo(anchor);
            updateInfo();
            // Asks for this user's status in the room; udpateUserStatus applies follow, rank,
            // remind and flag data of that kind.
            UserManager.getInstance().getUserStatusInfo(anchor.getUid(), curLiveUid);
            // The admin list button appears only when the shown user is both the streamer and the
            // local user.
            if (StringUtils.aEqualsb(anchor.getUid(), curLiveUid) && LocalUserInfo.getInstance().isMy(anchor.getUid())) {
                vMyAdminListBtn.setVisibility(View.VISIBLE);
                vMyAdminListBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnDialogClickListener != null) {
                            mOnDialogClickListener.onClickAdminList(anchor);
                        }
                        dialog.dismiss();
                    }
                });
            }
            // Unlike the other buttons, manage leaves the dialog open.
            manage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnDialogClickListener != null) {
                        mOnDialogClickListener.onClickManage(anchor);
                    }
                }
            });

            layout.findViewById(R.id.id_userinfo_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            layout.findViewById(R.id.privatechat).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnDialogClickListener != null) {
                        mOnDialogClickListener.onClickPrivateChat(anchor);
                    }
                    dialog.dismiss();
                }
            });

            layout.findViewById(R.id.id_userinfo_head).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnDialogClickListener != null) {
                        mOnDialogClickListener.onClickUserCenter(anchor);
                    }
                    dialog.dismiss();
                }
            });

            layout.findViewById(R.id.homepage).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnDialogClickListener != null) {
                        mOnDialogClickListener.onClickUserCenter(anchor);
                    }
                    dialog.dismiss();
                }
            });

            // Reports the ranked user, not the shown one, and dismisses even when there is no
            // rank.
            layout.findViewById(R.id.id_rank_itemview).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnDialogClickListener != null && anchor.getRank() != null) {
                        mOnDialogClickListener.onClickUserCenter(anchor.getRank());
                    }
                    dialog.dismiss();
                }
            });

            // A logged-in user triggers setAttention and the button is disabled until
            // initUserStatus or a type 4 manage event enables it again; otherwise a login
            // statistic is recorded and the login screen opens with code 2.
            layout.findViewById(R.id.id_user_dialog_btn_attention).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LocalUserInfo.isUserInfoValid()) {
                        UserManager.getInstance().setAttention(anchor);
                        vAttentionCbox.setEnabled(false);
                    } else {
                        StatisticalWrapper.getInstance().onEvent(context, "Login", R.string.umeng_Login, R.string.umeng_Login_live_attention);
                        ToActivity.toToLoginActivity(context, 2);
                    }
                }
            });

            // Disabled until updateRemindStatus enables it again, which happens on both success
            // and failure.
            layout.findViewById(R.id.id_userinfo_remind).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelOrAddRemind();
                    vRemindCbox.setEnabled(false);
                }
            });
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            dialog.setContentView(layout);
            return dialog;
        }


        /**
         * Fetches the full profile by uid and copies it into the anchor copy before redrawing
         * through updateDialogInfo. Failures, a null body and a non-zero errcode are all ignored,
         * so the dialog keeps what setAnchor gave it.
         */
        private void updateInfo() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", anchor.getUid());
            Log.i("UserInfoPopDialog","updateInfo URL:"+UrlConfig.GET_USERINFO);
            RestClient.getInstance().get(UrlConfig.GET_USERINFO, params, new HttpHeadResponse<UserInfo>(UserInfo.class) {
                @Override
                public void onFailure(Exception error) {

                }

                @Override
                public void onSuccess(int statusCode, HttpHead<UserInfo> basejson) {
                    if (basejson == null || (basejson.getErrcode() != 0)) {
                        return;
                    }
                    UserInfo userInfo = basejson.getData();
                    if (userInfo != null) {
                        if (!StringUtils.aEqualsb(anchor.getHead(), userInfo.getHead())) {
                            anchor.setHead(userInfo.getHead());
                        }

                        anchor.setUserVipInfo(userInfo);
                        anchor.setViplevel(userInfo.getViplevel());
                        anchor.setNickname(userInfo.getNickname());
                        anchor.setUsernum(userInfo.getUsernum());
                        anchor.setSex(userInfo.getSex());
                        anchor.setIs_manager(userInfo.getIs_manager());
                        anchor.setUser_tag(userInfo.getUser_tag());
                        anchor.setSign(userInfo.getSign());
                        // An empty address keeps the current location, which may be the default
                        // string set in setAnchor.
                        if (!StringUtils.isEmpty(userInfo.getAddress())) {
                            anchor.setLocation(userInfo.getAddress());
                        }
                        anchor.setFollow_nums(userInfo.getFollow());
                        anchor.setFans_nums(userInfo.getFans());
                        // The author type shown by updateDialogInfo comes from the profile's
                        // anchor field.
                        anchor.setAuthor_type(userInfo.getAnchor());
                        anchor.setShow_author_type_tag(userInfo.getShow_author_type_tag());
                        updateDialogInfo(anchor);
                    }
                }

                @Override
                public Object getTag() {
                    // Reads the field when asked, so the tag is the hash set by create().
                    return hashCode;
                }
            });
        }


        /**
         * Acts only on events whose uid is non-empty and equal to the shown uid. Each such event
         * also fetches the profile again. With errcode 0 and data present it copies follow, rank,
         * remind and user flag into the anchor copy and redraws them through initUserStatus; the
         * event's uid is written into the data first, so the equality check that follows always
         * passes.
         */
        public void udpateUserStatus(UserStatusEvent ev) {
            if (ev != null && anchor != null && !StringUtils.isEmpty(ev.getUid())
                    && StringUtils.aEqualsb(ev.getUid(), anchor.getUid())) {
                updateInfo();
                if (ev != null && ev.getBasejson() != null && ev.getBasejson().getErrcode() == 0) {
                    if (ev != null && ev.getBasejson() != null) {
                        Anchor tmpAnchor = ev.getBasejson().getData();
                        if (tmpAnchor != null) {
                            tmpAnchor.setUid(ev.getUid());
                            if (StringUtils.aEqualsb(tmpAnchor.getUid(), anchor.getUid())) {
                                anchor.setIs_follow(tmpAnchor.getIs_follow());
                                anchor.setRank(tmpAnchor.getRank());
                                anchor.setIs_remind(tmpAnchor.getIs_remind());
                                anchor.setUserflag(tmpAnchor.getUserflag());
                                initUserStatus(anchor);
                            }
                        }
                    }
                }
                // Manage is offered only to a logged-in viewer looking at someone else.
                if (LocalUserInfo.getInstance().isMy(anchor.getUid())
                        || !LocalUserInfo.isUserInfoValid()) {
                    manage.setVisibility(View.INVISIBLE);
                } else {
                    manage.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Acts only on events for the shown uid, and never when the shown user is the local user.
         * Types 0 and 1 hide manage and request the status again, type 4 enables the follow button
         * again and also requests the status, and any other type does nothing.
         */
        public void updateUserManagerStatus(UserManageEvent ev) {
            if (ev != null && anchor != null && !StringUtils.isEmpty(ev.getUid())
                    && StringUtils.aEqualsb(ev.getUid(), anchor.getUid())) {
                switch (ev.getType()) {

                    case 0:
                    case 1:
                        if (!LocalUserInfo.getInstance().isMy(anchor.getUid())) {
                            manage.setVisibility(View.INVISIBLE);
                            UserManager.getInstance().getUserStatusInfo(anchor.getUid(), curLiveUid);
                        }
                        break;
                    case 4:
                        if (!LocalUserInfo.getInstance().isMy(anchor.getUid())) {
                            vAttentionCbox.setEnabled(true);
                            UserManager.getInstance().getUserStatusInfo(anchor.getUid(), curLiveUid);
                        }
                        break;
                }
            }
        }


        /**
         * Needs setAnchor to have been called first, as anchor is dereferenced directly.
         */
        public String getDialogUserId() {
            return anchor.getUid();
        }

        // 初始状态
        private void initUserStatus(Anchor anchorInfo) {
            if (!LocalUserInfo.getInstance().isMy(anchor.getUid())) {
                if (vAttetionView != null && vAttentionCbox != null && vRemindCbox != null) {

                    vAttetionView.setVisibility(View.VISIBLE);

                    switch (anchorInfo.getIs_follow()) {
                        // 未关注 没有开播提醒
                        case 0:
                            vAttentionCbox.setDialogCheckedStatus(false);
                            vAttetionView.setBackgroundResource(R.drawable.bg_shape_attention_long_normal);
                            vRemindView.setVisibility(View.GONE);
                            break;
                        // 关注 有开播提醒
                        case 1:
                            vAttentionCbox.setDialogCheckedStatus(true);
                            vAttetionView.setBackgroundResource(R.drawable.bg_shape_attention_long_checked);
                            vRemindView.setVisibility(View.VISIBLE);
                            break;
                    }

                    switch (anchorInfo.getIs_remind()) {
                        // 没有开播提醒
                        case 0:
                            vRemindCbox.setBackgroundResource(R.drawable.kaibitixingkai_no);
                            break;
                        // 有开播提醒
                        case 1:
                            vRemindCbox.setBackgroundResource(R.drawable.kaibotixingguan_yes);
                            break;
                    }
                    vAttentionCbox.setVisibility(View.VISIBLE);
                    vAttentionCbox.setEnabled(true);
                    vRemindCbox.setEnabled(true);
                }
            }
            // The rank row is shown with the rank user's head and level when a rank exists,
            // otherwise removed.
            if (rankItemView != null) {

                if (anchor.getRank() != null) {
                    ImageLoader.loadImg(ivRankHead, anchor.getRank().getHead());
                    ImageLoader.loadVipLevelImg(ivRankLevelFlag, anchor.getRank().getViplevel());
                    rankItemView.setVisibility(View.VISIBLE);
                } else {
                    rankItemView.setVisibility(View.GONE);
                }
            }

            // The room admin mark goes on only when no super admin or streamer mark applies and
            // the user flag says the user is a room admin.
            if (anchor != null && ivMark != null && !UserManager.isSuperAdmin(anchor.getIs_manager())
                    && !StringUtils.aEqualsb(anchor.getUid(), curLiveUid) && Utils.isRoomAdmin(anchor.getUserflag())) {

                ImageLoader.loadImg(ivMark, R.drawable.room_admin);
            }
        }


        /**
         * Chooses the URL from the current remind state: 0 adds a remind, any other value cancels
         * it. On failure or a non-zero errcode the button is enabled again with its icon
         * unchanged.
         */
        private void cancelOrAddRemind() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("room_uid", anchor.getUid());
            RestClient.getInstance().post(
                    anchor.getIs_remind() == 0 ? UrlConfig.LIVEROOM_ADDREMIND
                            : UrlConfig.LIVEROOM_CANCELREMIND, params, new HttpHeadResponse<String>(String.class) {
                        @Override
                        public void onFailure(Exception error) {
                            LogPrint.e("UserInfoPopDialog", "cancelOrAddRemind onFailure:" + error);
                            updateRemindStatus(false);
                        }

                        @Override
                        public void onSuccess(int statusCode, HttpHead<String> head) {
                            if (head == null || (head.getErrcode() != 0)) {
                                updateRemindStatus(false);
                            } else {
                                // Flips the state: a remind of 0 becomes 1, a remind of 1 becomes
                                // 0 and any other value becomes 1; the new value is posted as a
                                // RemindResultEvent and stored before the redraw.
                                int type = anchor.getIs_remind() == 1 ? 0 : 1;
                                EventBus.getDefault().post(new RemindResultEvent(type));
                                anchor.setIs_remind(type);
                                updateRemindStatus(true);
                            }

                        }

                        @Override
                        public Object getTag() {
                            return hashCode;
                        }
                    });
        }

        /***
         * 更新开播提醒的状态
         */
        public void updateRemindStatus(boolean requestSuccess) {
            if (vRemindCbox != null) {
                vRemindCbox.setEnabled(true);
                if (requestSuccess) {
                    if (anchor.getIs_remind() == 1) {
                        vRemindCbox.setBackgroundResource(R.drawable.kaibotixingguan_yes);
                    } else if (anchor.getIs_remind() == 0) {
                        vRemindCbox.setBackgroundResource(R.drawable.kaibitixingkai_no);
                    }
                }
            }
        }
    }
}
