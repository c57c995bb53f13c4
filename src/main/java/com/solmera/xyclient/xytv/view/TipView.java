/*
 * View that returns the tip ImageView for a given view id.
 */
package com.solmera.xyclient.xytv.view;

import android.support.annotation.IdRes;
import android.widget.ImageView;

public interface TipView extends BaseView {

    ImageView getTipImage(@IdRes int resId);
}
