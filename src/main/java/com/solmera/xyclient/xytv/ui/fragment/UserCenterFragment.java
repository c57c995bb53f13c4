/*
 * Shows a user profile screen that serves either the signed-in user's own profile or another
 * user's, chosen by passing the profile uid to LocalUserInfo.isMy. newInstance arguments supply
 * the UserInfo and whether UserCenterActivity hosts the screen. onCreateView binds views, initView
 * lays out the own or other variant, and initData fills it. refreshUserInfo starts server calls
 * for user info, the top three contributors and, for other users, a status request that
 * UserManager runs. EventBus handlers keep the screen in step with login, edits, unread messages,
 * money and manager actions, and all of them read or replace the shared userInfo field.
 */
package com.solmera.xyclient.xytv.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.ecloud.pulltozoomview.PullToZoomBase;
import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.manager.UserManager;
import com.solmera.xyclient.xytv.core.event.BackEvent;
import com.solmera.xyclient.xytv.core.event.EditInfoEvent;
import com.solmera.xyclient.xytv.core.event.LoginEvent;
import com.solmera.xyclient.xytv.core.event.LoginOutEvent;
import com.solmera.xyclient.xytv.core.event.UserManageEvent;
import com.solmera.xyclient.xytv.core.event.UserStatusEvent;
import com.solmera.xyclient.xytv.core.event.im.ImReadChangeEvent;
import com.solmera.xyclient.xytv.core.event.UpdateMoneyEvent;
import com.solmera.xyclient.xytv.core.im.ImMsgCache;
import com.solmera.xyclient.xytv.core.statistical.StatisticalWrapper;
import com.solmera.xyclient.xytv.framework.fragment.BaseFragment;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.ContributePageHead;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.RankItem;
import com.solmera.xyclient.xytv.ui.bean.NewsItem;
import com.solmera.xyclient.xytv.ui.bean.WebIntentModel;
import com.solmera.xyclient.xytv.ui.dialog.AppComPopDialog;
import com.solmera.xyclient.xytv.ui.view.AttentionBtn;
import com.solmera.xyclient.xytv.ui.view.HorizontalBarView;
import com.solmera.xyclient.xytv.ui.view.UserCenterRankCellView;
import com.solmera.xyclient.xytv.update.ApkUpdate;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.user.UserInfo;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.Utils;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCenterFragment extends BaseFragment implements PullToZoomBase.OnPullZoomListener {


    /**
     * The fields below are filled by ButterKnife.bind in onCreateView and set back to null by
     * ButterKnife.unbind in onDestroy, so they can only be used between those two calls.
     */
    @Bind(R.id.id_user_center_head_bt_back)
    ImageView vUserCenterTopBack;

    @Bind(R.id.id_user_center_top_notice)
    ImageView vUserCenterTopNotice;

    @Bind(R.id.id_top_notice_news)
    TextView vTopNoticeNews;

    @Bind(R.id.id_user_center_head_user_cover)
    SimpleDraweeView vUserCenterHeadUserCover;

    @Bind(R.id.id_user_center_head_user_cover_flag)
    ImageView vUserCenterHeadUserCoverFlag;

    @Bind(R.id.id_user_center_user_name)
    TextView vUserCenterUserName;

    @Bind(R.id.id_user_center_gender_icon)
    ImageView vUserCenterGenderIcon;

    @Bind(R.id.id_user_center_edit_icon)
    ImageView vUserCenterEditIcon;

    @Bind(R.id.id_user_center_user_id)
    TextView vUserCenterUserId;

    @Bind(R.id.id_user_center_content_fans)
    TextView vUserCenterContentFans;

    @Bind(R.id.id_user_center_content_attention)
    TextView vUserCenterContentAttention;

    @Bind(R.id.id_user_center_content_history_iv)
    ImageView vUserCenterContentHistoryIv;

    @Bind(R.id.id_user_center_content_history_txt)
    TextView vUserCenterContentHistoryTxt;

    @Bind(R.id.id_user_center_btn_living_gif)
    SimpleDraweeView vUserCenterLivingGif;

    @Bind(R.id.id_user_center_other_sign)
    TextView vUserCenterOtherSign;

    @Bind(R.id.id_user_center_content_contribution_txt)
    TextView vUserCenterContentContributionTxt;

    @Bind(R.id.id_user_center_multiple_rank_one)
    UserCenterRankCellView userCenterRankCellViewOne;

    @Bind(R.id.id_user_center_multiple_rank_two)
    UserCenterRankCellView userCenterRankCellViewTwo;

    @Bind(R.id.id_user_center_multiple_rank_three)
    UserCenterRankCellView userCenterRankCellViewThree;

    @Bind(R.id.id_user_center_content_horizontalbar_income)
    HorizontalBarView vUserCenterContentHorizontalbarIncome;

    @Bind(R.id.id_user_center_content_horizontalbar_money)
    HorizontalBarView vUserCenterContentHorizontalbarBanli;

    @Bind(R.id.id_user_center_content_horizontalbar_level)
    HorizontalBarView vUserCenterContentHorizontalbarLevel;

    @Bind(R.id.id_user_center_content_horizontalbar_settings)
    HorizontalBarView vUserCenterContentHorizontalSettings;

    /**
     * These three plain View fields mark whole regions: the other-user status area and the
     * own-profile menu, which initView toggles, and the live button, which updateUserStatus shows
     * or hides.
     */
    @Bind(R.id.id_user_center_other_status_container)
    View vUserCenterOtherStatusContainer;

    @Bind(R.id.id_user_center_content_my)
    View vUserCenterContentMy;

    @Bind(R.id.id_user_center_content_other_btn_living)
    View vUserCenterOtherBtnLiving;

    /**
     * Starts disabled and invisible in initView. updateUserStatus, which also sets anchorInfo,
     * enables and shows it, and a UserManageEvent of type 4 re-enables it.
     */
    @Bind(R.id.id_user_center_btn_attention)
    AttentionBtn vUserCenterBtnAttention;

    @Bind(R.id.id_user_center_scrollview)
    PullToZoomScrollViewEx mPullToZoomScrollViewEx;

    @Bind(R.id.iv_zoom)
    SimpleDraweeView vUserCenterZoomView;

    @Bind(R.id.id_user_center_content_loginout)
    Button vUserCenterLoginout;

    //标识从那个启动UserCenterActivity，来自更多===1，其他2
    private static final int FROM_MORE = 1;

    /**
     * Set only by updateUserStatus from a status reply. Until a reply arrives it stays null, so
     * onMsgCenterClick does nothing for other users and onLivingClick keeps its defaults.
     */
    private Anchor anchorInfo;//主播信息

    /**
     * The profile currently shown. It starts as the argument value, is replaced by the local
     * account copy for the own profile, and is replaced again at the end of every applied
     * updateUserinfo. Most handlers read its uid to choose between own and other behaviour.
     */
    private UserInfo userInfo;//用户信息

    /**
     * True when UserCenterActivity is the host. Then the back button shows, logout hides, and a
     * LoginEvent keeps the passed-in user instead of switching to the local account.
     */
    private boolean isFromUserCenterActivity = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads back the two values newInstance stored, so the keys here must match those in
        // newInstance exactly. initView and initData read userInfo's uid, so the fragment is
        // expected to be created through newInstance with a non-null user.
        Bundle bundle = getArguments();
        if (bundle != null) {
            userInfo = (UserInfo) bundle.getSerializable("xy_bundle_key_object");
            isFromUserCenterActivity = bundle.getBoolean("xy_bundle_key_boolean");
            Log.i(TAG, "onCreate =isFromUserCenterActivity= " + isFromUserCenterActivity + " ==userInfo == " + userInfo.toString());
        }
    }

    /**
     * Puts the user and the host flag into the arguments Bundle, so they survive fragment
     * recreation and are read back in onCreate.
     */
    public static UserCenterFragment newInstance(UserInfo info, boolean isFromUserCenterActivity) {
        Bundle args = new Bundle();
        UserCenterFragment fragment = new UserCenterFragment();
        args.putSerializable("xy_bundle_key_object", info);
        args.putBoolean("xy_bundle_key_boolean", isFromUserCenterActivity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here: views must be bound before initView configures them, and initView
        // must pick the own or other layout before initData fills values into it.
        mRoot = inflater.inflate(R.layout.user_center_layout, container, false);
        ButterKnife.bind(this, mRoot);
        initView();
        initData();
        // The isRegistered guard prevents a second registration when the view is created again for
        // the same fragment instance, since EventBus rejects registering the same subscriber
        // twice. onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mRoot;
    }

    @Override
    protected void initView() {
        super.initView();
        LinearLayout.LayoutParams localObject = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.user_center_header_h));
        mPullToZoomScrollViewEx.setHeaderLayoutParams(localObject);
        // Parallax and pull-down let the header image stretch when the view is pulled past its
        // top. Setting this fragment as the listener makes the end of a pull call onPullZoomEnd,
        // which reloads the data.
        mPullToZoomScrollViewEx.setParallax(true);
        mPullToZoomScrollViewEx.setEnablePullDown(true);
        mPullToZoomScrollViewEx.setOnPullZoomListener(this);
        // Resets the three rank cells to placeholder icons with no image URL, and getUsersRankList
        // fills them later. Because a LoginEvent runs initView again, this also clears heads left
        // over from the previous user.
        userCenterRankCellViewOne.setImage(null, R.drawable.user_center_vip1_icon);
        userCenterRankCellViewTwo.setImage(null, R.drawable.user_center_vip2_icon);
        userCenterRankCellViewThree.setImage(null, R.drawable.user_center_vip3_icon);
        // In the own-profile branch the message-center icon and the own menu are shown. The other
        // branch hides the top icon until updateUserStatus shows it, and turns the history slot
        // into a send-message action.
        if (LocalUserInfo.getInstance().isMy(userInfo.getUid())) {
            vUserCenterTopNotice.setImageResource(R.drawable.bg_btn_home_top_notice);
            vUserCenterEditIcon.setImageResource(R.drawable.bg_iv_user_center_edit);
            vUserCenterContentContributionTxt.setText(R.string.user_center_content_contribution);//我的贡献
            vUserCenterContentHorizontalbarIncome.setLeftImage(R.drawable.icon_my_income);//我的收益
            vUserCenterContentHorizontalbarIncome.setLeftText(R.string.user_center_content_income);
            vUserCenterContentHorizontalbarIncome.setRightText(R.string.user_center_content_draw_money);//兑换道具
            vUserCenterContentHorizontalbarBanli.setLeftImage(R.drawable.icon_my_banli);//我的颜币
            vUserCenterContentHorizontalbarBanli.setLeftText(R.string.user_center_content_banli);
            vUserCenterContentHorizontalbarLevel.setLeftImage(R.drawable.icon_my_level);//我的等级
            vUserCenterContentHorizontalbarLevel.setLeftText(R.string.user_center_content_level);
            vUserCenterContentHorizontalSettings.setLeftImage(R.drawable.icon_my_settings);//设置
            vUserCenterContentHorizontalSettings.setLeftText(R.string.user_center_content_settings);
            vUserCenterContentHistoryIv.setImageResource(R.drawable.user_center_history_icon);//最近观看
            vUserCenterContentHistoryTxt.setText(R.string.user_center_content_recent_see);
            vUserCenterTopNotice.setVisibility(View.VISIBLE);
             // The unread badge starts hidden in both branches. Only the ImReadChangeEvent handler
             // shows it, and only on the own profile.
             vTopNoticeNews.setVisibility(View.GONE);
            showView(vUserCenterOtherStatusContainer, false);
            showView(vUserCenterContentMy, true);
        } else {
            vUserCenterTopNotice.setImageResource(R.drawable.bg_btn_topright_more);
            vUserCenterTopNotice.setVisibility(View.GONE);
            showView(vUserCenterOtherStatusContainer, true);
            showView(vUserCenterContentMy, false);
            vUserCenterContentHistoryIv.setImageResource(R.drawable.user_center_other_message);//发私信
            vUserCenterContentHistoryTxt.setText(R.string.user_center_content_seng_message);
            vTopNoticeNews.setVisibility(View.GONE);
        }
        vUserCenterBtnAttention.setEnabled(false);
        vUserCenterBtnAttention.setVisibility(View.INVISIBLE);
        // Neither view has an @OnClick handler, so their taps go through onClick below.
        vUserCenterBtnAttention.setOnClickListener(this);
        vUserCenterContentHorizontalSettings.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Loading is skipped when the uid is empty or when StringUtils.aEqualsb matches it against
        // 0. In that case the screen stays laid out but unfilled.
        if (!StringUtils.isEmpty(userInfo.getUid()) && !StringUtils.aEqualsb(userInfo.getUid(), 0)) {
            // 判断是否自動登錄
            if (LocalUserInfo.getInstance().isMy(userInfo.getUid())) {
                // On the own profile, this logs an auto-login statistic, plus a success statistic
                // when the local account is valid. It then seeds the unread badge by calling the
                // ImReadChangeEvent handler directly with the cached chat unread count cast to
                // int.
                StatisticalWrapper.getInstance().onEvent(getContext(),"AutoLogin");
                if (LocalUserInfo.isUserInfoValid()) {
                    StatisticalWrapper.getInstance().onEvent(getContext(),"AutoLoginSuccess");
                }
                onEventMainThread(new ImReadChangeEvent((int) ImMsgCache.getInstance().getTotalunreadNum().chatUnreadCount));
                // Swaps the argument copy for the local account copy, so the own profile shows
                // locally cached data before any server reply arrives.
                userInfo = LocalUserInfo.getUserInfo();
            }
            // The forced update draws the head and VIP flag even though they match the current
            // userInfo. refreshUserInfo then asks the server for fresher data.
            updateUserinfo(userInfo,true);
            refreshUserInfo();
        }
    }

    /**
     * Re-runs the full setup after a login. Outside UserCenterActivity the screen switches to the
     * newly signed-in account, and initView runs again because isMy can now give a different
     * answer for the same uid.
     */
    public void onEventMainThread(LoginEvent ev) {
        Log.i(TAG, "LoginEvent=" + ev.getFrom());
        if (!isFromUserCenterActivity) {
            userInfo = LocalUserInfo.getUserInfo();
        }
        initView();
        updateUserinfo(userInfo,true);
        refreshUserInfo();
    }

    @Override
    public void setFragmentVisible(boolean isResume, boolean isVisibleToUser) {
        super.setFragmentVisible(isResume, isVisibleToUser);
        // Acts only when the screen becomes visible on the own profile: it refreshes the money
        // text and the update badge. If flag 8 is set in the local update flags, as checked by
        // Utils.hasStyle, it starts a user-info request, and getUsersInfo clears that flag when it
        // succeeds.
        if (isVisibleToUser && LocalUserInfo.getInstance().isMy(userInfo.getUid())) {
            vUserCenterContentHorizontalbarBanli.setRightText(userInfo.getMoney() + "");
            vUserCenterContentHorizontalSettings.getmLeftTopNotice().setVisibility(ApkUpdate.isHasNew()?View.VISIBLE:View.GONE);
            if(Utils.hasStyle(LocalUserInfo.getInstance().getUpdateFlag(),8)){
                getUsersInfo();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the money from LocalUserInfo on every resume, whichever profile userInfo currently
        // holds.
        vUserCenterContentHorizontalbarBanli.setRightText(LocalUserInfo.getUserInfo().getMoney()+"");
    }

    public void onEventMainThread(ImReadChangeEvent ev) {
        // Ignored on other users' profiles. Counts above 99 collapse to a fixed label: 150 shows
        // 99+, 7 shows 7, and 0 or a negative count hides the badge.
        if (LocalUserInfo.getInstance().isMy(userInfo.getUid())) {
            if (ev.getUnreadNum() > 0) {
                vTopNoticeNews.setText(ev.getUnreadNum() > 99 ? "99+" : "" + ev.getUnreadNum());
                showView(vTopNoticeNews, true);
            } else {
                showView(vTopNoticeNews, false);
            }
        }
    }

    //编辑个人信息的事件接受
    public void onEventMainThread(EditInfoEvent ev) {
        // Values come from the local account cache, not from the event, which only says which
        // field changed. Message codes other than 1, 6 and 5 are ignored.
        UserInfo upInfo = LocalUserInfo.getUserInfo();
        switch (ev.getMsg()) {
            case 1://昵称修改
                Log.i(TAG, "EditInfoEvent=EDIT_NICKNAME_OK=" + upInfo.getNickname());
                vUserCenterUserName.setText(upInfo.getNickname());
                break;
            case 6://性别修改
                Log.i(TAG, "EditInfoEvent=EDIT_SEX_OK=" + upInfo.getSex());
                if (upInfo.getSex() == 1) {
                    vUserCenterGenderIcon.setVisibility(View.VISIBLE);
                    vUserCenterGenderIcon.setImageResource(R.drawable.user_center_male);
                } else if (upInfo.getSex() == 2) {
                    vUserCenterGenderIcon.setVisibility(View.VISIBLE);
                    vUserCenterGenderIcon.setImageResource(R.drawable.user_center_female);
                } else if (upInfo.getSex() == 0) {
                    vUserCenterGenderIcon.setVisibility(View.GONE);
                }
                break;
            case 5://头像修改
                Log.i(TAG, "EditInfoEvent=EDIT_HEAD_OK=" + upInfo.getHead());
                ImageLoader.loadImg(getContext(), vUserCenterZoomView, upInfo.getHead(), getResources().
                        getInteger(R.integer.fastbulu_radius));
                ImageLoader.loadImg(vUserCenterHeadUserCover, upInfo.getHead());
                break;
        }
    }


    /**
     * Applies one UserInfo to the screen and then adopts it as userInfo. It does nothing when the
     * data is null or the views are already unbound, as with a server reply that arrives after
     * onDestroy. With isForce false, the head and VIP flag images reload only when they differ
     * from the current userInfo, so these comparisons must run before userInfo is replaced at the
     * end.
     */
    private void updateUserinfo(UserInfo refreshUserInfo,boolean isForce) {
        if (refreshUserInfo != null && vUserCenterUserName != null) {
            //用户名称
            vUserCenterUserName.setText(refreshUserInfo.getNickname());

            // Example: a refresh with the same head URL and isForce false skips both image loads.
            // A new URL reloads the zoom header, using the fastbulu_radius integer, and the round
            // cover.
            if(isForce || !StringUtils.aEqualsb(userInfo.getHead(),refreshUserInfo.getHead())){
                //用户头像
                ImageLoader.loadImg(getContext(), vUserCenterZoomView, refreshUserInfo.getHead(), getResources().
                        getInteger(R.integer.fastbulu_radius));
                ImageLoader.loadImg(vUserCenterHeadUserCover, refreshUserInfo.getHead());
            }
            //用户VIP等级
            if(isForce || userInfo.getViplevel() != refreshUserInfo.getViplevel()){
                ImageLoader.loadVipLevelImg(vUserCenterHeadUserCoverFlag, refreshUserInfo.getViplevel());//用户VIP等级
            }
            //性别
            if (refreshUserInfo.getSex() == 1) {
                // Sex 1 and 2 each show an icon and 0 hides it. Any other value leaves the
                // previous icon in place.
                vUserCenterGenderIcon.setVisibility(View.VISIBLE);
                vUserCenterGenderIcon.setImageResource(R.drawable.user_center_male);
            } else if (refreshUserInfo.getSex() == 2) {
                vUserCenterGenderIcon.setVisibility(View.VISIBLE);
                vUserCenterGenderIcon.setImageResource(R.drawable.user_center_female);
            } else if (refreshUserInfo.getSex() == 0) {
                vUserCenterGenderIcon.setVisibility(View.GONE);
            }
            //用户ID
            if (!StringUtils.isEmpty(refreshUserInfo.getUsernum()))
                vUserCenterUserId.setText(getString(R.string.user_center_content_id) + refreshUserInfo.getUsernum());
            //用户粉丝数
            refreshUserInfo.setFans(Math.max(0, refreshUserInfo.getFans()));
            // Negative fans and follow counts are clamped to zero and written back into the
            // object, so the adopted userInfo holds the clamped values too. For example, fans of
            // -3 become 0.
            refreshUserInfo.setFollow(Math.max(0, refreshUserInfo.getFollow()));
            vUserCenterContentFans.setText(refreshUserInfo.getFans() + "");
            //用户关注数
            vUserCenterContentAttention.setText(refreshUserInfo.getFollow() + "");
            //与用户无关数值
            if(isFromUserCenterActivity){
                // The host flag decides the navigation: a back button inside UserCenterActivity, a
                // logout button otherwise.
                vUserCenterTopBack.setVisibility(View.VISIBLE);
                vUserCenterLoginout.setVisibility(View.GONE);
            }else{
                vUserCenterTopBack.setVisibility(View.GONE);
                vUserCenterLoginout.setVisibility(View.VISIBLE);
            }
            if (LocalUserInfo.getInstance().isMy(refreshUserInfo.getUid())) {//个人中心
                // The own profile fills the money, the level image and the update badge. Another
                // user's profile instead puts the level image into the edit icon slot and shows
                // the signature.
                vUserCenterContentHorizontalbarBanli.setRightText(refreshUserInfo.getMoney() + "");
                ImageLoader.getInstance().loadLevelImg(vUserCenterContentHorizontalbarLevel.getmRightImage(), refreshUserInfo.getViplevel());
                vUserCenterContentHorizontalSettings.getmLeftTopNotice().setVisibility(ApkUpdate.isHasNew()?View.VISIBLE:View.GONE);
            }else{
                Log.i(TAG,"updateUserinfo== "+refreshUserInfo.getSign());
                //主播信息
                ImageLoader.getInstance().loadLevelImg(vUserCenterEditIcon, refreshUserInfo.getViplevel());
                vUserCenterOtherSign.setText(refreshUserInfo.getSign());
            }
            // Adopted last, because every comparison above uses the previous userInfo.
            userInfo = refreshUserInfo;
        }

    }

    /**
     * Applies a status reply for another user and ends by enabling and showing the attention
     * button. The top icon reappears only when the viewer is signed in.
     */
    private void updateUserStatus(Anchor anchor) {
        if (anchor != null && vUserCenterLivingGif != null) {
            if(vUserCenterTopNotice != null && LocalUserInfo.isUserInfoValid()){
                vUserCenterTopNotice.setVisibility(View.VISIBLE);
            }
            anchorInfo = anchor;
            // The uid is forced to the shown profile's uid, so later actions such as the manage
            // sheet and the live room target this profile.
            anchorInfo.setUid(userInfo.getUid());
            // Live status 0 hides the live button. Status 1 narrows the attention button to a
            // dimension-resource width at its current height and shows the live button. Other
            // values leave both views as they are.
            switch (anchorInfo.getLive_status()){
                case 0:
                    vUserCenterOtherBtnLiving.setVisibility(View.GONE);
                    break;
                case 1:
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            getResources().getDimensionPixelSize(R.dimen.user_center_content_other_btn_container_txt1_w),
                            vUserCenterBtnAttention.getHeight());
                    vUserCenterBtnAttention.setLayoutParams(params);
                    vUserCenterOtherBtnLiving.setVisibility(View.VISIBLE);
                    break;
            }
            // is_follow 0 or 1 sets the button's checked state. Any other value leaves the state
            // unchanged.
            switch (anchorInfo.getIs_follow()){
                case 0:
                   vUserCenterBtnAttention.setCheckedStatus(false, 0);
                    break;
                case 1:
                    vUserCenterBtnAttention.setCheckedStatus(true, 0);
                    break;
            }

            vUserCenterBtnAttention.setEnabled(true);
            vUserCenterBtnAttention.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Logs a different statistic for own and other profiles, then opens the contribution list for
     * userInfo in both cases.
     */
    @OnClick(R.id.id_user_center_content_contribution_container)
    public void onContributionClick() {
        if(LocalUserInfo.getInstance().isMy(userInfo.getUid())){
            StatisticalWrapper.getInstance().onEvent(getContext(),"DevoteInMine");
        }else{
            StatisticalWrapper.getInstance().onEvent(getContext(),"DevoteInOther");
        }
        ToActivity.toContributeActivity(getActivity(), userInfo);
    }

    @OnClick(R.id.id_user_center_content_horizontalbar_income)
    public void onMyIncomeClick() {
        StatisticalWrapper.getInstance().onEvent(getContext(),"MyIncome");
        Log.d(TAG, UrlConfig.MY_CENTERURL_INCOME);
        // The web screen's title reuses the string resource that initView puts on the income bar.
        WebIntentModel intentModel = new WebIntentModel(getContext().getText(R.string.user_center_content_income).toString(), UrlConfig.MY_CENTERURL_INCOME, 1, "income");
        ToActivity.toWebActivity(getActivity(), intentModel);
    }

    @OnClick(R.id.id_user_center_content_horizontalbar_money)
    public void onMyMoneyClick() {
        Log.d(TAG, UrlConfig.MY_CENTERURL_MONEY);
        StatisticalWrapper.getInstance().onEvent(getActivity(),"Payment",R.string.umeng_Payment,R.string.umeng_Payment_my);
        // This page uses the longer WebIntentModel constructor, with empty strings and zero
        // values, unlike the income and level pages.
        WebIntentModel intentModel = new WebIntentModel(getContext().getText(R.string.user_center_content_banli).toString(), UrlConfig.MY_CENTERURL_MONEY, "", "", "", 0L, 0, 0);
        ToActivity.toWebActivity(getActivity(), intentModel);
    }

    @OnClick(R.id.id_user_center_content_horizontalbar_level)
    public void onMyLevelClick() {
        Log.i(TAG, UrlConfig.MY_CENTERURL_LEVEL);
        WebIntentModel intentModel = new WebIntentModel(getContext().getText(R.string.user_center_content_level).toString(), UrlConfig.MY_CENTERURL_LEVEL, 1, "task_grade");
        ToActivity.toWebActivity(getActivity(), intentModel);
    }

    @OnClick(R.id.id_user_center_content_loginout)
    public void onLoginOutClick() {

        // Logout is confirmed first, and cancel only dismisses the dialog. On confirm, the local
        // account is cleared before LoginOutEvent(1) is posted, so subscribers see the signed-out
        // state. The login screen then opens with the same argument 2 that this fragment's other
        // login prompts pass.
        AppComPopDialog.Builder builder = new AppComPopDialog.Builder(getContext());
        builder.setMessage(getText(R.string.logout_des).toString());
        builder.setPositiveButton(getText(R.string.tip_ok).toString(),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StatisticalWrapper.getInstance().onEvent(getContext(), "SignOut",R.string.umeng_SignOut,R.string.umeng_SignOut_count);
                        LocalUserInfo.getInstance().logout(getContext());
                        EventBus.getDefault().post(new LoginOutEvent(1));
                        ToActivity.toToLoginActivity(getContext(),2);
                        dialog.dismiss();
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

    @OnClick(R.id.id_user_center_content_attention_container)
    public void onAttentionContainerClick() {
        StatisticalWrapper.getInstance().onEvent(getContext(),"MyFollow");
        // The own profile opens the editable follow list. Another user's profile opens user list
        // type 1 for that uid. Both paths log the same statistic.
        if(LocalUserInfo.getInstance().isMy(userInfo.getUid())) {
            ToActivity.toSwipeMenuListActivity(getActivity(), 0);
        }else{
            Log.i(TAG,"onAttentionContainerClick==uesrid= " + userInfo.getUid());
            ToActivity.toUserListActivity(getContext(), 1, userInfo.getUid());
        }
    }

    @OnClick(R.id.id_user_center_top_notice)
    public void onMsgCenterClick() {
        // The own profile opens the message center. For another user the icon opens the manager
        // action sheet, but only once a status reply has set anchorInfo; before that, a tap does
        // nothing.
        if(LocalUserInfo.getInstance().isMy(userInfo.getUid())) {
            StatisticalWrapper.getInstance().onEvent(getContext(), "MessageIcon",R.string.umeng_MessageIcon,R.string.umeng_MessageIcon_my);
            ToActivity.toMessageCenterActivity(getContext());
        }else if(anchorInfo != null){
            //管理员操作界面
            UserManager.getInstance().showUserManageActionSheet(getContext(), anchorInfo, false, null, false);
        }
    }

    @OnClick(R.id.id_user_center_content_history_container)
    public void onHistoryOrSendMsgClick() {
        // One container has two actions chosen by profile: the own history through user list type
        // 2, or a private chat with the shown user. Chat needs a signed-in viewer; otherwise the
        // login screen opens.
        if(LocalUserInfo.getInstance().isMy(userInfo.getUid())){
            Log.i(TAG,"onHistoryClick==uesrid= " + userInfo.getUid());
            StatisticalWrapper.getInstance().onEvent(getContext(),"MyHistory");
            ToActivity.toUserListActivity(getContext(), 2, userInfo.getUid());
        }else{
            if (LocalUserInfo.isUserInfoValid()) {
                StatisticalWrapper.getInstance().onEvent(getContext(), "MessageIcon",R.string.umeng_MessageIcon,R.string.umeng_MessageIcon_other);
                NewsItem newsItem = new NewsItem();
                newsItem.setCover(userInfo.getHead());
                newsItem.setTitle(userInfo.getNickname());
                // NewsItem takes an int uid, so the string uid is converted with
                // StringUtils.toInt.
                newsItem.setUid(StringUtils.toInt(userInfo.getUid()));
                ToActivity.toChatActivity(getContext(), newsItem);
            } else {
                StatisticalWrapper.getInstance().onEvent(getActivity(),"Login",R.string.umeng_Login,R.string.umeng_Login_other_pchat);
                ToActivity.toToLoginActivity(getContext(),2);
            }
        }
    }

    @OnClick(R.id.id_user_center_edit_icon)
    public void onEditInfoClick() {
        // Opens the editor only on the own profile. On other profiles the tap does nothing.
        if(LocalUserInfo.getInstance().isMy(userInfo.getUid())) {
            StatisticalWrapper.getInstance().onEvent(getActivity(),"EditPersonal",R.string.umeng_EditPersonal,R.string.umeng_EditPersonal_icon);
            ToActivity.toEditUserInfoActivity(getContext());
        }
    }

    @OnClick(R.id.id_user_center_content_fans_container)
    public void onFansClick() {
        StatisticalWrapper.getInstance().onEvent(getContext(),"MyFans");
        ToActivity.toFansListActivity(getContext(),userInfo.getUid());
    }

    @OnClick(R.id.id_user_center_head_bt_back)
    public void onBackClick() {
        // Posts BackEvent(1) instead of closing anything itself, leaving the subscriber to decide
        // what back means.
        EventBus.getDefault().post(new BackEvent(1));
    }

    @OnClick(R.id.id_user_center_head_user_cover)
    public void onHeadClick() {
        // Like the edit icon, a tap on the head opens the editor only on the own profile.
        if(LocalUserInfo.getInstance().isMy(userInfo.getUid())) {
            StatisticalWrapper.getInstance().onEvent(getActivity(),"EditPersonal",R.string.umeng_EditPersonal,R.string.umeng_EditPersonal_head);
            ToActivity.toEditUserInfoActivity(getContext());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.id_user_center_btn_attention:
                // Following needs a signed-in viewer. When the viewer is signed in, the toggle
                // goes to UserManager with the current anchorInfo; otherwise a statistic is logged
                // and the login screen opens.
                if (LocalUserInfo.isUserInfoValid()) {
                    UserManager.getInstance().setAttention(anchorInfo);
                }else{
                    StatisticalWrapper.getInstance().onEvent(getActivity(),"Login",R.string.umeng_Login,R.string.umeng_Login_other_attention);
                    ToActivity.toToLoginActivity(getContext(),2);
                }
                break;
            case R.id.id_user_center_content_horizontalbar_settings:
                Log.i(TAG,"onSettingsClick== onClick=-=-=");
                StatisticalWrapper.getInstance().onEvent(getContext(),"Setting");
                ToActivity.toSettingsActivity(getContext());
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.id_user_center_content_other_btn_living)
    public void onLivingClick() {
        // Builds the Anchor the live room needs from userInfo, starting with live status 1.
        if(userInfo != null){
            Anchor anchor = new Anchor();
            anchor.setLive_status(1);
            anchor.setHead(userInfo.getHead());
            anchor.setNickname(userInfo.getNickname());
            anchor.setViplevel(userInfo.getViplevel());
            anchor.setSign(userInfo.getSign());
            anchor.setFans_nums(userInfo.getFans());
            anchor.setFollow_nums(userInfo.getFollow());
            anchor.setLocation(userInfo.getAddress());
            anchor.setUid(userInfo.getUid());
            anchor.setUsernum(userInfo.getUsernum());
            // Live URL, status, follow state and screen direction come from the last status reply
            // when one exists. Otherwise status 1 is assumed.
            if(anchorInfo != null){
                anchor.setIs_follow(anchorInfo.getIs_follow());
                anchor.setLiveurl(anchorInfo.getLiveurl());
                anchor.setLive_status(anchorInfo.getLive_status());
                anchor.setScreen_direction(anchorInfo.getScreen_direction());
            }
            StatisticalWrapper.getInstance().onEvent(getContext(),"Online");
            ToActivity.toLiveRoom(getActivity(), anchor);
        }
    }

    /**
     * Starts independent requests for the current userInfo: profile data and the top contributors,
     * plus, for another user, a status request through UserManager that includes the viewer's uid.
     * Replies can arrive in any order, and the UserStatusEvent handler accepts only a reply whose
     * uid matches the shown profile.
     */
    private void refreshUserInfo() {
        if (userInfo != null) {
            getUsersInfo();
            getUsersRankList();
            if(!LocalUserInfo.getInstance().isMy(userInfo.getUid())){//不是自己，获取用户状态
                UserManager.getInstance().getUserStatusInfo(userInfo.getUid(), LocalUserInfo.getUserInfo().getUid());
            }
        }
    }

    /**
     * 更新关注粉丝数量
     * @param isIncrease
     */
    private void updateAttentionNum(boolean isIncrease){
        // On the own profile, the follow count in the local account changes, is saved with
        // cache2File and is mirrored into userInfo. On another profile, only the fans count held
        // in memory changes. Both clamp at zero: decreasing a count of 0 gives -1, which is stored
        // as 0.
        if(LocalUserInfo.getInstance().isMy(userInfo.getUid())){//该个人中心是本人
            int attention = LocalUserInfo.getUserInfo().getFollow();
            if(isIncrease){
                ++attention;
            }else{
                --attention;
            }
            attention = Math.max(0,attention);//防止负数
            LocalUserInfo.getUserInfo().setFollow(attention);
            LocalUserInfo.getInstance().cache2File();
            userInfo.setFollow(attention);
            vUserCenterContentAttention.setText(attention + "");
        }else{//不是自己
            int fans = userInfo.getFans();
            if(isIncrease){
                ++fans;
            }else{
                --fans;
            }
            fans = Math.max(0,fans);//防止负数
            userInfo.setFans(fans);
            vUserCenterContentFans.setText(fans + "");

        }
    }


    public void onEventMainThread(UpdateMoneyEvent ev) {
        // Only type 1 on the own profile starts a refetch.
        if (LocalUserInfo.getInstance().isMy(userInfo.getUid()) && 1 == ev.getUpdateType()) {
            getUsersInfo();
        }
    }

    public void onEventMainThread(UserStatusEvent ev) {
        // Accepts only replies with errcode 0. The data's uid is overwritten with the event uid
        // and then compared with the shown profile, so a reply for any other profile is dropped.
        if (ev != null && ev.getBasejson() != null && ev.getBasejson().getErrcode() == 0) {
            Log.i(TAG,"UserStatusEvent ev.getBasejson():"+ev.getBasejson().toString());
            Anchor  anchor = ev.getBasejson().getData();
            anchor.setUid(ev.getUid());
            Log.i(TAG,"UserStatusEvent:"+anchor.toString());
            if (anchor != null && StringUtils.aEqualsb(anchor.getUid(), userInfo.getUid())) {
                updateUserStatus(anchor);
            }
        }
    }

    public void onEventMainThread(UserManageEvent ev){
        // While a profile is loaded, any manager event refetches user info. The rest runs only for
        // events about this profile: it shows a 1500 ms floating message. For types 0 and 1 on
        // another user's profile, the top icon is hidden and status is requested again, so
        // updateUserStatus can show it again. Type 4 requests status and re-enables attention.
        // Other types show only the message.
        if(ev != null && userInfo != null){
             getUsersInfo();
            if(!StringUtils.isEmpty(ev.getUid()) && StringUtils.aEqualsb(ev.getUid(), userInfo.getUid())){
                showTopFloatView(true, ev.getMsg(), 1500);
                switch (ev.getType()){
                    case 0://禁言用户
                        if (!LocalUserInfo.getInstance().isMy(userInfo.getUid())) {
                            vUserCenterTopNotice.setVisibility(View.INVISIBLE);
                            UserManager.getInstance().getUserStatusInfo(userInfo.getUid(), LocalUserInfo.getUserInfo().getUid());
                        }
                        break;
                    case 1://取消禁言用户
                        if (!LocalUserInfo.getInstance().isMy(userInfo.getUid())) {
                            vUserCenterTopNotice.setVisibility(View.INVISIBLE);
                            UserManager.getInstance().getUserStatusInfo(userInfo.getUid(), LocalUserInfo.getUserInfo().getUid());
                        }
                        break;
                    case 4:
                        UserManager.getInstance().getUserStatusInfo(userInfo.getUid(), LocalUserInfo.getUserInfo().getUid());
                        if(vUserCenterBtnAttention != null){
                            vUserCenterBtnAttention.setEnabled(true);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Posts the uid to GET_USERINFO. A network failure reports error code -1000, and a reply with
     * a non-zero errcode reports that code. Data from a good reply is turned back into a string,
     * parsed as UserInfo and applied without forcing, so only changed images reload. Exceptions
     * are printed and otherwise dropped.
     */
    private void getUsersInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", userInfo.getUid());
        RestClient.getInstance().post(UrlConfig.GET_USERINFO, map, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                error(-1000, null);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                if (!StringUtils.isEmpty(s)) {
                    try {
                        HttpHead basejson = JSON.parseObject(s, HttpHead.class);
                        if (basejson != null && basejson.getErrcode() == 0) {
                            UserInfo refreshUserInfo = JSON.parseObject(String.valueOf(basejson.getData()), UserInfo.class);
                            if(refreshUserInfo != null){
                                Log.i(TAG, "onSuccess:getUserInfo" + refreshUserInfo.toString());
                                if (LocalUserInfo.getInstance().isMy(refreshUserInfo.getUid())) {
                                    // This branch runs only for the signed-in user's own profile.
                                    // It writes the raw data into the local cache, posts
                                    // UpdateMoneyEvent(2) and clears flag 8, the same flag that
                                    // setFragmentVisible checks before fetching again.
                                    LocalUserInfo.getInstance().updateUserInfo(String.valueOf(basejson.getData()));
                                    // Type 2 is ignored by this fragment's UpdateMoneyEvent
                                    // handler, which reacts only to type 1, so posting it here
                                    // cannot start another fetch from this fragment.
                                    EventBus.getDefault().post(new UpdateMoneyEvent(2));
                                    LocalUserInfo.getInstance().setUpdateWithoutFlag(8);
                                }
                                updateUserinfo(refreshUserInfo,false);
                            }
                        } else {
                            error(basejson.getErrcode(), null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //获取用户贡献列表
    private void getUsersRankList() {
        // Asks RANK_GX for page 1 with page size 3, enough for the three rank cells. Failures are
        // ignored, which leaves the placeholders set by initView.
        Map<String, String> map = new HashMap<>();
        map.put("page", "1");
        map.put("psize", "3");
        map.put("room_uid", userInfo.getUid());

        RestClient.getInstance().post(UrlConfig.RANK_GX, map, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.i(TAG, "onSuccess: setUserCenterRankCellView=== " + s);
                if (!StringUtils.isEmpty(s)) {
                    try {
                        HttpHead basejson = JSON.parseObject(s, HttpHead.class);
                        // The null check on userCenterRankCellViewOne stops the update once the
                        // views have been unbound.
                        if (basejson != null && basejson.getErrcode() == 0 && userCenterRankCellViewOne != null) {
                            ContributePageHead rankPageHead = JSON.parseObject(String.valueOf(basejson.getData()), ContributePageHead.class);
                            List<RankItem> rankItems = null;
                            if (rankPageHead != null && rankPageHead.getPnum()>0&&!StringUtils.isEmpty(rankPageHead.getRank())) {
                                rankItems = JSON.parseArray(rankPageHead.getRank(), RankItem.class);
                            }

                            // Missing results, a pnum of 0 or an empty rank fall back to an empty
                            // list, so each cell gets either a head URL or null together with its
                            // placeholder icon. With two items, cells one and two show heads and
                            // cell three keeps its placeholder.
                            if(rankItems == null) rankItems = new ArrayList<RankItem>();
                            int rankNum = rankItems.size();
                            userCenterRankCellViewOne.setImage(rankNum > 0 ? rankItems.get(0).getHead() : null, R.drawable.user_center_vip1_icon);
                            userCenterRankCellViewTwo.setImage(rankNum > 1 ? rankItems.get(1).getHead() : null, R.drawable.user_center_vip2_icon);
                            userCenterRankCellViewThree.setImage(rankNum > 2 ? rankItems.get(2).getHead() : null, R.drawable.user_center_vip3_icon);
                        } else if (basejson != null && basejson.getErrcode() != 0) {
                            error(basejson.getErrcode(), null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }






    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound fields, then unregisters. Network replies can still arrive afterwards;
        // updateUserinfo and the rank callback check a bound field for null and skip their work in
        // that case.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPullZooming(int newScrollValue) {

    }

    @Override
    public void onPullZoomEnd() {
        // Releasing a pull on the header reloads all profile data through refreshUserInfo.
        Log.i(TAG, "onPullZoomEnd:==refresh");
        refreshUserInfo();
    }
}
