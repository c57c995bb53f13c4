package com.solmera.xyclient.xytv.ui.dialog;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;

import com.solmera.xyclient.xytv.R;

/**
 * Base of the app's dialog fragments: the common dialog style, and a listener told when the
 * dialog goes away.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    private OnDismissListener onDismissListener;

    public BaseDialogFragment() {
        setStyle(STYLE_NORMAL, R.style.com_anim_dialog);
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
