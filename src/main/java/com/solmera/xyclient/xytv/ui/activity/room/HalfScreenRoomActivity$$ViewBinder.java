/*
 * Looks up each required child view of a half-screen room layout by resource id, stores it in the
 * matching field of the target activity, and attaches debounced click listeners that forward taps
 * to the activity's handler methods. bind must run after the layout is in place and before any of
 * these fields are read; unbind later clears every field that bind set. Both methods write
 * straight into the target's fields, so each field must stay non-private and keep a type
 * compatible with the view found under its id.
 */
package com.solmera.xyclient.xytv.ui.activity.room;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmera.xyclient.xytv.R;

public class HalfScreenRoomActivity$$ViewBinder<T extends HalfScreenRoomActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Works through the ids one at a time, reusing the single local view variable. If any id is
     * absent, findRequiredView throws instead of returning null, so bind either sets every field
     * or stops partway with an exception. The quoted text names the field, and any method, that
     * the id serves, for use in that error message.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // castView converts the found view to the field's declared type and throws if the layout
        // holds a different widget class under this id.
        view = finder.findRequiredView(source, R.id.id_play_container, "field 'videoContainer' and method 'onClickPlayer'");
        target.videoContainer = finder.castView(view, R.id.id_play_container, "field 'videoContainer'");
        // The listener captures the final target, so taps reach this activity instance for as long
        // as the view keeps the listener. Repeated taps within a short window are dropped by the
        // debouncing base class, so rapid double taps invoke the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickPlayer();
            }
        });
        // Plain field bindings with no listener follow; each differs only in id and field name.
        view = finder.findRequiredView(source, R.id.id_play_top_slidtab, "field 'gameRoomTabStrip'");
        target.gameRoomTabStrip = finder.castView(view, R.id.id_play_top_slidtab, "field 'gameRoomTabStrip'");
        view = finder.findRequiredView(source, R.id.id_play_viewpager, "field 'gameRoomViewPager'");
        target.gameRoomViewPager = finder.castView(view, R.id.id_play_viewpager, "field 'gameRoomViewPager'");
        view = finder.findRequiredView(source, R.id.id_play_container_layout, "field 'tabContainer'");
        target.tabContainer = finder.castView(view, R.id.id_play_container_layout, "field 'tabContainer'");
        view = finder.findRequiredView(source, R.id.id_game_tool_container, "field 'rightToolContainer'");
        target.rightToolContainer = finder.castView(view, R.id.id_game_tool_container, "field 'rightToolContainer'");
        // Report, effect and orientation buttons each forward to their own no-argument handler on
        // the activity.
        view = finder.findRequiredView(source, R.id.id_game_report, "field 'reportBtn' and method 'onClickReport'");
        target.reportBtn = finder.castView(view, R.id.id_game_report, "field 'reportBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickReport();
            }
        });
        view = finder.findRequiredView(source, R.id.id_game_effect, "field 'effectBtn' and method 'onClickEffect'");
        target.effectBtn = finder.castView(view, R.id.id_game_effect, "field 'effectBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickEffect();
            }
        });
        view = finder.findRequiredView(source, R.id.id_game_switch_orientation, "field 'switchOrientationBtn' and method 'onClickSwitchOrientation'");
        target.switchOrientationBtn = finder.castView(view, R.id.id_game_switch_orientation, "field 'switchOrientationBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickSwitchOrientation();
            }
        });

        // A second group of bindings starts here, with the back, effect, attention and danmu
        // controls from the landscape tool bars alongside.
        view = finder.findRequiredView(source, R.id.id_game_room_root, "field 'rootView'");
        target.rootView = finder.castView(view, R.id.id_game_room_root, "field 'rootView'");
        view = finder.findRequiredView(source, R.id.id_half_top_land, "field 'topToolContainer'");
        target.topToolContainer = finder.castView(view, R.id.id_half_top_land, "field 'topToolContainer'");
        view = finder.findRequiredView(source, R.id.id_game_back, "field 'backBtn' and method 'onClickBack'");
        target.backBtn = finder.castView(view, R.id.id_game_back, "field 'backBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickBack();
            }
        });
        // This landscape effect button calls the same onClickEffect as effectBtn, so both buttons
        // share one handler and must stay in step if it changes.
        view = finder.findRequiredView(source, R.id.id_half_effect_land, "field 'effectLandBtn' and method 'onClickEffect'");
        target.effectLandBtn = finder.castView(view, R.id.id_half_effect_land, "field 'effectLandBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickEffect();
            }
        });
        view = finder.findRequiredView(source, R.id.id_half_attention_land, "field 'attentionLandBtn' and method 'onClickAttention'");
        target.attentionLandBtn = finder.castView(view, R.id.id_half_attention_land, "field 'attentionLandBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickAttention();
            }
        });
        view = finder.findRequiredView(source, R.id.id_danmu_switch, "field 'danmuSwitchBtn' and method 'onClickSwitchDanmu'");
        target.danmuSwitchBtn = finder.castView(view, R.id.id_danmu_switch, "field 'danmuSwitchBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickSwitchDanmu();
            }
        });

        // The cast is skipped because bottomToolBg is stored as a plain View; if the field is ever
        // narrowed to a subclass, a castView call is needed here.
        view = finder.findRequiredView(source, R.id.id_half_bottom_land, "field 'bottomToolBg'");
        target.bottomToolBg = view;
        view = finder.findRequiredView(source, R.id.id_half_gift_land, "field 'giftLandBtn' and method 'onClickGift'");
        target.giftLandBtn = finder.castView(view, R.id.id_half_gift_land, "field 'giftLandBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickGift();
            }
        });
        // magicView, the vYanhua container and timer, the live status notice, the hot value views
        // and the audience count are bound without listeners, so the activity fills or updates
        // them on its own.
        view = finder.findRequiredView(source, R.id.id_magic_view, "field 'magicView'");
        target.magicView = finder.castView(view, R.id.id_magic_view, "field 'magicView'");
        view = finder.findRequiredView(source, R.id.yanhua_container, "field 'vYanhuaContainer'");
        target.vYanhuaContainer = finder.castView(view, R.id.yanhua_container, "field 'vYanhuaContainer'");
        view = finder.findRequiredView(source, R.id.yanhua_time, "field 'tvYanhuaTime'");
        target.tvYanhuaTime = finder.castView(view, R.id.yanhua_time, "field 'tvYanhuaTime'");
        view = finder.findRequiredView(source, R.id.id_live_status, "field 'liveStatusNoticeView'");
        target.liveStatusNoticeView = finder.castView(view, R.id.id_live_status, "field 'liveStatusNoticeView'");
        view = finder.findRequiredView(source, R.id.id_room_hot, "field 'tvHot'");
        target.tvHot = finder.castView(view, R.id.id_room_hot, "field 'tvHot'");
        view = finder.findRequiredView(source, R.id.id_room_hot_notice_view, "field 'mAddValueNoticeView'");
        target.mAddValueNoticeView = finder.castView(view, R.id.id_room_hot_notice_view, "field 'mAddValueNoticeView'");
        view = finder.findRequiredView(source, R.id.tv_audience_num, "field 'audienceNumTv'");
        target.audienceNumTv = finder.castView(view, R.id.tv_audience_num, "field 'audienceNumTv'");
        // The bag button forwards to onClickBag, and the remind icon bound after it sits beside
        // that button.
        view = finder.findRequiredView(source, R.id.id_half_bag_land, "field 'bagLandBtn' and method 'onClickBag'");
        target.bagLandBtn = finder.castView(view, R.id.id_half_bag_land, "field 'bagLandBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickBag();
            }
        });
        // Last binding; a new view added to the layout needs both a lookup here and a matching
        // null assignment in unbind.
        view = finder.findRequiredView(source, R.id.id_half_bag_remind, "field 'bagLandRemindIv'");
        target.bagLandRemindIv = finder.castView(view, R.id.id_half_bag_remind, "field 'bagLandRemindIv'");
    }

    /**
     * Nulls every field that bind assigned, so the activity stops holding references to its views.
     * Click listeners stay attached to the views themselves, and any read of these fields after
     * unbind throws a NullPointerException.
     */
    @Override public void unbind(T target) {
        // Same order as bind, one line per bound field; bottomToolBg is cleared here too even
        // though bind stored it without a cast.
        target.videoContainer = null;
        target.gameRoomTabStrip = null;
        target.gameRoomViewPager = null;
        target.tabContainer = null;
        target.rightToolContainer = null;
        target.reportBtn = null;
        target.effectBtn = null;
        target.switchOrientationBtn = null;
        target.rootView = null;
        target.topToolContainer = null;
        target.backBtn = null;
        target.effectLandBtn = null;
        target.attentionLandBtn = null;
        target.danmuSwitchBtn = null;
        target.bottomToolBg = null;
        target.giftLandBtn = null;
        target.magicView = null;
        target.vYanhuaContainer = null;
        target.tvYanhuaTime = null;
        target.liveStatusNoticeView = null;
        target.tvHot = null;
        target.mAddValueNoticeView = null;
        target.audienceNumTv = null;
        target.bagLandBtn = null;
        target.bagLandRemindIv = null;
    }
}
