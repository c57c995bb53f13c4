/*
 * Callback through which popup windows hand the clicked view to a listener.
 */
package com.solmera.xyclient.xytv.ui.view.popwindow;

import android.view.View;

public interface OnPopMenuItemClickEvent {
	public void  OnPopMenuItemClick(View v);
}
