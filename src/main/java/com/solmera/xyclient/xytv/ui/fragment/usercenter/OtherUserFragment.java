/*
 * Shows another user's profile and lets the local user follow them, message them, open their
 * avatar full size or enter their live room. newInstance puts the UserInfo into the arguments;
 * onCreateView inflates the layout, binds the views, runs initView and initData, and registers the
 * fragment with EventBus. Each time the fragment becomes visible other than through the router,
 * the profile fields are filled from userInfo and a refresh is requested. A matching
 * UserStatusEvent sets anchorInfo, which the follow, "more" and live-room handlers depend on,
 * while a UserManageEvent about this user triggers a fresh status request. onDestroy unbinds the
 * views and unregisters from EventBus.
 */
package com.solmera.xyclient.xytv.ui.fragment.usercenter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.event.BackEvent;
import com.solmera.xyclient.xytv.core.event.UserManageEvent;
import com.solmera.xyclient.xytv.core.event.UserStatusEvent;
import com.solmera.xyclient.xytv.core.room.UserTagTool;
import com.solmera.xyclient.xytv.core.statistical.StatisticalWrapper;
import com.solmera.xyclient.xytv.manager.UserManager;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.CommonJumpItem;
import com.solmera.xyclient.xytv.ui.bean.NewsItem;
import com.solmera.xyclient.xytv.ui.bean.WebIntentModel;
import com.solmera.xyclient.xytv.ui.dialog.AppComPopDialog;
import com.solmera.xyclient.xytv.ui.view.AttentionBtn;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.user.UserInfo;
import com.solmera.xyclient.xytv.utils.AstroUtils;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 他人个人信息界面
 */

public class OtherUserFragment extends BaseUserFragment {

    /**
     * The "more" button is hidden in initView on one's own profile. For another user it becomes
     * visible only once status arrives for a logged-in local user.
     */
    @Bind(R.id.id_user_center_more)
    ImageView vMore;
    @Bind(R.id.id_user_center_user_level)
    ImageView vLevel;

    @Bind(R.id.id_user_center_age)
    TextView vAge;

    @Bind(R.id.id_user_center_location)
    TextView vLocation;
    @Bind(R.id.id_user_center_home)
    TextView vHome;
    @Bind(R.id.id_user_center_sign)
    TextView vSign;

    /**
     * Disabled in initView and enabled in updateUserStatus only after anchorInfo has been set.
     */
    @Bind(R.id.id_user_center_btn_attention)
    AttentionBtn vAttention;//关注按钮
    @Bind(R.id.id_user_center_btn_sendmsg)
    ImageView vSendMsg;//发送私信按钮
    @Bind(R.id.id_user_center_living_line)
    View vLivingLine;
    @Bind(R.id.id_user_center_history_line)
    View vHistoryLine;
    /**
     * Shown only while the viewed user is live and the local user is not live.
     */
    @Bind(R.id.id_user_center_content_living_container)
    View vLiving;//直播间
    /**
     * Live history is made visible by initView only on one's own profile.
     */
    @Bind(R.id.id_user_center_content_history_container)
    View vHistory;//直播历史
    @Bind(R.id.id_user_center_sign_container)
    View vSignContainer;
    @Bind(R.id.id_user_center_btn_attention_container)
    View vAttentionContainer;

    @Bind(R.id.iv_zoom_other)
    SimpleDraweeView vZoomOther;
    //vip标志
    @Bind(R.id.id_user_center_user_vip)
    ImageView realVip;

    /**
     * Shows the user_memo tag text, and only for identified users.
     */
    @Bind(R.id.tv_user_identified)
    TextView identifiedTv;

    /**
     * The UserInfo is stored as a Serializable under "xy_object" in the arguments Bundle, so it
     * comes back with the arguments when the fragment is re-created.
     */
    public static OtherUserFragment newInstance(UserInfo userInfo) {
        Bundle args = new Bundle();
        OtherUserFragment fragment = new OtherUserFragment();
        args.putSerializable("xy_object", userInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mRoot belongs to the base class. Inflating with attachToRoot set to false leaves
        // attaching the view to the fragment machinery.
        mRoot = inflater.inflate(R.layout.user_center_layout_other, container, false);
        // Binding has to happen before initView, because initView reads the bound views.
        ButterKnife.bind(this, mRoot);
        initView();
        initData();
        // EventBus throws when the same subscriber registers twice, so this check lets
        // onCreateView run again on the same instance without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mRoot;
    }

    @Override
    protected void initView() {
        super.initView();
        // The header height comes from user_center_header_other_h and replaces the header layout
        // params set up by the base class.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.user_center_header_other_h));
        mPullToZoomScrollViewEx.setHeaderLayoutParams(p);
        vAttention.setEnabled(false);//不可点击
        //判断自己页直播记录的隐藏和现实
        if (LocalUserInfo.getInstance().isMy(userInfo.getUid())) {
            vHistory.setVisibility(View.VISIBLE);
            vHistoryLine.setVisibility(View.VISIBLE);
            vMore.setVisibility(View.GONE);
            vAttentionContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void setFragmentVisible(boolean isVisibleToScreen, boolean router) {
        super.setFragmentVisible(isVisibleToScreen, router);
        // Only a change to visible with router false triggers a reload. The fields are first
        // filled from the cached userInfo with needUserStatus set to true, then refreshUserInfo
        // requests newer data.
        if (isVisibleToScreen && !router) {
            updateUserinfo(userInfo, true);
            refreshUserInfo();
        }

    }

    @Override
    protected void updateUserinfo(UserInfo item, boolean needUserStatus) {
        super.updateUserinfo(item, needUserStatus);
        Calendar calendar = Calendar.getInstance();
        // A birthday of "0000-00-00", or an empty one, shows the secret text instead of an age.
        if (StringUtils.aEqualsb(item.getBirthday(), "0000-00-00") || StringUtils.isEmpty(item.getBirthday())) {
            vAge.setText(R.string.editinfo_secret);
        } else {
            // The birthday splits on "-" into year, month and day. Age is the current calendar
            // year minus the year field, so month and day do not change it. Month and day are
            // passed to AstroUtils for the sign, and the text shown is the age, a tab, then the
            // sign.
            String[] birthdays = item.getBirthday().split("-");
            int age = calendar.get(Calendar.YEAR) - Integer.parseInt(birthdays[0]);
            String astro = AstroUtils.getAstro(Integer.parseInt(birthdays[1]), Integer.parseInt(birthdays[2]));
            vAge.setText(age + "\t" + astro);
        }

        // An empty address or hometown falls back to the default_location text.
        vLocation.setText(StringUtils.isEmpty(item.getAddress()) ? getText(R.string.default_location) : item.getAddress());
        vHome.setText(StringUtils.isEmpty(item.getHometown()) ? getText(R.string.default_location) : item.getHometown());

        // With no signature, the whole container is hidden rather than leaving an empty row.
        if (!StringUtils.isEmpty(item.getSign())) {
            vSign.setText(item.getSign());
            vSignContainer.setVisibility(View.VISIBLE);
        } else {
            vSignContainer.setVisibility(View.GONE);
        }

        //设置身份标签
        if (item.isIdentified()) {
            // The tag text is built from user_memo with a null second argument.
            identifiedTv.setVisibility(View.VISIBLE);
            identifiedTv.setText(UserTagTool.generateText(getActivity(), null, item.getUser_memo()));
        } else {
            identifiedTv.setVisibility(View.GONE);
        }


        //设置VIP标志
        if (item.getReal_vip_level() > 0) {
            // An image is loaded only for a real VIP level above 0, together with the expired
            // flag. At level 0 or below, realVip keeps whatever it already showed.
            ImageLoader.getInstance().loadRealVipImg(realVip, item.getReal_vip_level(), item.getReal_vip_is_expired());
        }

        //等级
        ImageLoader.getInstance().loadLevelImg(vLevel, item.getViplevel());

        // An empty head loads a fixed resource URI instead. Both branches pass the
        // fastbulu_radius10 integer to loadImg.
        if (StringUtils.isEmpty(item.getHead())) {
            ImageLoader.loadImg(getContext(), vZoomOther, "res://com.solmera.xyclient.xytv/2131166136", getResources().getInteger(R.integer.fastbulu_radius10));
        } else {
            ImageLoader.loadImg(getContext(), vZoomOther, item.getHead(), getResources().getInteger(R.integer.fastbulu_radius10));
        }
    }

    @Override
    protected void refreshUserInfo() {
        super.refreshUserInfo();
    }


    @Override
    protected void updateUserStatus(Anchor item) {
        super.updateUserStatus(item);
        // vLiving is null after unbind, so a status arriving after onDestroy changes nothing.
        if (item != null && vLiving != null) {
            // "More" is shown only to a logged-in local user who is viewing someone else.
            if (vMore != null && LocalUserInfo.isUserInfoValid() && !LocalUserInfo.getInstance().isMy(userInfo.getUid())) {
                vMore.setVisibility(View.VISIBLE);
            }
            // anchorInfo keeps this status object, with its uid forced to the viewed user's uid.
            anchorInfo = item;
            anchorInfo.setUid(userInfo.getUid());
            // The live entry is shown only when the anchor's live_status is 1 and the local user's
            // live_status is 0. For example, an anchor at 1 and a local user at 1 hides it.
            if (anchorInfo.getLive_status() == 1 && LocalUserInfo.getUserInfo().getLive_status() == 0) {//直播
                vLiving.setVisibility(View.VISIBLE);
                vLivingLine.setVisibility(View.VISIBLE);
            } else {
                vLiving.setVisibility(View.GONE);
                vLivingLine.setVisibility(View.GONE);

            }
            // is_follow 0 unchecks the button and 1 checks it; any other value leaves the button
            // unchanged.
            switch (anchorInfo.getIs_follow()) {
                case 0://未关注
                    vAttention.setCheckedStatus(false, 0);
                    break;
                case 1://已关注
                    vAttention.setCheckedStatus(true, 0);
                    break;
                default:
                    break;
            }
            // Enabling the button only here, after anchorInfo is set, ensures onAttentionClick
            // never passes a null anchorInfo.
            vAttention.setEnabled(true);
        }
    }

    /**
     * 用户状态事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserStatusEvent ev) {
        // Only responses with errcode 0 are handled. The event's uid is stamped onto the data and
        // compared with this page's uid, so status for any other user is ignored.
        if (ev != null && ev.getBasejson() != null && ev.getBasejson().getErrcode() == 0) {
            Log.i(TAG, "UserStatusEvent ev.getBasejson():" + ev.getBasejson().toString());
            Anchor item = ev.getBasejson().getData();
            item.setUid(ev.getUid());
            Log.i(TAG, "UserStatusEvent:" + item.toString());
            if (StringUtils.aEqualsb(item.getUid(), userInfo.getUid())) {
                updateUserStatus(item);
            }
        }
    }

    /**
     * 用户管理事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserManageEvent ev) {
        // getUsersInfo runs for every management event while userInfo is set, even one about
        // another uid. The float message and the per-type handling apply only when the uid matches
        // this page.
        if (ev != null && userInfo != null) {
            getUsersInfo();// 刷新用户信息最新数据
            if (!StringUtils.isEmpty(ev.getUid()) && StringUtils.aEqualsb(ev.getUid(), userInfo.getUid())) {
                // 1500 is passed as the duration argument of showTopFloatView.
                showTopFloatView(true, ev.getMsg(), 1500);
                switch (ev.getType()) {
                    // Types 0 and 1 are handled the same way. "More" becomes INVISIBLE, keeping
                    // its space, until the re-requested status makes updateUserStatus show it
                    // again.
                    case 0:
                        if (!LocalUserInfo.getInstance().isMy(userInfo.getUid())) {
                            vMore.setVisibility(View.INVISIBLE);
                            UserManager.getInstance().getUserStatusInfo(userInfo.getUid(), LocalUserInfo.getUserInfo().getUid());
                        }
                        break;
                    case 1:
                        if (!LocalUserInfo.getInstance().isMy(userInfo.getUid())) {
                            vMore.setVisibility(View.INVISIBLE);
                            UserManager.getInstance().getUserStatusInfo(userInfo.getUid(), LocalUserInfo.getUserInfo().getUid());
                        }
                        break;
                    // Type 4 requests status again and re-enables the follow button. Any other
                    // type gets only the refresh and the message.
                    case 4:
                        UserManager.getInstance().getUserStatusInfo(userInfo.getUid(), LocalUserInfo.getUserInfo().getUid());
                        if (vAttention != null) {
                            vAttention.setEnabled(true);//恢复关注，取关
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @OnClick(R.id.id_user_center_more)
    public void onMoreClick() {
        // Does nothing until status has set anchorInfo. The nickname from userInfo is copied in
        // before the action sheet is shown.
        if (anchorInfo != null) {
            anchorInfo.setNickname(userInfo.getNickname());
            UserManager.getInstance().showUserManageActionSheet(getContext(), anchorInfo, false, null, false);
        }
    }

    @OnClick(R.id.id_user_center_btn_sendmsg)
    public void onSendMsgClick() {
        // A logged-in user gets a chat opened from a NewsItem built from userInfo, with the uid
        // converted by StringUtils.toInt. Otherwise a login event is recorded and the login screen
        // opens with 2.
        if (LocalUserInfo.isUserInfoValid()) {
            StatisticalWrapper.getInstance().onEvent(getContext(), "MessageIcon",
                    R.string.umeng_MessageIcon, R.string.umeng_MessageIcon_other);
            NewsItem item = new NewsItem();
            item.setCover(userInfo.getHead());
            item.setTitle(userInfo.getNickname());
            item.setUid(StringUtils.toInt(userInfo.getUid()));
            ToActivity.toChatActivity(getContext(), item);
        } else {
            StatisticalWrapper.getInstance().onEvent(getActivity(), "Login",
                    R.string.umeng_Login, R.string.umeng_Login_other_pchat);
            ToActivity.toToLoginActivity(getContext(), 2);
        }
    }

    @OnClick(R.id.id_user_center_head_cover)
    public void onHeadClick() {
        // The 640 head is preferred, and the plain head is used when it is empty.
        ToActivity.toImageShowActivity(getContext(), StringUtils.isEmpty(userInfo.getHead_640()) ? userInfo.getHead() : userInfo.getHead_640(), 2);
    }

    @OnClick(R.id.id_user_center_back)
    public void onBackClick() {
        // Posts BackEvent(3) and leaves the navigation to whoever receives it.
        EventBus.getDefault().post(new BackEvent(3));
    }

    @OnClick(R.id.id_user_center_btn_attention)
    public void onAttentionClick() {
        if (LocalUserInfo.isUserInfoValid()) {
            // anchorInfo is passed as it is; the button stays disabled until updateUserStatus has
            // set it.
            UserManager.getInstance().setAttention(anchorInfo);
        } else {
            StatisticalWrapper.getInstance().onEvent(getActivity(), "Login",
                    R.string.umeng_Login, R.string.umeng_Login_other_attention);
            ToActivity.toToLoginActivity(getContext(), 2);
        }
    }


    @OnClick(R.id.id_user_center_content_living_container)
    public void onLivingClick() {
        // Both objects are required. Head, nickname and viplevel are copied from userInfo onto
        // anchorInfo before a CommonJumpItem is built from it.
        if (userInfo != null && anchorInfo != null) {
            anchorInfo.setHead(userInfo.getHead());
            anchorInfo.setNickname(userInfo.getNickname());
            anchorInfo.setViplevel(userInfo.getViplevel());
            // A VIP room is entered only by a local user whose VIP is valid; anyone else gets a
            // dialog.
            if (anchorInfo.isVIPRoom()) {
                if (LocalUserInfo.getUserInfo().isVIPValid()) {
                    ToActivity.toActivityByJumpItem(getContext(), new CommonJumpItem(anchorInfo), "");
                    StatisticalWrapper.getInstance().onEvent(getContext(), "Online");
                } else {
                    AppComPopDialog.Builder builder = new AppComPopDialog.Builder(getContext());
                    // In this branch isVIPValid is already false, so a non-VIP user gets the open
                    // text and a VIP user always gets the renew text.
                    if (!LocalUserInfo.getUserInfo().isVIP()) {
                        builder.setMessage(getContext().getText(R.string.vip_dialog_open_msg).toString());
                    } else if (!LocalUserInfo.getUserInfo().isVIPValid()) {
                        builder.setMessage(getText(R.string.vip_dialog_renew_msg).toString());
                    }
                    builder.setPositiveButton(
                            getText(R.string.vip_dialog_positive).toString(),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The positive button opens the VIP centre page titled
                                    // user_center_content_vip.
                                    WebIntentModel model = new WebIntentModel(getText(R.string.user_center_content_vip).toString(), UrlConfig.MY_CENTERURL_VIP,
                                            "", "", "", 0L, 0, 0);
                                    ToActivity.toWebActivity(getContext(), model);
                                    dialog.dismiss();
                                }
                            });

                    builder.setNegativeButton(getText(R.string.safety_cancel_authorize).toString(),
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }
            } else {
                ToActivity.toActivityByJumpItem(getContext(), new CommonJumpItem(anchorInfo), "");
                StatisticalWrapper.getInstance().onEvent(getContext(), "Online");
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields before the fragment unregisters from EventBus.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }
}
