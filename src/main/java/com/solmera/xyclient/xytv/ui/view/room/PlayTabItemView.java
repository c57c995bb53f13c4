/*
 * Renders one tab of the team-up panel for either of two room kinds, chosen by `type`, and turns a
 * KaiheiRecord into one layout per matching state. It also sends join and quit requests as
 * KaiheiManageEvents on the default EventBus. updateView decides visibility and records the local
 * user's 1-based slot in `position`, which the quit click later sends. The two hint bubbles are
 * driven by lazily created TipPresenters. Those presenters call back into getTipImage to find the
 * ImageView to anchor to, and clear unsubscribes them.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.event.KaiheiManageEvent;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;
import com.solmera.xyclient.xytv.net.http.bean.KaiheiBean;
import com.solmera.xyclient.xytv.net.http.bean.KaiheiRecord;
import com.solmera.xyclient.xytv.presenter.TipPresenter;
import com.solmera.xyclient.xytv.ui.bean.GangUpInfoBean;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.ACacheUtils;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.view.TipView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 开黑页面TabView 分类两种显示状态
 */
public class PlayTabItemView extends CustomBaseViewRelative implements TipView {

    private TextView requireTv;
    private RelativeLayout kaiheiToolLayout;

    private TextView joinGroupTv;
    private TextView quitGroupTv;
    private UserGameLevelComposeView userGameLevelComposeView;
    private TextView endTv;
    private TextView notBeginTv;
    private LinearLayout notBeginLayout;
    private ImageView verticalLineIv;
    private ImageView joinTipIv;
    private ImageView groupTipIv;

    /**
     * Set by the ranked in-progress branch of updateView to the 1-based slot of the local user, or
     * 0 when the user is not in the list. The quit click sends it as it stands.
     */
    private int position;//我在队列中的索引
    private int type;//1  5v5  2 排位

    /**
     * Each presenter is created and subscribed on the first call of its show method. Until then it
     * stays null, which is why both hide methods and clear check for null.
     */
    private TipPresenter joinPresenter;
    private TipPresenter groupPresenter;

    /**
     * Also forwards the type to the level view, so this must be called only after initView has
     * bound userGameLevelComposeView. It should also come before updateView, which branches on the
     * stored type.
     */
    public void setType(int type) {
        this.type = type;
        userGameLevelComposeView.setType(type);
    }

    public PlayTabItemView(Context context) {
        super(context);
    }

    public PlayTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayTabItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.view_play_tab_item;
    }

    @Override
    protected void initView() {
        requireTv = (TextView) bindView(R.id.tv_require);
        notBeginLayout = (LinearLayout) bindView(R.id.layout_not_begin_notice);
        notBeginTv = (TextView) bindView(R.id.tv_not_begin_notice);

        kaiheiToolLayout = (RelativeLayout) bindView(R.id.id_kaihei_tool);
        joinGroupTv = (TextView) bindView(R.id.tv_join_group);
        // A join click first dismisses the group hint bubble. It then posts action 1 with the
        // current room type, so the receiver can tell which kind of team-up is meant.
        joinGroupTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击加入按钮,引导气泡消失
                hideGroupTip();

                // 我要开黑
                KaiheiManageEvent event = new KaiheiManageEvent(1);
                event.setType(type);
                EventBus.getDefault().post(event);
            }
        });
        quitGroupTv = (TextView) bindView(R.id.tv_quit_play);
        quitGroupTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 退出开黑
                KaiheiManageEvent event = new KaiheiManageEvent(2);
                // Action 2 carries `position` as last computed by updateView. A stale or 0 value
                // is sent unchanged.
                event.setPosition(position);
                EventBus.getDefault().post(event);
            }
        });
        verticalLineIv = (ImageView) bindView(R.id.id_vertical_line);
        userGameLevelComposeView = (UserGameLevelComposeView) bindView(R.id.id_level_compose_left);
        endTv = (TextView) bindView(R.id.tv_kaihei_end);
        joinTipIv = (ImageView) bindView(R.id.id_kaihei_tip_join);
        groupTipIv = (ImageView) bindView(R.id.id_kaihei_tip_group);
    }

    /**
     * Only types 2 and 1 are handled; any other type leaves the views untouched. Within ranked
     * (type 2), only states 0, 1 and 2 have a case, so states 3 and 4 also change nothing for that
     * type.
     */
    public void updateView(KaiheiRecord kaiheiRecord) {
        // 房间对接等级 : 1.5V5竞技匹配房 2.排位赛
        if (kaiheiRecord == null) return;
        if (type == 2) {
            switch (kaiheiRecord.getState()) {
                case 0:
                    // 停止匹配
                    requireTv.setVisibility(View.INVISIBLE);
                    notBeginLayout.setVisibility(View.VISIBLE);
                    notBeginTv.setText(R.string.stop_recruit_msg);
                    kaiheiToolLayout.setVisibility(View.INVISIBLE);
                    userGameLevelComposeView.setVisibility(View.INVISIBLE);
                    endTv.setVisibility(View.GONE);
                    joinTipIv.setVisibility(View.GONE);
                    groupTipIv.setVisibility(View.GONE);
                    break;
                case 1:
                    // 未开始匹配
                    requireTv.setVisibility(View.VISIBLE);
                    notBeginLayout.setVisibility(View.GONE);
                    kaiheiToolLayout.setVisibility(View.INVISIBLE);
                    userGameLevelComposeView.setVisibility(View.VISIBLE);
                    userGameLevelComposeView.updateView(kaiheiRecord.getList());
                    endTv.setVisibility(View.GONE);
                    joinTipIv.setVisibility(View.GONE);
                    groupTipIv.setVisibility(View.GONE);

                    // In the not-started state the join hint is requested unconditionally, subject
                    // to the first-time check inside showJoinTip.
                    showJoinTip();
                    break;
                case 2:
                    // 正在匹配
                    joinTipIv.setVisibility(View.GONE);
                    groupTipIv.setVisibility(View.GONE);

                    requireTv.setVisibility(View.VISIBLE);
                    notBeginLayout.setVisibility(View.GONE);

                    boolean isHaveMe = false;
                    boolean isHasCanUnLoginPosition = false;

                    // A null or empty member list counts as having an open slot, so the join hint
                    // is requested. Otherwise the scan marks an open slot for any entry with an
                    // empty uid and stops at the first entry matching the local user.
                    if (kaiheiRecord.getList() != null && kaiheiRecord.getList().size() != 0) {
                        List<KaiheiBean> kaiheiBeanList = kaiheiRecord.getList();
                        FOR:
                        for (int i = 0, len = kaiheiBeanList.size(); i < len; i++) {
                            KaiheiBean kaiheiBean = kaiheiBeanList.get(i);
                            if (StringUtils.isEmpty(kaiheiBean.getUid())) {
                                isHasCanUnLoginPosition = true;
                            } else if (StringUtils.aEqualsb(kaiheiBean.getUid(), LocalUserInfo.getUserInfo().getUid())) {
                                isHaveMe = true;
                                // Stored as i + 1, so it is 1-based. For example, with the list
                                // [uidA, "", me], index 1 sets the open-slot flag, then index 2
                                // matches and gives position 3.
                                position = i + 1;
                                break FOR;
                            }
                        }
                    } else {
                        isHasCanUnLoginPosition = true;
                    }

                    userGameLevelComposeView.setVisibility(View.VISIBLE);
                    userGameLevelComposeView.updateView(kaiheiRecord.getList());
                    endTv.setVisibility(View.GONE);              // 是否显示"结束"或"取消"图标

                    if (isHaveMe) {
                        // Once the user is already queued, the join hint is suppressed even if an
                        // open slot was seen earlier in the scan. In the example above, the flag
                        // set at index 1 is cleared here.
                        isHasCanUnLoginPosition = false;
                        kaiheiToolLayout.setVisibility(View.VISIBLE);
                        joinGroupTv.setVisibility(View.VISIBLE);
                        quitGroupTv.setVisibility(View.VISIBLE);
                        verticalLineIv.setVisibility(View.VISIBLE);
                    } else {
                        // Reset so a quit click from a user not in the queue carries 0 rather than
                        // an old slot.
                        position = 0;
                        kaiheiToolLayout.setVisibility(View.INVISIBLE);
                    }

                    // 是否展示"我要开黑"提示气泡
                    if (isHasCanUnLoginPosition) {
                        showJoinTip();
                    }
                    break;
            }

        } else if (type == 1) {

            // 不显示"我要开黑"提示气泡
            joinTipIv.setVisibility(View.GONE);
            groupTipIv.setVisibility(View.GONE);

            // For 5v5 (type 1) both hint bubbles are hidden in every state, and this branch never
            // updates `position`.
            switch (kaiheiRecord.getState()) {

                //正在匹配
                case 2:
                    requireTv.setVisibility(View.VISIBLE);
                    notBeginLayout.setVisibility(View.GONE);

                    boolean isHaveMe = false;
                    // 是否存在我自己
                    if (kaiheiRecord.getList() != null) {
                        for (KaiheiBean kaiheiBean : kaiheiRecord.getList()) {
                            if (StringUtils.aEqualsb(kaiheiBean.getUid(), LocalUserInfo.getUserInfo().getUid())) {
                                isHaveMe = true;
                                break;
                            }
                        }
                    }
                    if (isHaveMe) {
                        kaiheiToolLayout.setVisibility(View.VISIBLE);
                        joinGroupTv.setVisibility(View.VISIBLE);
                        // Unlike ranked, a queued user here sees only the join button; the quit
                        // button and its divider are hidden.
                        quitGroupTv.setVisibility(View.GONE);
                        verticalLineIv.setVisibility(View.GONE);
                    } else {
                        kaiheiToolLayout.setVisibility(View.INVISIBLE);
                    }

                    userGameLevelComposeView.setVisibility(View.VISIBLE);
                    userGameLevelComposeView.updateView(kaiheiRecord.getList());
                    endTv.setVisibility(View.GONE);
                    break;

                //匹配成功
                case 3:
                    // Matched (3) and cancelled (4) share the same layout and differ only in the
                    // string shown by endTv.
                    requireTv.setVisibility(View.VISIBLE);
                    notBeginLayout.setVisibility(View.GONE);
                    kaiheiToolLayout.setVisibility(View.INVISIBLE);
                    userGameLevelComposeView.setVisibility(View.VISIBLE);
                    userGameLevelComposeView.updateView(kaiheiRecord.getList());
                    endTv.setVisibility(View.VISIBLE);
                    endTv.setText(R.string.kaihei_end);
                    break;

                case 1:
                    // 未开始匹配
                    requireTv.setVisibility(View.VISIBLE);
                    notBeginLayout.setVisibility(View.GONE);
                    kaiheiToolLayout.setVisibility(View.INVISIBLE);
                    userGameLevelComposeView.setVisibility(View.VISIBLE);
                    userGameLevelComposeView.updateView(kaiheiRecord.getList());
                    endTv.setVisibility(View.GONE);
                    break;

                //停止匹配
                case 0:
                    requireTv.setVisibility(View.INVISIBLE);
                    notBeginLayout.setVisibility(View.VISIBLE);
                    notBeginTv.setText(R.string.kaihei_unavailable_notice);
                    kaiheiToolLayout.setVisibility(View.INVISIBLE);
                    userGameLevelComposeView.setVisibility(View.INVISIBLE);
                    endTv.setVisibility(View.GONE);
                    break;

                //匹配被取消
                case 4:
                    requireTv.setVisibility(View.VISIBLE);
                    notBeginLayout.setVisibility(View.GONE);
                    kaiheiToolLayout.setVisibility(View.INVISIBLE);
                    userGameLevelComposeView.setVisibility(View.VISIBLE);
                    userGameLevelComposeView.updateView(kaiheiRecord.getList());
                    endTv.setVisibility(View.VISIBLE);
                    endTv.setText(R.string.kaihei_cancel);
                    break;
            }
        }
    }

    /**
     * 显示"我要开黑提示"气泡
     */
    private void showJoinTip() {
        // The key is marked before showing, so the bubble is requested only while ACacheUtils
        // still reports the key as first-time. Later calls do nothing, including presenter
        // creation.
        if (ACacheUtils.isFirstTime("kaihei_join_key")) {
            ACacheUtils.setFirstTime("kaihei_join_key");
            if (joinPresenter == null) {
                joinPresenter = new TipPresenter(this);
                joinPresenter.subscribe(R.id.id_kaihei_tip_join);
            }
            joinPresenter.showTip();
        }
    }

    /**
     * 隐藏"我要开黑提示"气泡
     */
    public void hideJoinTip() {
        if (joinPresenter != null) {
            joinPresenter.hideTip();
        }
    }

    /**
     * 显示"组队提示"气泡
     */
    public void showGroupTip() {
        // Follows the same first-time-key pattern as showJoinTip but uses its own key and
        // presenter. This method is public, so the caller decides when the group hint appears.
        if (ACacheUtils.isFirstTime("kaihei_group_key")) {
            ACacheUtils.setFirstTime("kaihei_group_key");
            if (groupPresenter == null) {
                groupPresenter = new TipPresenter(this);
                groupPresenter.subscribe(R.id.id_kaihei_tip_group);
            }
            groupPresenter.showTip();
        }
    }

    /**
     * Does nothing if showGroupTip never created the presenter.
     */
    public void hideGroupTip() {
        if (groupPresenter != null) {
            groupPresenter.hideTip();
        }
    }

    public void updateRequire(GangUpInfoBean gangUpInfoBean) {
        if (gangUpInfoBean == null) return;
        String areaName = StringUtils.getAreaName(getContext(), gangUpInfoBean.getGame_area());
        // The min and max levels arrive as strings and are parsed with Integer.parseInt. A null or
        // non-numeric value throws NumberFormatException before the text is set.
        String lowLevelName = StringUtils.getLevelName(getContext(), Integer.parseInt(gangUpInfoBean.getMin_level()));
        String highLevelName = StringUtils.getLevelName(getContext(), Integer.parseInt(gangUpInfoBean.getMax_level()));
        // The kaihei_require format takes three arguments, in the order area, lowest level name,
        // highest level name.
        requireTv.setText(String.format(getResources().getString(R.string.kaihei_require), areaName, lowLevelName, highLevelName));
    }

    /**
     * 清除数据
     */
    public void clear() {
        // Unsubscribes whichever presenters exist but leaves the fields set.
        if (joinPresenter != null) {
            joinPresenter.unSubscribe();
        }
        if (groupPresenter != null) {
            groupPresenter.unSubscribe();
        }
    }

    @Override
    public ImageView getTipImage(int resId) {
        // 用于PopupWindow绑定所依赖的View
        ImageView tipView = null;
        // Called by TipPresenter with the id passed to subscribe. Only the two ids used in
        // showJoinTip and showGroupTip map to views; any other id throws AssertionError.
        switch (resId) {
            case R.id.id_kaihei_tip_join:
                tipView = joinTipIv;
                break;
            case R.id.id_kaihei_tip_group:
                tipView = groupTipIv;
                break;
            default:
                throw new AssertionError("Cannot happen.");
        }
        return tipView;
    }
}
