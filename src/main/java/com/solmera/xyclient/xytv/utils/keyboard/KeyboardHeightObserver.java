/*
 * Callback that receives the new keyboard height whenever it changes.
 */
package com.solmera.xyclient.xytv.utils.keyboard;

/**
 * 键盘变化监听
 *
 */
public interface KeyboardHeightObserver {
  void onKeyboardHeightChanged(int keyboardHeight);
}
