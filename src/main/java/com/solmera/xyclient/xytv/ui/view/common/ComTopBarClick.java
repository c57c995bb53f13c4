/*
 * Callback interface that ComTopBar invokes for taps on its three slots.
 */
package com.solmera.xyclient.xytv.ui.view.common;

public interface ComTopBarClick {
    public void onClickLeft();

    public void onClickRight();

    public void onClickMid();
}
