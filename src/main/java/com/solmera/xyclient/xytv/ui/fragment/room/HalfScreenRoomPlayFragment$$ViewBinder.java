/*
 * Binds HalfScreenRoomPlayFragment's video view and its two danmaku views, one plain and one
 * colored, with required lookups and casts. unbind nulls all three fields again, so the fragment
 * drops its references to them after teardown.
 */
package com.solmera.xyclient.xytv.ui.fragment.room;

import android.view.View;

import butterknife.ButterKnife;

import com.solmera.xyclient.xytv.R;

public class HalfScreenRoomPlayFragment$$ViewBinder<T extends com.solmera.xyclient.xytv.ui.fragment.room.HalfScreenRoomPlayFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.id_game_player, "field 'mXYVideoView'");
        target.mXYVideoView = finder.castView(view, R.id.id_game_player, "field 'mXYVideoView'");
        view = finder.findRequiredView(source, R.id.id_danmu_container, "field 'mDanmakuView'");
        target.mDanmakuView = finder.castView(view, R.id.id_danmu_container, "field 'mDanmakuView'");
        view = finder.findRequiredView(source, R.id.id_color_danmu_container, "field 'mColorDanmakuView'");
        target.mColorDanmakuView = finder.castView(view, R.id.id_color_danmu_container, "field 'mColorDanmakuView'");
    }

    @Override
    public void unbind(T target) {
        target.mXYVideoView = null;
        target.mDanmakuView = null;
        target.mColorDanmakuView = null;
    }
}
