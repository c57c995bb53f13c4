/*
 * Shows one seat in a game or ranking lineup: a ringed avatar with a nickname and level label, or
 * an empty placeholder. updateView(KaiheiBean) stores the bean, then either fills the seat or
 * calls clearView. A bean counts as empty when it is null or its uid is empty. The click listener
 * reads the same stored bean together with type, position and containsUser. An empty seat of type
 * 2 posts a KaiheiJoinEvent, and a filled seat posts a ClickUserEvent, both on the default
 * EventBus.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.event.ClickUserEvent;
import com.solmera.xyclient.xytv.core.event.KaiheiJoinEvent;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewLinear;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.KaiheiBean;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.DensityUtils;
import com.solmera.xyclient.xytv.utils.SelectorFactory;
import com.solmera.xyclient.xytv.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * @描述：用户游戏|排位段位视图
 */
public class UserGameLevelView extends CustomBaseViewLinear {

    // UI
    private ImageView headBgIv;
    private SimpleDraweeView headIv;
    private ImageView defaultIv;
    private TextView nicknameTv;
    private TextView levelTv;
    // VARIABLE
    private KaiheiBean kaiheiBean;
    private int position;
    private int type;
    private boolean containsUser;

    /**
     * Only copied into the KaiheiJoinEvent when an empty seat is clicked; it does not affect
     * drawing.
     */
    public void setContainsUser(boolean containsUser) {
        this.containsUser = containsUser;
    }

    /**
     * Type 2 changes how an empty seat looks and lets it post join events. It is read when
     * clearView runs and when a click happens, so set it before updateView or clearView.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Seat index passed on in the KaiheiJoinEvent.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public UserGameLevelView(Context context) {
        super(context);
    }

    public UserGameLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserGameLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.view_user_game_level;
    }

    @Override
    protected void initView() {
        headBgIv = (ImageView) bindView(R.id.id_play_head_bg);
        headIv = (SimpleDraweeView) bindView(R.id.id_play_head_cover);
        defaultIv = (ImageView) bindView(R.id.id_play_head_level_default);
        nicknameTv = (TextView) bindView(R.id.id_play_nickname);
        levelTv = (TextView) bindView(R.id.id_play_level);
        // The listener reads the fields when the click happens, so it always follows the latest
        // updateView and setter calls.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isKaiheiBeanInvalid()) {
                    // An empty seat of any other type ignores clicks.
                    if (type == 2) {
                        KaiheiJoinEvent kaiheiJoinEvent = new KaiheiJoinEvent();
                        kaiheiJoinEvent.setContainsUser(containsUser);
                        kaiheiJoinEvent.setPosition(position);
                        EventBus.getDefault().post(kaiheiJoinEvent);
                    }
                } else {
                    // Only uid and nickname are copied into the Anchor sent with the event.
                    Anchor anchor = new Anchor();
                    anchor.setUid(kaiheiBean.getUid());
                    anchor.setNickname(kaiheiBean.getUsername());
                    ClickUserEvent clickUserEvent = new ClickUserEvent(anchor);
                    EventBus.getDefault().post(clickUserEvent);
                }
            }
        });
    }

    /**
     * The draw path and the click path both use this test, so what the seat shows always matches
     * how it reacts to a click.
     */
    private boolean isKaiheiBeanInvalid() {
        return kaiheiBean == null || StringUtils.isEmpty(kaiheiBean.getUid());
    }

    /**
     * 绘制视图
     */
    public void updateView(KaiheiBean kaiheiBean) {
        this.kaiheiBean = kaiheiBean;
        if (isKaiheiBeanInvalid())
            clearView();
        else {
            String level = StringUtils.getLevelName(getContext(), kaiheiBean.getLevel());
            // Checked is true only when this seat's uid equals the logged-in user's uid; that seat
            // gets the app_base_color_p ring, and others get no stroke colour (0).
            boolean checked = StringUtils.aEqualsb(kaiheiBean.getUid(), LocalUserInfo.getUserInfo().getUid());
            updateView(kaiheiBean.getUserface(), kaiheiBean.getUsername(), level, checked);
        }
    }

    private void updateView(String headUrl, String nickname, String level, boolean checked) {
        // Makes the view visible again in case hideView was called earlier; clearView and
        // showHeadIcon do the same.
        setVisibility(VISIBLE);
        // 头像背景图选择器
        headBgIv.setImageDrawable(SelectorFactory.newShapeSelector().setShape(GradientDrawable.OVAL)
                .setStrokeWidth(DensityUtils.dp2px(getContext(), 1)).setDefaultBgColor(getResources().getColor(R.color.play_level_bg))
                .setDefaultStrokeColor(checked ? getResources().getColor(R.color.app_base_color_p) : 0).create());
        // The placeholder icon is hidden whenever a real avatar is shown.
        defaultIv.setVisibility(GONE);
        // 头像图
        headIv.setVisibility(VISIBLE);
        ImageLoader.loadImg(headIv, headUrl);
        // 用户昵称
        nicknameTv.setVisibility(VISIBLE);
        // A null nickname or level is shown as empty text rather than passed to setText.
        nicknameTv.setText(nickname == null ? "" : nickname);
        // 用户段位
        levelTv.setVisibility(VISIBLE);
        levelTv.setText(level == null ? "" : level);
    }

    /**
     * 仅显示头像
     */
    public void showHeadIcon() {
        setVisibility(VISIBLE);
        // 头像背景图选择器
        headBgIv.setImageDrawable(SelectorFactory.newShapeSelector().setShape(GradientDrawable.OVAL)
                .setStrokeWidth(DensityUtils.dp2px(getContext(), 1)).setDefaultStrokeColor(getResources().getColor(R.color.app_base_color_p)).create());
        defaultIv.setVisibility(GONE);
        // 头像图
        headIv.setVisibility(VISIBLE);
        // The avatar comes from the local user info, not from the stored bean, so clicks still
        // follow the last bean given to updateView.
        ImageLoader.loadImg(headIv, LocalUserInfo.getUserInfo().getHead());
        // 用户昵称
        nicknameTv.setVisibility(INVISIBLE);
        // 用户段位
        levelTv.setVisibility(INVISIBLE);
    }

    /**
     * 清除视图
     */
    public void clearView() {
        setVisibility(VISIBLE);
        // Type 2 gives a transparent fill (0), an app_base_color ring and the ico_play_position_on
        // icon. Any other type gives a play_level_bg fill, a grey ring and ico_play_position.
        headBgIv.setImageDrawable(SelectorFactory.newShapeSelector().setShape(GradientDrawable.OVAL)
                .setStrokeWidth(DensityUtils.dp2px(getContext(), 1)).setDefaultBgColor(type == 2 ? 0 : getResources().getColor(R.color.play_level_bg))
                .setDefaultStrokeColor(type == 2 ? getResources().getColor(R.color.app_base_color) : getResources().getColor(R.color.grey)).create()
        );
        // 默认头像
        defaultIv.setVisibility(VISIBLE);
        defaultIv.setImageResource(type == 2 ? R.drawable.ico_play_position_on : R.drawable.ico_play_position);
        // 头像图
        headIv.setVisibility(GONE);
        ImageLoader.loadImg(headIv, null);
        // 用户昵称
        nicknameTv.setVisibility(INVISIBLE);
        // 用户段位
        levelTv.setVisibility(INVISIBLE);
    }

    /**
     * GONE removes the seat from layout, not just from sight; any of the draw methods makes it
     * visible again.
     */
    public void hideView() {
        setVisibility(GONE);
    }
}
