/*
 * Connects the password dialog's layout to PrivateRoomDialogActivity. bind looks up each required
 * view by id, casts it to the field's type and stores it on the target, then attaches debounced
 * click listeners for the OK button and the close control. unbind only clears the three stored
 * fields.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmera.xyclient.xytv.R;

public class PrivateRoomDialogActivity$$ViewBinder<T extends PrivateRoomDialogActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.id_private_title, "field 'mTitleTv'");
        target.mTitleTv = (TextView) finder.castView(view, R.id.id_private_title, "field 'mTitleTv'");
        view = (View) finder.findRequiredView(source, R.id.id_private_room_input, "field 'mInput'");
        target.mInput = (EditText) finder.castView(view, R.id.id_private_room_input, "field 'mInput'");
        // The view found here is both stored as mOk and given the listener, so the OK button
        // itself triggers openGate.
        view = (View) finder.findRequiredView(source, R.id.id_private_room_ok, "field 'mOk' and method 'openGate'");
        target.mOk = (Button) finder.castView(view, R.id.id_private_room_ok, "field 'mOk'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openGate();
            }
        });
        // The close control gets a listener but no field, so unbind has nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.id_room_charge_close, "method 'close'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listeners stay attached to their views.
        target.mTitleTv = null;
        target.mInput = null;
        target.mOk = null;
    }
}
