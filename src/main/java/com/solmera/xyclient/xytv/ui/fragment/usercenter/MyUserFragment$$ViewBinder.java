/*
 * Connects MyUserFragment's fields and click handlers to the views of its layout through
 * ButterKnife, and clears those fields again. bind first runs the parent binder for the base
 * class. It then looks up each view by resource id in source and stores the row views on the
 * target, casting the bar rows to HorizontalBarView. Each clickable view gets a listener that
 * forwards the click to the matching target method. unbind also runs the parent binder first, then
 * nulls the same eleven fields.
 */
package com.solmera.xyclient.xytv.ui.fragment.usercenter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.ui.view.HorizontalBarView;

public class MyUserFragment$$ViewBinder<T extends MyUserFragment> extends BaseUserFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent binder runs before any lookup here, so the base-class bindings are in place
        // before the subclass fields are assigned.
        super.bind(finder, target, source);
        View view;
        // findRequiredView throws an exception when the id is absent from source, and the quoted
        // description only appears in that error message. Every id below must therefore exist in
        // the inflated layout.
        view = (View) finder.findRequiredView(source, R.id.id_user_center_horizontalbar_live_life_top, "field 'vLineTop'");
        target.vLineTop = view;
        view = (View) finder.findRequiredView(source, R.id.id_user_center_horizontalbar_live_life_bottom, "field 'vLifeLineBottom'");
        target.vLifeLineBottom = view;
        view = (View) finder.findRequiredView(source, R.id.id_user_center_horizontalbar_message, "field 'vMessage' and method 'onMsgCenterClick'");
        // castView checks that the found view really is a HorizontalBarView. If the layout uses
        // another widget for this id, it throws here with the field description instead of failing
        // later when the field is used.
        target.vMessage = (HorizontalBarView) finder.castView(view, R.id.id_user_center_horizontalbar_message, "field 'vMessage'");
        // DebouncingOnClickListener drops further clicks until the current one has been
        // dispatched, and that gate is shared by all such listeners. A quick double tap on any row
        // therefore reaches the target method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // target is captured as final, so the listener keeps calling into this fragment
                // instance for as long as the view holds the listener.
                target.onMsgCenterClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.id_user_center_horizontalbar_vip, "field 'vVip' and method 'onVipClick'");
        target.vVip = (HorizontalBarView) finder.castView(view, R.id.id_user_center_horizontalbar_vip, "field 'vVip'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVipClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.id_user_center_horizontalbar_money, "field 'vMoney' and method 'onMyMoneyClick'");
        target.vMoney = (HorizontalBarView) finder.castView(view, R.id.id_user_center_horizontalbar_money, "field 'vMoney'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMyMoneyClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.id_user_center_horizontalbar_income, "field 'vIncome' and method 'onMyIncomeClick'");
        target.vIncome = (HorizontalBarView) finder.castView(view, R.id.id_user_center_horizontalbar_income, "field 'vIncome'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMyIncomeClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.id_user_center_horizontalbar_level, "field 'vLevel' and method 'onMyLevelClick'");
        target.vLevel = (HorizontalBarView) finder.castView(view, R.id.id_user_center_horizontalbar_level, "field 'vLevel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMyLevelClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.id_user_center_horizontalbar_myteam, "field 'vMyteam' and method 'onMyTeamClick'");
        target.vMyteam = (HorizontalBarView) finder.castView(view, R.id.id_user_center_horizontalbar_myteam, "field 'vMyteam'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMyTeamClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.id_user_center_horizontalbar_coupon, "field 'vCoupon' and method 'onMyCouponClick'");
        target.vCoupon = (HorizontalBarView) finder.castView(view, R.id.id_user_center_horizontalbar_coupon, "field 'vCoupon'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMyCouponClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.id_user_center_horizontalbar_live_life, "field 'vLiveLife' and method 'onLiveLifeClick'");
        target.vLiveLife = (HorizontalBarView) finder.castView(view, R.id.id_user_center_horizontalbar_live_life, "field 'vLiveLife'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLiveLifeClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.id_user_center_horizontalbar_settings, "field 'vSettings' and method 'onSettingsClick'");
        target.vSettings = (HorizontalBarView) finder.castView(view, R.id.id_user_center_horizontalbar_settings, "field 'vSettings'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSettingsClick();
            }
        });
        // The edit container, head cover and edit button are looked up only to receive click
        // listeners. No field is assigned for them, so unbind has nothing to clear for these
        // three.
        view = (View) finder.findRequiredView(source, R.id.id_user_center_edit_container, "method 'onEditContainerClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditContainerClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.id_user_center_head_cover, "method 'onHeadClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHeadClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.id_user_center_edit, "method 'onEditInfoClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditInfoClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Fields are cleared after the parent's unbind. Only the field references are dropped; the
        // click listeners set in bind stay on the views.
        super.unbind(target);
        target.vLineTop = null;
        target.vLifeLineBottom = null;
        target.vMessage = null;
        target.vVip = null;
        target.vMoney = null;
        target.vIncome = null;
        target.vLevel = null;
        target.vMyteam = null;
        target.vCoupon = null;
        target.vLiveLife = null;
        target.vSettings = null;
    }
}
