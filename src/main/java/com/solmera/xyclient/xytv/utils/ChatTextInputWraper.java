/*
 * Listens for keyboard editor actions on a chat input field: when an action fires, it captures the
 * typed text, empties the field and hands the text and action id to an optional callback set
 * through the setter.
 */
package com.solmera.xyclient.xytv.utils;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 聊天时，控制输入的键盘的Ime选择
 */
public class ChatTextInputWraper implements TextView.OnEditorActionListener {
    private static final String TAG = ChatTextInputWraper.class.getSimpleName();

    public interface OnEditorActionListener {
        void onEditorAction(int actionId, TextView v, String content);
    }

    private OnEditorActionListener mOnEditorActionListener;

    public OnEditorActionListener getmOnEditorActionListener() {
        return mOnEditorActionListener;
    }

    public void setmOnEditorActionListener(OnEditorActionListener mOnEditorActionListener) {
        this.mOnEditorActionListener = mOnEditorActionListener;
    }

    public ChatTextInputWraper() {

    }

    /**
     * Clears the input and passes the entered text on to the listener
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The text is read before the field is cleared so the callback still receives it; it is
        // forwarded even when empty and for any action id.
        String sChatContent = v.getText().toString();
        v.setText("");
        if (mOnEditorActionListener != null) {
            mOnEditorActionListener.onEditorAction(actionId, v, sChatContent);
        }
        return false;
    }
}
