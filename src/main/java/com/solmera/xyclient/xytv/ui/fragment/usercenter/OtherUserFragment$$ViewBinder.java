/*
 * Connects the views of OtherUserFragment's layout to its fields and click handlers, and later
 * releases those fields. bind first runs the parent binder. Then, for each id, it asks the finder
 * for a required view, casts it to the field's type and stores it on the fragment. Where the
 * fragment has a handler for that view, it also attaches a debouncing click listener that calls
 * the handler. unbind runs the parent's unbind and sets every field that bind assigned back to
 * null, so the two methods must be changed together whenever a view is added or removed.
 */
package com.solmera.xyclient.xytv.ui.fragment.usercenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;

public class OtherUserFragment$$ViewBinder<T extends OtherUserFragment> extends com.solmera.xyclient.xytv.ui.fragment.usercenter.BaseUserFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent binder runs first so that the fields BaseUserFragment declares are set before
        // any of this subclass's fields are.
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with the given description when the id is missing from source, so
        // the layout must contain every id listed here. The description names both the field and
        // the click method this view serves, so the error points at whichever one breaks.
        view = (View) finder.findRequiredView(source, R.id.id_user_center_more, "field 'vMore' and method 'onMoreClick'");
        target.vMore = (android.widget.ImageView) finder.castView(view, R.id.id_user_center_more, "field 'vMore'");
        // DebouncingOnClickListener ignores repeat clicks that arrive before the previous click
        // has been handled, so a quick double tap on "more" calls onMoreClick once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMoreClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.id_user_center_user_level, "field 'vLevel'");
        target.vLevel = (android.widget.ImageView) finder.castView(view, R.id.id_user_center_user_level, "field 'vLevel'");
        view = (View) finder.findRequiredView(source, R.id.id_user_center_age, "field 'vAge'");
        target.vAge = (android.widget.TextView) finder.castView(view, R.id.id_user_center_age, "field 'vAge'");
        view = (View) finder.findRequiredView(source, R.id.id_user_center_location, "field 'vLocation'");
        target.vLocation = (android.widget.TextView) finder.castView(view, R.id.id_user_center_location, "field 'vLocation'");
        view = (View) finder.findRequiredView(source, R.id.id_user_center_home, "field 'vHome'");
        target.vHome = (android.widget.TextView) finder.castView(view, R.id.id_user_center_home, "field 'vHome'");
        view = (View) finder.findRequiredView(source, R.id.id_user_center_sign, "field 'vSign'");
        target.vSign = (android.widget.TextView) finder.castView(view, R.id.id_user_center_sign, "field 'vSign'");
        view = (View) finder.findRequiredView(source, R.id.id_user_center_btn_attention, "field 'vAttention' and method 'onAttentionClick'");
        // The view is cast to the app's own AttentionBtn type rather than to a platform widget.
        // The listener attached below forwards its clicks to onAttentionClick.
        target.vAttention = (com.solmera.xyclient.xytv.ui.view.AttentionBtn) finder.castView(view, R.id.id_user_center_btn_attention, "field 'vAttention'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAttentionClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.id_user_center_btn_sendmsg, "field 'vSendMsg' and method 'onSendMsgClick'");
        target.vSendMsg = (android.widget.ImageView) finder.castView(view, R.id.id_user_center_btn_sendmsg, "field 'vSendMsg'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendMsgClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.id_user_center_living_line, "field 'vLivingLine'");
        // Plain View fields need no castView call, so the found view is stored directly.
        target.vLivingLine = view;
        view = (View) finder.findRequiredView(source, R.id.id_user_center_history_line, "field 'vHistoryLine'");
        target.vHistoryLine = view;
        view = (View) finder.findRequiredView(source, R.id.id_user_center_content_living_container, "field 'vLiving' and method 'onLivingClick'");
        target.vLiving = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLivingClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.id_user_center_content_history_container, "field 'vHistory'");
        target.vHistory = view;
        view = (View) finder.findRequiredView(source, R.id.id_user_center_sign_container, "field 'vSignContainer'");
        target.vSignContainer = view;

        // The follow button's container is bound separately from the button itself, so initView
        // can hide the whole container on one's own profile.
        view = (View) finder.findRequiredView(source, R.id.id_user_center_btn_attention_container, "field 'vAttentionContainer'");
        target.vAttentionContainer = view;
        view = (View) finder.findRequiredView(source, R.id.iv_zoom_other, "field 'vZoomOther'");
        // The zoom header is a SimpleDraweeView, which is why the fragment loads its image through
        // ImageLoader.loadImg with a URI rather than through a platform ImageView call.
        target.vZoomOther = (SimpleDraweeView) finder.castView(view, R.id.iv_zoom_other, "field 'vZoomOther'");
        view = (View) finder.findRequiredView(source, R.id.id_user_center_user_vip, "field 'realVip'");
        target.realVip = (ImageView) finder.castView(view, R.id.id_user_center_user_vip, "field 'realVip'");
        view = (View) finder.findRequiredView(source, R.id.tv_user_identified, "field 'identifiedTv'");
        target.identifiedTv = (TextView) finder.castView(view, R.id.tv_user_identified, "field 'identifiedTv'");

        // The head cover and back button carry only click handlers and no field, so unbind has
        // nothing to clear for them.
        view = (View) finder.findRequiredView(source, R.id.id_user_center_head_cover, "method 'onHeadClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHeadClick();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.id_user_center_back, "method 'onBackClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });

    }

    @Override
    public void unbind(T target) {
        // The parent clears its own fields. Only the seventeen fields assigned in bind are nulled
        // here, which drops the fragment's references to the destroyed view tree.
        super.unbind(target);
        target.vMore = null;
        target.vLevel = null;
        target.vAge = null;
        target.vLocation = null;
        target.vHome = null;
        target.vSign = null;
        target.vAttention = null;
        target.vSendMsg = null;
        target.vLivingLine = null;
        target.vHistoryLine = null;
        target.vLiving = null;
        target.vHistory = null;
        target.vSignContainer = null;
        target.vAttentionContainer = null;
        target.vZoomOther = null;
        target.realVip = null;
        target.identifiedTv = null;
    }
}
