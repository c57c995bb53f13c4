/*
 * Binds the views and click handlers that VideoPlayActivity declares, looking each one up by
 * resource id in the given source. Every lookup is required, so a missing id makes binding fail
 * with the quoted field or method description. The two clicks go through a debouncing listener to
 * the activity's handlers. unbind clears the seven view fields but leaves the click listeners on
 * the views.
 */
package com.solmera.xyclient.xytv.ui.activity.room;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmera.xyclient.xytv.R;

public class VideoPlayActivity$$ViewBinder<T extends VideoPlayActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.id_player, "field 'mVideoView'");
        // findRequiredView fetches the view and castView converts it to the field's declared type.
        // The same id and description are passed again so that a failure can name the field.
        target.mVideoView = finder.castView(view, R.id.id_player, "field 'mVideoView'");
        view = finder.findRequiredView(source, R.id.id_video_loadingimg, "field 'ivLoadingImg'");
        target.ivLoadingImg = finder.castView(view, R.id.id_video_loadingimg, "field 'ivLoadingImg'");
        view = finder.findRequiredView(source, R.id.id_video_player_seekbar, "field 'mSeekBar'");
        target.mSeekBar = finder.castView(view, R.id.id_video_player_seekbar, "field 'mSeekBar'");
        view = finder.findRequiredView(source, R.id.id_video_playtime, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.id_video_playtime, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.id_player_bottom_controlbar, "field 'vBottomCtrlBar'");
        // The field is declared as a plain View, so no cast is needed.
        target.vBottomCtrlBar = view;
        // One view serves both as a field and as a click target, so the description names both.
        view = finder.findRequiredView(source, R.id.id_video_btn, "field 'ivPlay' and method 'onClickPlayerBtn'");
        target.ivPlay = finder.castView(view, R.id.id_video_btn, "field 'ivPlay'");
        // ButterKnife's debouncing listener drops a second click that arrives before the first has
        // been dispatched.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickPlayerBtn();
            }
        });
        view = finder.findRequiredView(source, R.id.id_video_totaltime, "field 'tvDuration'");
        target.tvDuration = finder.castView(view, R.id.id_video_totaltime, "field 'tvDuration'");
        // The close button has no field and only gets a listener.
        view = finder.findRequiredView(source, R.id.id_video_close, "method 'onVideoClose'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onVideoClose();
            }
        });
    }

    @Override public void unbind(T target) {
        // Only the fields are cleared; the listeners set in bind stay on the views.
        target.mVideoView = null;
        target.ivLoadingImg = null;
        target.mSeekBar = null;
        target.tvTime = null;
        target.vBottomCtrlBar = null;
        target.ivPlay = null;
        target.tvDuration = null;
    }
}
