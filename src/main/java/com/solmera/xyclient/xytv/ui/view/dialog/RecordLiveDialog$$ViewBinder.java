/*
 * Attaches click handlers for a recording-room dialog on top of whatever its base binder sets up.
 * Each of three views is looked up as required, so a layout missing one fails at bind time. Each
 * gets a debounced listener that forwards the tap to the dialog. unbind only defers to the base
 * class, since this binder stores nothing of its own.
 */
package com.solmera.xyclient.xytv.ui.view.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmera.xyclient.xytv.R;

public class RecordLiveDialog$$ViewBinder<T extends RecordLiveDialog>  extends BaseRoomDialog$$ViewBinder<T>{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Base bindings run first, so the shared room views are bound before these three handlers
        // are added.
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.id_room_anchorinfo, "method 'onClickAnchorHead'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAnchorHead(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.id_room_btn_screenshots, "method 'onClickScreenShot'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickScreenShot();
            }
        });
        view = finder.findRequiredView(source, R.id.id_record_ping, "method 'onClickPingStatusView'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPingStatusView();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
    }
}
