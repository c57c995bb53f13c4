/*
 * Looks up every view that UserCenterFragment marks for binding in the inflated layout, stores
 * each one in the matching fragment field, and attaches click listeners that forward to the
 * fragment's handler methods. ButterKnife.bind on the fragment finds this class by its name and
 * calls bind with the root view as source, and ButterKnife.unbind calls unbind. Every lookup uses
 * findRequiredView, so the layout must contain each id, or binding stops with an exception whose
 * text comes from the description string. unbind clears only the fields. The listeners stay on the
 * views, and the four container views that carry only a click handler have no field to clear.
 */
package com.solmera.xyclient.xytv.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.solmera.xyclient.xytv.R;

public class UserCenterFragment$$ViewBinder<T extends UserCenterFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * Steps run in layout order: each view is found once, then cast and stored, then given a
     * listener if the fragment declares a handler for its id. The single local view variable is
     * reused for every lookup, so each listener goes to the view found in that same step. The
     * description strings matter only for the exception message when a view is missing or has the
     * wrong type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // This one lookup serves both the field and onBackClick, which is why the description
        // names both of them.
        view = finder.findRequiredView(source, R.id.id_user_center_head_bt_back, "field 'vUserCenterTopBack' and method 'onBackClick'");
        // castView casts to the declared field type, here an ImageView. If the layout holds a view
        // of another class under this id, it throws instead of storing a wrongly typed view.
        target.vUserCenterTopBack = finder.castView(view, R.id.id_user_center_head_bt_back, "field 'vUserCenterTopBack'");
        ((View)view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                View p0
            ) {
                // The clicked view passed in is ignored, because the fragment handler takes no
                // parameters.
                target.onBackClick();
            }
        });
        // The top icon gets a field and onMsgCenterClick. The fragment decides per profile what a
        // tap on it does.
        view = finder.findRequiredView(source, R.id.id_user_center_top_notice, "field 'vUserCenterTopNotice' and method 'onMsgCenterClick'");
        target.vUserCenterTopNotice = finder.castView(view, R.id.id_user_center_top_notice, "field 'vUserCenterTopNotice'");
        ((View)view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                View p0
            ) {
                target.onMsgCenterClick();
            }
        });
        // The unread badge has no handler, so only its field is set.
        view = finder.findRequiredView(source, R.id.id_top_notice_news, "field 'vTopNoticeNews'");
        target.vTopNoticeNews = finder.castView(view, R.id.id_top_notice_news, "field 'vTopNoticeNews'");
        view = finder.findRequiredView(source, R.id.id_user_center_head_user_cover, "field 'vUserCenterHeadUserCover' and method 'onHeadClick'");
        target.vUserCenterHeadUserCover = finder.castView(view, R.id.id_user_center_head_user_cover, "field 'vUserCenterHeadUserCover'");
        ((View)view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                View p0
            ) {
                target.onHeadClick();
            }
        });
        view = finder.findRequiredView(source, R.id.id_user_center_head_user_cover_flag, "field 'vUserCenterHeadUserCoverFlag'");
        target.vUserCenterHeadUserCoverFlag = finder.castView(view, R.id.id_user_center_head_user_cover_flag, "field 'vUserCenterHeadUserCoverFlag'");
        view = finder.findRequiredView(source, R.id.id_user_center_user_name, "field 'vUserCenterUserName'");
        target.vUserCenterUserName = finder.castView(view, R.id.id_user_center_user_name, "field 'vUserCenterUserName'");
        view = finder.findRequiredView(source, R.id.id_user_center_gender_icon, "field 'vUserCenterGenderIcon'");
        target.vUserCenterGenderIcon = finder.castView(view, R.id.id_user_center_gender_icon, "field 'vUserCenterGenderIcon'");
        // The edit icon both receives a level image for other users and opens the editor for the
        // own profile, so it needs a field as well as a listener.
        view = finder.findRequiredView(source, R.id.id_user_center_edit_icon, "field 'vUserCenterEditIcon' and method 'onEditInfoClick'");
        target.vUserCenterEditIcon = finder.castView(view, R.id.id_user_center_edit_icon, "field 'vUserCenterEditIcon'");
        ((View)view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                View p0
            ) {
                target.onEditInfoClick();
            }
        });
        view = finder.findRequiredView(source, R.id.id_user_center_user_id, "field 'vUserCenterUserId'");
        target.vUserCenterUserId = finder.castView(view, R.id.id_user_center_user_id, "field 'vUserCenterUserId'");
        view = finder.findRequiredView(source, R.id.id_user_center_content_fans, "field 'vUserCenterContentFans'");
        target.vUserCenterContentFans = finder.castView(view, R.id.id_user_center_content_fans, "field 'vUserCenterContentFans'");
        view = finder.findRequiredView(source, R.id.id_user_center_content_attention, "field 'vUserCenterContentAttention'");
        target.vUserCenterContentAttention = finder.castView(view, R.id.id_user_center_content_attention, "field 'vUserCenterContentAttention'");
        view = finder.findRequiredView(source, R.id.id_user_center_content_history_iv, "field 'vUserCenterContentHistoryIv'");
        target.vUserCenterContentHistoryIv = finder.castView(view, R.id.id_user_center_content_history_iv, "field 'vUserCenterContentHistoryIv'");
        view = finder.findRequiredView(source, R.id.id_user_center_content_history_txt, "field 'vUserCenterContentHistoryTxt'");
        target.vUserCenterContentHistoryTxt = finder.castView(view, R.id.id_user_center_content_history_txt, "field 'vUserCenterContentHistoryTxt'");
        view = finder.findRequiredView(source, R.id.id_user_center_btn_living_gif, "field 'vUserCenterLivingGif'");
        target.vUserCenterLivingGif = finder.castView(view, R.id.id_user_center_btn_living_gif, "field 'vUserCenterLivingGif'");
        view = finder.findRequiredView(source, R.id.id_user_center_other_sign, "field 'vUserCenterOtherSign'");
        target.vUserCenterOtherSign = finder.castView(view, R.id.id_user_center_other_sign, "field 'vUserCenterOtherSign'");
        view = finder.findRequiredView(source, R.id.id_user_center_content_contribution_txt, "field 'vUserCenterContentContributionTxt'");
        target.vUserCenterContentContributionTxt = finder.castView(view, R.id.id_user_center_content_contribution_txt, "field 'vUserCenterContentContributionTxt'");
        // The three rank cells are bound one by one, and the fragment fills them in rank order
        // one, two, three.
        view = finder.findRequiredView(source, R.id.id_user_center_multiple_rank_one, "field 'userCenterRankCellViewOne'");
        target.userCenterRankCellViewOne = finder.castView(view, R.id.id_user_center_multiple_rank_one, "field 'userCenterRankCellViewOne'");
        view = finder.findRequiredView(source, R.id.id_user_center_multiple_rank_two, "field 'userCenterRankCellViewTwo'");
        target.userCenterRankCellViewTwo = finder.castView(view, R.id.id_user_center_multiple_rank_two, "field 'userCenterRankCellViewTwo'");
        view = finder.findRequiredView(source, R.id.id_user_center_multiple_rank_three, "field 'userCenterRankCellViewThree'");
        target.userCenterRankCellViewThree = finder.castView(view, R.id.id_user_center_multiple_rank_three, "field 'userCenterRankCellViewThree'");
        // The income, money and level bars each get a field and a handler that opens a web page.
        view = finder.findRequiredView(source, R.id.id_user_center_content_horizontalbar_income, "field 'vUserCenterContentHorizontalbarIncome' and method 'onMyIncomeClick'");
        target.vUserCenterContentHorizontalbarIncome = finder.castView(view, R.id.id_user_center_content_horizontalbar_income, "field 'vUserCenterContentHorizontalbarIncome'");
        ((View)view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                View p0
            ) {
                target.onMyIncomeClick();
            }
        });
        // The field vUserCenterContentHorizontalbarBanli is bound to the money bar id. The id in
        // the @Bind annotation decides which view a field gets, not the field name.
        view = finder.findRequiredView(source, R.id.id_user_center_content_horizontalbar_money, "field 'vUserCenterContentHorizontalbarBanli' and method 'onMyMoneyClick'");
        target.vUserCenterContentHorizontalbarBanli = finder.castView(view, R.id.id_user_center_content_horizontalbar_money, "field 'vUserCenterContentHorizontalbarBanli'");
        ((View)view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                View p0
            ) {
                target.onMyMoneyClick();
            }
        });
        view = finder.findRequiredView(source, R.id.id_user_center_content_horizontalbar_level, "field 'vUserCenterContentHorizontalbarLevel' and method 'onMyLevelClick'");
        target.vUserCenterContentHorizontalbarLevel = finder.castView(view, R.id.id_user_center_content_horizontalbar_level, "field 'vUserCenterContentHorizontalbarLevel'");
        ((View)view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                View p0
            ) {
                target.onMyLevelClick();
            }
        });
        // The settings bar gets no listener here. The fragment attaches its own onClick to it in
        // initView.
        view = finder.findRequiredView(source, R.id.id_user_center_content_horizontalbar_settings, "field 'vUserCenterContentHorizontalSettings'");
        target.vUserCenterContentHorizontalSettings = finder.castView(view, R.id.id_user_center_content_horizontalbar_settings, "field 'vUserCenterContentHorizontalSettings'");
        view = finder.findRequiredView(source, R.id.id_user_center_other_status_container, "field 'vUserCenterOtherStatusContainer'");
        // The fragment declares this field as a plain View, so the found view is stored without
        // castView and any view class is accepted.
        target.vUserCenterOtherStatusContainer = view;
        view = finder.findRequiredView(source, R.id.id_user_center_content_my, "field 'vUserCenterContentMy'");
        // This is also a plain View field, stored directly without a cast.
        target.vUserCenterContentMy = view;
        view = finder.findRequiredView(source, R.id.id_user_center_content_other_btn_living, "field 'vUserCenterOtherBtnLiving' and method 'onLivingClick'");
        // This is a plain View field that also has a handler, so the listener is attached to the
        // uncast view.
        target.vUserCenterOtherBtnLiving = view;
        ((View)view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                View p0
            ) {
                target.onLivingClick();
            }
        });
        view = finder.findRequiredView(source, R.id.id_user_center_btn_attention, "field 'vUserCenterBtnAttention'");
        target.vUserCenterBtnAttention = finder.castView(view, R.id.id_user_center_btn_attention, "field 'vUserCenterBtnAttention'");
        // initView configures the pull-to-zoom scroll view right after binding, so it must be
        // bound before initView runs.
        view = finder.findRequiredView(source, R.id.id_user_center_scrollview, "field 'mPullToZoomScrollViewEx'");
        target.mPullToZoomScrollViewEx = finder.castView(view, R.id.id_user_center_scrollview, "field 'mPullToZoomScrollViewEx'");
        view = finder.findRequiredView(source, R.id.iv_zoom, "field 'vUserCenterZoomView'");
        target.vUserCenterZoomView = finder.castView(view, R.id.iv_zoom, "field 'vUserCenterZoomView'");
        // The logout button has a field because the fragment shows or hides it depending on the
        // host screen.
        view = finder.findRequiredView(source, R.id.id_user_center_content_loginout, "field 'vUserCenterLoginout' and method 'onLoginOutClick'");
        target.vUserCenterLoginout = finder.castView(view, R.id.id_user_center_content_loginout, "field 'vUserCenterLoginout'");
        ((View)view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                View p0
            ) {
                target.onLoginOutClick();
            }
        });
        // This is a click-only binding: the container has no fragment field, so nothing is cast
        // and unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.id_user_center_content_contribution_container, "method 'onContributionClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                View p0
            ) {
                target.onContributionClick();
            }
        });
        // This click-only container forwards to onAttentionContainerClick.
        view = finder.findRequiredView(source, R.id.id_user_center_content_attention_container, "method 'onAttentionContainerClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                View p0
            ) {
                target.onAttentionContainerClick();
            }
        });
        // One handler serves both the own-profile history action and the other-user message
        // action. The fragment chooses between them at click time.
        view = finder.findRequiredView(source, R.id.id_user_center_content_history_container, "method 'onHistoryOrSendMsgClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                View p0
            ) {
                target.onHistoryOrSendMsgClick();
            }
        });
        // This is the last click-only container. Like the other three, it stays out of unbind.
        view = finder.findRequiredView(source, R.id.id_user_center_content_fans_container, "method 'onFansClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                View p0
            ) {
                target.onFansClick();
            }
        });
    }

    /**
     * Nulls every bound field in the same order as bind, so the fragment no longer holds views
     * once its view is gone. Fragment code that touches these fields after unbind sees null, and
     * several fragment methods check a field for null before using it.
     */
    @Override public void unbind(T target) {
        target.vUserCenterTopBack = null;
        target.vUserCenterTopNotice = null;
        target.vTopNoticeNews = null;
        target.vUserCenterHeadUserCover = null;
        target.vUserCenterHeadUserCoverFlag = null;
        target.vUserCenterUserName = null;
        target.vUserCenterGenderIcon = null;
        target.vUserCenterEditIcon = null;
        target.vUserCenterUserId = null;
        target.vUserCenterContentFans = null;
        target.vUserCenterContentAttention = null;
        target.vUserCenterContentHistoryIv = null;
        target.vUserCenterContentHistoryTxt = null;
        target.vUserCenterLivingGif = null;
        target.vUserCenterOtherSign = null;
        target.vUserCenterContentContributionTxt = null;
        target.userCenterRankCellViewOne = null;
        target.userCenterRankCellViewTwo = null;
        target.userCenterRankCellViewThree = null;
        target.vUserCenterContentHorizontalbarIncome = null;
        target.vUserCenterContentHorizontalbarBanli = null;
        target.vUserCenterContentHorizontalbarLevel = null;
        target.vUserCenterContentHorizontalSettings = null;
        target.vUserCenterOtherStatusContainer = null;
        target.vUserCenterContentMy = null;
        target.vUserCenterOtherBtnLiving = null;
        target.vUserCenterBtnAttention = null;
        target.mPullToZoomScrollViewEx = null;
        target.vUserCenterZoomView = null;
        target.vUserCenterLoginout = null;
    }
}
