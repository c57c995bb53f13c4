/*
 * Shows a user-center page for a UserInfo: a pull-to-zoom header from the base class plus a column
 * of HorizontalBarView rows. onCreateView inflates and binds the layout, labels the rows in
 * initView, seeds counters in initData and registers on the default EventBus. Row values come from
 * the userInfo field or from LocalUserInfo, through updateUserinfo and setFragmentVisible.
 * EventBus handlers for login, follow, unread-message, edit and payment events refresh parts of
 * the page, and row clicks open web pages or activities. Bindings and the EventBus registration
 * are released in onDestroy.
 */
package com.solmera.xyclient.xytv.ui.fragment.usercenter;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.SrvConfigWrapper;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.event.EditInfoEvent;
import com.solmera.xyclient.xytv.core.event.FollowChangeEvent;
import com.solmera.xyclient.xytv.core.event.LoginEvent;
import com.solmera.xyclient.xytv.core.event.UpdateFromPayEvent;
import com.solmera.xyclient.xytv.core.event.im.ImUnReadChangeEvent;
import com.solmera.xyclient.xytv.core.im.ImMsgCache;
import com.solmera.xyclient.xytv.core.im.bean.ImUnReadChange;
import com.solmera.xyclient.xytv.core.statistical.StatisticalWrapper;
import com.solmera.xyclient.xytv.ui.bean.WebIntentModel;
import com.solmera.xyclient.xytv.ui.view.HorizontalBarView;
import com.solmera.xyclient.xytv.update.ApkUpdate;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.user.UserInfo;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyUserFragment extends BaseUserFragment {

    /**
     * Set after the first qualifying setFragmentVisible call. This makes the full updateUserinfo
     * plus refreshUserInfo run only once per fragment instance.
     */
    private boolean isInited = false;

    /**
     * The UserInfo travels in the arguments Bundle under the key "xy_object", so it must be
     * Serializable, and the framework keeps the arguments when it recreates the fragment.
     */
    public static MyUserFragment newInstance(UserInfo userInfo) {
        Bundle bundle = new Bundle();
        MyUserFragment fragment = new MyUserFragment();
        bundle.putSerializable("xy_object", userInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * These fields are filled by the ButterKnife binder in onCreateView and nulled by
     * ButterKnife.unbind in onDestroy. They are null before the first view is created.
     */
    @Bind(R.id.id_user_center_horizontalbar_live_life_top)
    View vLineTop;
    @Bind(R.id.id_user_center_horizontalbar_live_life_bottom)
    View vLifeLineBottom;
    @Bind(R.id.id_user_center_horizontalbar_message)
    HorizontalBarView vMessage;
    @Bind(R.id.id_user_center_horizontalbar_vip)
    HorizontalBarView vVip;
    @Bind(R.id.id_user_center_horizontalbar_money)
    HorizontalBarView vMoney;
    @Bind(R.id.id_user_center_horizontalbar_income)
    HorizontalBarView vIncome;
    @Bind(R.id.id_user_center_horizontalbar_level)
    HorizontalBarView vLevel;
    @Bind(R.id.id_user_center_horizontalbar_myteam)
    HorizontalBarView vMyteam;
    @Bind(R.id.id_user_center_horizontalbar_coupon)
    HorizontalBarView vCoupon;
    @Bind(R.id.id_user_center_horizontalbar_live_life)
    HorizontalBarView vLiveLife;
    @Bind(R.id.id_user_center_horizontalbar_settings)
    HorizontalBarView vSettings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come before initView and initData, because both dereference the row fields.
        // mRoot is inherited.
        mRoot = inflater.inflate(R.layout.user_center_layout_my, container, false);
        ButterKnife.bind(this, mRoot);
        initView();
        initData();
        // onCreateView can run again when the view is recreated, and greenrobot EventBus throws if
        // the same subscriber registers twice, hence the isRegistered guard. Unregistering happens
        // only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        return mRoot;
    }

    @Override
    protected void initView() {
        super.initView();
        // The header height comes from the user_center_header_my_h dimension, and its width fills
        // the parent.
        LinearLayout.LayoutParams mHeadLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.user_center_header_my_h));
        mPullToZoomScrollViewEx.setHeaderLayoutParams(mHeadLp);

        vMessage.setLeftImage(R.drawable.user_center_my_message);
        vMessage.setLeftText(R.string.user_center_content_msg);
        // The message row's right text is styled as a red rounded badge with white 10sp text. The
        // ImUnReadChangeEvent handler fills it with the unread count.
        vMessage.getmRightTextView().setBackgroundResource(R.drawable.bg_shape_round_red);
        vMessage.getmRightTextView().setTextColor(getResources().getColor(R.color.white));
        vMessage.getmRightTextView().setTextSize(10);

        vVip.setLeftImage(R.drawable.user_center_my_vip);
        vVip.setLeftText(R.string.user_center_content_vip);

        vMoney.setLeftImage(R.drawable.user_center_my_banli);
        vMoney.setLeftText(R.string.user_center_content_banli);

        vIncome.setLeftImage(R.drawable.user_center_my_income);
        vIncome.setLeftText(R.string.user_center_content_income);
        vIncome.setRightText(R.string.user_center_content_draw_money);

        vLevel.setLeftImage(R.drawable.user_center_my_level);
        vLevel.setLeftText(R.string.user_center_content_level);

        vMyteam.setLeftImage(R.drawable.user_center_my_team);
        vMyteam.setLeftText(R.string.user_center_content_myteam);

        vCoupon.setLeftImage(R.drawable.user_center_my_coupon);
        vCoupon.setLeftText(R.string.user_center_content_coupon);

        // initLiveLife reads userInfo, so userInfo must already be set when initView runs. The
        // LoginEvent handler calls initView again, which re-evaluates the row for the new user.
        initLiveLife();

        vSettings.setLeftImage(R.drawable.user_center_my_settings);
        vSettings.setLeftText(R.string.user_center_content_settings);
    }

    @Override
    protected void initLiveLife() {
        // The row and both divider lines show only when anchor is 2 or 3 and the server flag
        // showlivelife equals 1. For example, anchor 3 with showlivelife 0 hides all three, and so
        // does anchor 1 with showlivelife 1; GONE means no space is kept for them.
        if ((userInfo.getAnchor() == 2 || userInfo.getAnchor() == 3)
                && SrvConfigWrapper.showlivelife == 1) {
            vLineTop.setVisibility(View.VISIBLE);
            vLiveLife.setVisibility(View.VISIBLE);
            vLifeLineBottom.setVisibility(View.VISIBLE);
            vLiveLife.setLeftImage(R.drawable.user_center_my_livelife);
            vLiveLife.setLeftText(R.string.user_center_content_livelife);
        } else {
            vLineTop.setVisibility(View.GONE);
            vLiveLife.setVisibility(View.GONE);
            vLifeLineBottom.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // AutoLogin is counted on every view creation, while AutoLoginSuccess is counted only when
        // the locally stored user info is valid.
        StatisticalWrapper.getInstance().onEvent(getContext(), "AutoLogin");
        if (LocalUserInfo.isUserInfoValid()) {
            StatisticalWrapper.getInstance().onEvent(getContext(), "AutoLoginSuccess");
        }
        // Passes the cached unread total through the same handler used for live events. The
        // message badge is therefore correct before any new event arrives.
        onEventMainThread(new ImUnReadChangeEvent(ImMsgCache.getInstance().getTotalunreadNum()));
    }

    @Override
    public void jumpToStart() {
        super.jumpToStart();
        // Requests fresh user data, then jumps the pull root view back to the top without
        // animation.
        refreshUserInfo();
        mPullToZoomScrollViewEx.getPullRootView().scrollTo(0,0);
    }

    @Override
    protected void updateUserinfo(UserInfo userinfo, boolean updateAll) {
        // updateAll is passed only to the parent, and the rows below are refreshed whatever its
        // value. The balance is concatenated with "" so that the String overload of setRightText
        // is chosen rather than the int resource-id overload used in initView. The settings dot
        // follows ApkUpdate.isHasNew().
        super.updateUserinfo(userinfo, updateAll);
        Log.i(TAG, "updateUserinfo");
        //余额
        vMoney.setRightText("" + userinfo.getMoney());
        //vip标志
        ImageLoader.loadVipLevelImg(ivHeadFlag,userinfo.getViplevel());
        // The VIP badge image is shown only when the real VIP level is above zero; level 0 hides
        // it. The expired flag is passed along to the loader.
        if (userinfo.getReal_vip_level() > 0) {
            ImageLoader.getInstance().loadRealVipImg(vVip.getmRightImage(), userinfo.getReal_vip_level(), userinfo.getReal_vip_is_expired());
            showView(vVip.getmRightImage(), true);
        } else {
            showView(vVip.getmRightImage(), false);
        }
        //等级
        ImageLoader.getInstance().loadLevelImg(vLevel.getmRightImage(),userinfo.getViplevel());
        //更新
        vSettings.getmLeftTopNotice().setVisibility(ApkUpdate.isHasNew() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setFragmentVisible(boolean pause2Resume, boolean isVisibleToUser) {
        super.setFragmentVisible(pause2Resume, isVisibleToUser);
        // Work happens only when pause2Resume is true and isVisibleToUser is false. Every other
        // combination just runs the parent.
        if (pause2Resume && !isVisibleToUser) {
            Log.i(TAG, "setFragmentVisible=");
            // The first qualifying call does the full updateUserinfo from the userInfo field plus
            // refreshUserInfo. Every qualifying call then repeats the same row updates from
            // LocalUserInfo instead, so the rows show the latest locally stored values.
            if (!isInited) {
                updateUserinfo(userInfo, true);
                refreshUserInfo();
                isInited = true;
            }
            //余额
            vMoney.setRightText("" + LocalUserInfo.getUserInfo().getMoney());
            //vip标志
            ImageLoader.loadVipLevelImg(ivHeadFlag,LocalUserInfo.getUserInfo().getViplevel());
            if (LocalUserInfo.getUserInfo().getReal_vip_level() > 0) {
                ImageLoader.getInstance().loadRealVipImg(vVip.getmRightImage(), LocalUserInfo.getUserInfo().getReal_vip_level(), LocalUserInfo.getUserInfo().getReal_vip_is_expired());
                showView(vVip.getmRightImage(), true);
            } else {
                showView(vVip.getmRightImage(), false);
            }
            //等级
            ImageLoader.getInstance().loadLevelImg(vLevel.getmRightImage(),LocalUserInfo.getUserInfo().getViplevel());
            //更新
            vSettings.getmLeftTopNotice().setVisibility(ApkUpdate.isHasNew() ? View.VISIBLE : View.GONE);

            // flag 8: followed-users data needs reloading
            if (Utils.hasStyle(LocalUserInfo.getInstance().getUpdateFlag(), 8)) {
                Log.i(TAG, "setFragmentVisible UPDATE_FLAG_MY_ATTENTION=");
                getUsersInfo();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        Log.i(TAG, "LoginEvent=" + event.getFrom());
        // userInfo is replaced by the stored local user before initView, so live-life visibility
        // and the row labels are recomputed for the account just logged in. A full update and a
        // refresh follow.
        userInfo = LocalUserInfo.getUserInfo();
        initView();
        updateUserinfo(userInfo, true);
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FollowChangeEvent event) {
        // Only updateType 1 triggers a reload; other types are ignored. getUsersInfo runs 500 ms
        // later through the inherited handle.
        if (event == null) return;
        if (event.getUpdateType() == 1) {
            handle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getUsersInfo();
                }
            }, 500);
        }
    }

    //更新未读消息数
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImUnReadChangeEvent ev) {
        if (ev == null) return;
        // Unread counts apply only when the shown uid belongs to the local user. A null
        // ImUnReadChange leaves the badge unchanged.
        if (LocalUserInfo.getInstance().isMy(userInfo.getUid())) {
            ImUnReadChange imReadChange = ev.getImReadChange();
            if (imReadChange != null) {
                imReadChange.showUnreadView(vMessage.getmRightTextView());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EditInfoEvent ev) {
        // Any non-null edit event reloads the user data.
        if(ev!=null){
            getUsersInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateFromPayEvent ev) {
        // Only type 2, and only on the local user's own page, triggers an update. It uses the
        // stored local user rather than the userInfo field, with updateAll false.
        if (LocalUserInfo.getInstance().isMy(userInfo.getUid())) {
            if (2 == ev.getUpdateType()) {
                Log.i(TAG, "UpdateFromPayEvent=");
                updateUserinfo(LocalUserInfo.getUserInfo(), false);
            }
        }
    }

    @OnClick(R.id.id_user_center_edit_container)
    public void onEditContainerClick() {
        // This handler and onEditInfoClick record the same EditPersonal event and open the same
        // edit activity.
        StatisticalWrapper.getInstance().onEvent(getContext(), "EditPersonal", R.string.umeng_EditPersonal, R.string.umeng_EditPersonal_icon);
        ToActivity.toEditUserInfoActivity(getContext());
    }

    @OnClick(R.id.id_user_center_head_cover)
    public void onHeadClick() {
        // Shows head_640 when it is non-empty and otherwise falls back to head.
        ToActivity.toImageShowActivity(getContext(), StringUtils.isEmpty(userInfo.getHead_640()) ? userInfo.getHead() : userInfo.getHead_640(), 1);
    }

    @OnClick(R.id.id_user_center_edit)
    public void onEditInfoClick() {
        StatisticalWrapper.getInstance().onEvent(getContext(), "EditPersonal", R.string.umeng_EditPersonal, R.string.umeng_EditPersonal_icon);
        ToActivity.toEditUserInfoActivity(getContext());
    }

    @OnClick(R.id.id_user_center_horizontalbar_message)
    public void onMsgCenterClick() {
        StatisticalWrapper.getInstance().onEvent(getContext(), "MessageIcon", R.string.umeng_MessageIcon, R.string.umeng_MessageIcon_my);
        ToActivity.toMessageCenterActivity(getContext());
    }

    @OnClick(R.id.id_user_center_horizontalbar_vip)
    public void onVipClick() {
        // Each web row builds a WebIntentModel whose title is the same string as its row label.
        // The remaining constructor arguments differ per row and are passed through as given.
        WebIntentModel intentModel = new WebIntentModel(getContext().getText(R.string.user_center_content_vip).toString(),
                UrlConfig.MY_CENTERURL_VIP, "", "", "", 0L, 0, 0);
        ToActivity.toWebActivity(getActivity(), intentModel);
    }

    @OnClick(R.id.id_user_center_horizontalbar_money)
    public void onMyMoneyClick() {
        StatisticalWrapper.getInstance().onEvent(getActivity(), "Payment", R.string.umeng_Payment, R.string.umeng_Payment_my);
        WebIntentModel intentModel = new WebIntentModel(getContext().getText(R.string.user_center_content_banli).toString(),
                UrlConfig.MY_CENTERURL_MONEY, "", "", "", 0L, 0, 2);
        ToActivity.toWebActivity(getActivity(), intentModel);
    }

    @OnClick(R.id.id_user_center_horizontalbar_income)
    public void onMyIncomeClick() {
        StatisticalWrapper.getInstance().onEvent(getContext(), "MyIncome");
        WebIntentModel intentModel = new WebIntentModel(getContext().getText(R.string.user_center_content_income).toString(),
                UrlConfig.MY_CENTERURL_INCOME, 1, "income");
        ToActivity.toWebActivity(getActivity(), intentModel);
    }

    @OnClick(R.id.id_user_center_horizontalbar_level)
    public void onMyLevelClick() {
        WebIntentModel intentModel = new WebIntentModel(getContext().getText(R.string.user_center_content_level).toString(),
                UrlConfig.MY_CENTERURL_LEVEL, 1, "task_grade");
        ToActivity.toWebActivity(getActivity(), intentModel);
    }

    @OnClick(R.id.id_user_center_horizontalbar_myteam)
    public void onMyTeamClick() {
        WebIntentModel intentModel = new WebIntentModel(getContext().getText(R.string.user_center_content_myteam).toString(),
                UrlConfig.MATCH_MY_TEAM, "", "", "", 0L, 0, 0);
        ToActivity.toWebActivity(getActivity(), intentModel);
    }

    @OnClick(R.id.id_user_center_horizontalbar_coupon)
    public void onMyCouponClick() {
    }

    @OnClick(R.id.id_user_center_horizontalbar_live_life)
    public void onLiveLifeClick() {
        WebIntentModel intentModel = new WebIntentModel(getContext().getText(R.string.user_center_content_livelife).toString(),
                UrlConfig.MY_CENTERURL_LIVELIFE, 1, "live_career");
        ToActivity.toWebActivity(getActivity(), intentModel);
    }

    @OnClick(R.id.id_user_center_horizontalbar_settings)
    public void onSettingsClick() {
        Log.i(TAG, "onSettingsClick== onClick=-=-=");
        StatisticalWrapper.getInstance().onEvent(getContext(), "Setting");
        ToActivity.toSettingsActivity(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls the bound row fields through the binder, so any view access after this point sees
        // null.
        ButterKnife.unbind(this);
        // Pairs with the guarded register in onCreateView; after this, no events reach this
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
