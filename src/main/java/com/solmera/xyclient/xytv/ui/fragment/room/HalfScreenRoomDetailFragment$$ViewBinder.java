/*
 * Connects HalfScreenRoomDetailFragment's fields and click handlers to views of its inflated
 * layout, and clears those fields again. bind looks up each id with findRequiredView, which fails
 * when the id is missing, and casts the view to the field's type. For the avatar, the follow
 * button and the match-info layout it also attaches a DebouncingOnClickListener that forwards to
 * the target's handler. unbind nulls every field it set, so the fragment stops referencing the
 * view tree.
 */
package com.solmera.xyclient.xytv.ui.fragment.room;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmera.xyclient.xytv.R;

public class HalfScreenRoomDetailFragment$$ViewBinder<T extends com.solmera.xyclient.xytv.ui.fragment.room.HalfScreenRoomDetailFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field, so a lookup failure reports which binding broke.
        view = finder.findRequiredView(source, R.id.zhubo_name_text, "field 'zhuboNameText'");
        target.zhuboNameText = finder.castView(view, R.id.zhubo_name_text, "field 'zhuboNameText'");
        view = finder.findRequiredView(source, R.id.zhubo_id_text, "field 'idText'");
        target.idText = finder.castView(view, R.id.zhubo_id_text, "field 'idText'");
        view = finder.findRequiredView(source, R.id.gonggao_xiangqing_text, "field 'gonggaoText'");
        target.gonggaoText = finder.castView(view, R.id.gonggao_xiangqing_text, "field 'gonggaoText'");
        // One lookup serves both the field and the click method, which is why the description
        // names both.
        view = finder.findRequiredView(source, R.id.id_zhubo_image, "field 'zhuboPhotoImage' and method 'onZhuBoImageClick'");
        target.zhuboPhotoImage = finder.castView(view, R.id.id_zhubo_image, "field 'zhuboPhotoImage'");
        // ButterKnife's debouncing listener suppresses rapid repeat clicks before calling doClick,
        // so the handler does not run twice from a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onZhuBoImageClick();
            }
        });
        view = finder.findRequiredView(source, R.id.id_yiguanzhu_image, "field 'vAttention' and method 'onAttentionClick'");
        target.vAttention = finder.castView(view, R.id.id_yiguanzhu_image, "field 'vAttention'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAttentionClick();
            }
        });
        view = finder.findRequiredView(source, R.id.id_dengji_image, "field 'rankImage'");
        target.rankImage = finder.castView(view, R.id.id_dengji_image, "field 'rankImage'");
        view = finder.findRequiredView(source, R.id.saikuang_layout, "field 'saikuangLayout' and method 'onSaiShiClick'");
        target.saikuangLayout = finder.castView(view, R.id.saikuang_layout, "field 'saikuangLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaiShiClick();
            }
        });
        view = finder.findRequiredView(source, R.id.user_head_cover_flag, "field 'headFlagImage'");
        target.headFlagImage = finder.castView(view, R.id.user_head_cover_flag, "field 'headFlagImage'");
        view = finder.findRequiredView(source, R.id.tv_half_user_tag, "field 'userTagTv'");
        target.userTagTv = finder.castView(view, R.id.tv_half_user_tag, "field 'userTagTv'");
    }

    @Override
    public void unbind(T target) {
        target.zhuboNameText = null;
        target.idText = null;
        target.gonggaoText = null;
        target.zhuboPhotoImage = null;
        target.vAttention = null;
        target.rankImage = null;
        target.saikuangLayout = null;
        target.headFlagImage = null;
        target.userTagTv = null;
    }
}
