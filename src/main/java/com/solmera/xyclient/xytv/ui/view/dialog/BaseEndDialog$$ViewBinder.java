/*
 * Attaches click listeners to the four share buttons of a BaseEndDialog, each routing to
 * clickShareBtn with the tapped view, so that method can tell the platforms apart by id.
 */
package com.solmera.xyclient.xytv.ui.view.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmera.xyclient.xytv.R;

public class BaseEndDialog$$ViewBinder<T extends BaseEndDialog> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is missing from the source, using the quoted text in
        // its error message.
        view = finder.findRequiredView(source, R.id.id_room_end_share_qq, "method 'clickShareBtn'");
        // The debouncing listener lets a quick burst of taps call the method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.clickShareBtn(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.id_room_end_share_wechat, "method 'clickShareBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.clickShareBtn(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.id_room_end_share_sina, "method 'clickShareBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.clickShareBtn(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.id_room_end_share_wechatmoments, "method 'clickShareBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.clickShareBtn(p0);
            }
        });
    }

    /**
     * Nothing to release, because bind sets no fields on the target.
     */
    @Override public void unbind(T target) {
    }
}
