/*
 * Wires seven views of a BaseLiveDialog to the dialog's no-argument click methods, each behind a
 * ButterKnife debouncing listener. Unlike the end-dialog binder, it does not pass the tapped view
 * on.
 */
package com.solmera.xyclient.xytv.ui.view.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmera.xyclient.xytv.R;

/**
 * T must expose every method called below, each with no parameters.
 */
public class BaseLiveDialog$$ViewBinder<T extends BaseLiveDialog> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the layout lacks this id, so all seven views must exist in
        // the bound layout.
        view = finder.findRequiredView(source, R.id.id_room_btn_more, "method 'onClickMore'");
        // A quick burst of taps reaches onClickMore only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickMore();
            }
        });
        view = finder.findRequiredView(source, R.id.id_room_money, "method 'onClickRoomMoney'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickRoomMoney();
            }
        });
        view = finder.findRequiredView(source, R.id.id_room_btn_share, "method 'onClickShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickShare();
            }
        });
        view = finder.findRequiredView(source, R.id.id_room_btn_chat, "method 'onClickChat'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickChat();
            }
        });
        view = finder.findRequiredView(source, R.id.id_room_btn_dm, "method 'onClickDM'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickDM();
            }
        });
        // Bound the same way as the buttons, so a tap on this view, not only on buttons, reaches
        // onClickBgView.
        view = finder.findRequiredView(source, R.id.click_view, "method 'onClickBgView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickBgView();
            }
        });
        // onSendChatMsg receives nothing from the view, so any text it sends has to be read by the
        // dialog itself.
        view = finder.findRequiredView(source, R.id.btn_send, "method 'onSendChatMsg'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onSendChatMsg();
            }
        });
    }

    /**
     * Empty because bind stores nothing on the target; the listeners stay on the views.
     */
    @Override public void unbind(T target) {
    }
}
