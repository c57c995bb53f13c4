/*
 * Shows one user's profile header in the user center: name, id, gender icon, admin or official
 * label, avatar with vip-level flag, follow and fan counts, and the top three contributors. The
 * user arrives in the argument bundle in onCreate. Ending a pull-to-zoom gesture calls
 * refreshUserInfo, whose network callbacks feed updateUserinfo and the three rank slots.
 * updateUserinfo compares the new data with the previous userInfo to avoid reloading unchanged
 * images, and only then replaces it. The four click handlers log a statistics event and open list
 * screens for the shown uid.
 */
package com.solmera.xyclient.xytv.ui.fragment.usercenter;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.ecloud.pulltozoomview.PullToZoomBase;
import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.SrvConfigWrapper;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.event.UpdateFromPayEvent;
import com.solmera.xyclient.xytv.core.statistical.StatisticalWrapper;
import com.solmera.xyclient.xytv.framework.fragment.BaseFragment;
import com.solmera.xyclient.xytv.manager.UserManager;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.ContributePageHead;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.RankItem;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.user.UserInfo;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**********************************************************
 * 用户中心基类Fragment
 **********************************************************
 */
public class BaseUserFragment extends BaseFragment implements PullToZoomBase.OnPullZoomListener {
    /**
     * The view fields are filled by the view binder after the layout is inflated and set back to
     * null by its unbind, so asynchronous callbacks test one of them before updating the screen.
     */
    @Bind(R.id.id_user_center_head_cover)
    protected SimpleDraweeView vHeadCover;
    @Bind(R.id.id_user_center_head_cover_flag)
    protected ImageView ivHeadFlag;
    @Bind(R.id.id_user_center_christmas_theme_hat)
    protected ImageView ivHeadHat;
    
    @Bind(R.id.id_user_center_user_name)
    protected TextView tvName;
    @Bind(R.id.id_user_center_userid)
    protected TextView tvId;
    @Bind(R.id.id_user_center_attention)
    protected TextView tvAttentions;
    @Bind(R.id.id_user_center_fans)
    protected TextView tvFans;
    @Bind(R.id.id_user_center_history_txt)
    protected TextView tvHistory;
    @Bind(R.id.id_user_center_history_iv)
    protected ImageView ivHistory;
    
    @Bind(R.id.id_user_center_rank_cover_one)
    protected SimpleDraweeView vRankCoverOne;
    @Bind(R.id.id_user_center_rank_cover_one_flag)
    ImageView vRankFlagOne;
    @Bind(R.id.id_user_center_rank_cover_two)
    protected SimpleDraweeView vRankCoverTwo;
    @Bind(R.id.id_user_center_rank_cover_two_flag)
    protected ImageView vRankFlagTwo;
    @Bind(R.id.id_user_center_rank_cover_three)
    protected SimpleDraweeView vRankCoverThree;
    @Bind(R.id.id_user_center_rank_cover_three_flag)
    protected ImageView vRankFlagThree;
    @Bind(R.id.id_user_center_user_sex)
    protected ImageView vSex;
    
    @Bind(R.id.id_user_center_user_label)
    protected ImageView vLabel;
    
    @Bind(R.id.id_user_center_scrollview)
    protected PullToZoomScrollViewEx mPullToZoomScrollViewEx;
    
    
    /**
     * Each request and click handler reads the uid from this object; updateUserinfo replaces it
     * with the latest server copy after every successful load.
     */
    protected UserInfo userInfo; //该界面当前展现的用户信息
    protected Anchor anchorInfo;//该界面当前展现的演播室主播信息
    
    /**
     * Reads the displayed user from the arguments under the key "xy_object". Without arguments
     * userInfo stays null, and refreshUserInfo and getUsersInfo then do nothing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userInfo = (UserInfo) bundle.getSerializable("xy_object");
            Log.i(TAG, "userInfo == " + userInfo.toString());
        }
    }
    
    /**
     * Registers this fragment as the pull-zoom listener, so releasing a pull-down triggers
     * onPullZoomEnd. It also gives all three rank slots the same fallback image and vip level 0,
     * the values the rank callback uses for empty slots.
     */
    @Override
    protected void initView() {
        super.initView();
        mPullToZoomScrollViewEx.setEnablePullDown(true);
        mPullToZoomScrollViewEx.setOnPullZoomListener(this);
        ImageLoader.loadImg(vRankCoverOne, "res://com.solmera.xyclient.xytv/2131165983");
        ImageLoader.loadImg(vRankCoverTwo, "res://com.solmera.xyclient.xytv/2131165983");
        ImageLoader.loadImg(vRankCoverThree, "res://com.solmera.xyclient.xytv/2131165983");
        ImageLoader.loadVipLevelImg(vRankFlagOne, 0);
        ImageLoader.loadVipLevelImg(vRankFlagTwo, 0);
        ImageLoader.loadVipLevelImg(vRankFlagThree, 0);
    }
    
    @Override
    protected void initData() {
        super.initData();
    }
    
    @Override
    public void setFragmentVisible(boolean isFirstVisible, boolean isVisible) {
        super.setFragmentVisible(isFirstVisible, isVisible);
        if (!StringUtils.isEmpty(userInfo.getUid()) && StringUtils.aEqualsb(userInfo.getUid(), 0)) {
            
        }
    }
    
    /**
     * 刷新用户数据
     */
    protected void refreshUserInfo() {
        if (userInfo != null) {
            //获取用户信息
            getUsersInfo();
            //获取用户排行榜
            getUsersRankList();
            //直播和历史状态
            UserManager.getInstance().getUserStatusInfo(userInfo.getUid(), LocalUserInfo.getUserInfo().getUid());
        }
    }
    
    /**
     * 更新用户信息
     */
    protected void updateUserinfo(UserInfo refreshUserInfo, boolean needReload) {
        // A null tvName means the views were unbound before the response arrived, so the whole
        // update, including the userInfo swap, is skipped.
        if (refreshUserInfo != null && tvName != null) {
            tvName.setText(refreshUserInfo.getNickname());
            ImageLoader.getInstance().loadGenderIcon(vSex, refreshUserInfo.getSex());
            // Super admin takes priority over official; a user with neither flag gets the label
            // hidden so a label from a previously shown user does not remain.
            if (UserManager.isSuperAdmin(refreshUserInfo.getIs_manager())) {
                vLabel.setVisibility(View.VISIBLE);
                ImageLoader.loadImg(vLabel, R.drawable.superadmin_icon);
            } else if (UserManager.isOffical(refreshUserInfo.getUser_tag())) {
                vLabel.setVisibility(View.VISIBLE);
                ImageLoader.loadImg(vLabel, R.drawable.offical_icon);
            } else {
                vLabel.setVisibility(View.GONE);
            }
            // For example, with needReload false and the same head URL as before, the avatar
            // request is skipped. This comparison reads the old userInfo, so the assignment at the
            // end must stay last.
            if (needReload || !StringUtils.aEqualsb(userInfo.getHead(), refreshUserInfo.getHead())) {
                ImageLoader.loadImg(vHeadCover, refreshUserInfo.getHead());
            }
            if (needReload || userInfo.getViplevel() != refreshUserInfo.getViplevel()) {
                ImageLoader.loadVipLevelImg(ivHeadFlag, refreshUserInfo.getViplevel());
            }
            // Only ever makes the hat visible; nothing here hides it again when themType changes.
            if (1 == SrvConfigWrapper.themType) {
                ivHeadHat.setVisibility(View.VISIBLE);
            }
            // An empty usernum leaves the id text as it was instead of formatting an empty value.
            if (!StringUtils.isEmpty(refreshUserInfo.getUsernum())) {
                tvId.setText(String.format(getContext().getText(R.string.user_center_id).toString(), refreshUserInfo.getUsernum()));
            }
            // Negative counts are clamped to zero on the object itself, for example fans of -3
            // become 0, so the stored userInfo also holds the clamped values.
            refreshUserInfo.setFans(Math.max(0, refreshUserInfo.getFans()));
            refreshUserInfo.setFollow(Math.max(0, refreshUserInfo.getFollow()));
            tvFans.setText("" + refreshUserInfo.getFans());
            tvAttentions.setText("" + refreshUserInfo.getFollow());
            userInfo = refreshUserInfo;
        }
        
    }
    
    /**
     * 初始化直播状态
     */
    protected void initLiveLife() {
        
    }
    
    /**
     * 更新主播状态信息
     */
    protected void updateUserStatus(Anchor anchor) {
        
    }
    
    
    /**
     * 获取用户基本信息
     */
    protected void getUsersInfo() {
        if (userInfo != null) {
            Map<String, String> params = new HashMap<>();
            params.put("uid", userInfo.getUid());
            RestClient.getInstance().get(UrlConfig.GET_USERINFO, params, new HttpHeadResponse<UserInfo>(UserInfo.class) {
                @Override
                public void onFailure(Exception e) {
                    BaseUserFragment.this.error(-1000, null);
                }
                
                @Override
                public void onSuccess(int pos, HttpHead<UserInfo> basejson) {
                    if (null != basejson) {
                        if (0 == basejson.getErrcode()) {
                            UserInfo refreshUserInfo = basejson.getData();
                            if (refreshUserInfo != null) {
                                // When the profile belongs to the logged-in user, the locally
                                // stored user is updated as well, before the header is redrawn.
                                if (LocalUserInfo.getInstance().isMy(refreshUserInfo.getUid())) {//更新当前登录用户属性
                                    LocalUserInfo.getInstance().updateUserInfo(basejson.getData());
                                    LocalUserInfo.getInstance().setUpdateWithoutFlag(8);
                                    if (refreshUserInfo.getMoney() != LocalUserInfo.getUserInfo().getMoney()) {
                                        EventBus.getDefault().post(new UpdateFromPayEvent(2));//发送通知刷新首页我钻石数显示
                                    }
                                }
                                // Passes false so the avatar and vip flag reload only when they
                                // differ from the previous userInfo.
                                updateUserinfo(refreshUserInfo, false);
                            }
                        }
                    } else {
                        BaseUserFragment.this.error(-2001, null);
                    }
                    
                }
            });
        }
    }
    
    
    /**
     * 用户土豪排名
     */
    protected void getUsersRankList() {
        Map<String, String> params = new HashMap<>();
        params.put("room_uid", userInfo.getUid());
        params.put("type", "0");//贡献值榜单
        params.put("page", "1");//第一页
        params.put("psize", "3");//展示前3个
        RestClient.getInstance().get(UrlConfig.RANK_CONTRIBUTION, params, new HttpHeadResponse<ContributePageHead>(ContributePageHead.class) {
            @Override
            public void onFailure(Exception e) {
            }
            
            @Override
            public void onSuccess(int pos, HttpHead<ContributePageHead> rankingDataJson) {
                if (null != rankingDataJson) {
                    // A null vRankCoverOne means the views were unbound, so the result is dropped;
                    // error is still reported only for a nonzero errcode.
                    if (0 == rankingDataJson.getErrcode() && null != vRankCoverOne) {
                        ContributePageHead pageItem = rankingDataJson.getData();
                        List<RankItem> rankItems = null;
                        // The rank field is a JSON array string parsed with fastjson; it is parsed
                        // only when pnum is positive and the string is non-empty, otherwise the
                        // list stays empty.
                        if (pageItem != null && pageItem.getPnum() > 0 && !StringUtils.isEmpty(pageItem.getRank())) {
                            rankItems = JSON.parseArray(pageItem.getRank(), RankItem.class);
                        }
                        // An empty list makes every slot below use its fallback, so stale
                        // contributors from an earlier load are cleared.
                        if (rankItems == null) {
                            rankItems = new ArrayList<>();
                        }
                        // For example, with two items, slots one and two show their heads and vip
                        // levels, and slot three gets the fallback image and level 0.
                        int countSize = rankItems.size();
                        ImageLoader.loadImg(vRankCoverOne, countSize > 0 ? rankItems.get(0).getHead() : "res://com.solmera.xyclient.xytv/2131165983");
                        ImageLoader.loadImg(vRankCoverTwo, countSize > 1 ? rankItems.get(1).getHead() : "res://com.solmera.xyclient.xytv/2131165983");
                        ImageLoader.loadImg(vRankCoverThree, countSize > 2 ? rankItems.get(2).getHead() : "res://com.solmera.xyclient.xytv/2131165983");
                        ImageLoader.loadVipLevelImg(vRankFlagOne, countSize > 0 ? rankItems.get(0).getViplevel() : 0);
                        ImageLoader.loadVipLevelImg(vRankFlagTwo, countSize > 1 ? rankItems.get(1).getViplevel() : 0);
                        ImageLoader.loadVipLevelImg(vRankFlagThree, countSize > 2 ? rankItems.get(2).getViplevel() : 0);
                    } else if (0 != rankingDataJson.getErrcode()) {
                        BaseUserFragment.this.error(rankingDataJson.getErrcode(), null);
                    }
                    
                }
            }
        });
    }
    
    /**
     * On your own profile this opens the swipe-menu list with 0; for another user it opens the
     * user list with type 1 for that uid.
     */
    @OnClick(R.id.id_user_center_content_attention_container)
    public void onAttentionContainerClick() {
        StatisticalWrapper.getInstance().onEvent(getContext(), "MyFollow");
        if (LocalUserInfo.getInstance().isMy(userInfo.getUid())) {
            ToActivity.toSwipeMenuListActivity(getActivity(), 0);
        } else {
            Log.i(TAG, "onAttentionContainerClick==uesrid= " + userInfo.getUid());
            ToActivity.toUserListActivity(getContext(), 1, userInfo.getUid());
        }
    }
    
    @OnClick(R.id.id_user_center_content_fans_container)
    public void onFansClick() {
        StatisticalWrapper.getInstance().onEvent(getContext(), "MyFans");
        ToActivity.toFansListActivity(getContext(), userInfo.getUid());
    }
    
    
    /**
     * Only the statistics event name depends on whether the profile is your own; both cases open
     * the contribution screen with the full userInfo.
     */
    @OnClick(R.id.id_user_center_content_contribution_container)
    public void onContributionClick() {
        if (LocalUserInfo.getInstance().isMy(userInfo.getUid())) {
            StatisticalWrapper.getInstance().onEvent(getContext(), "DevoteInMine");
        } else {
            StatisticalWrapper.getInstance().onEvent(getContext(), "DevoteInOther");
        }
        ToActivity.toContributeActivity(getActivity(), userInfo);
    }
    
    /**
     * Opens the same user list screen as the attention handler, with type 2 instead of 1.
     */
    @OnClick(R.id.id_user_center_content_history_container)
    public void onHistoryClick() {
        Log.i(TAG, "onHistoryClick==uesrid= " + userInfo.getUid());
        StatisticalWrapper.getInstance().onEvent(getContext(), "MyHistory");
        ToActivity.toUserListActivity(getContext(), 2, userInfo.getUid());
    }
    
    
    /**
     * Intentionally empty; only the end of a pull triggers a refresh.
     */
    @Override
    public void onPullZooming(int newScrollValue) {
        
    }
    
    /**
     * Releasing the pull-down reloads the profile, the rank list and the status of the shown user.
     */
    @Override
    public void onPullZoomEnd() {
        refreshUserInfo();
    }
    
}
