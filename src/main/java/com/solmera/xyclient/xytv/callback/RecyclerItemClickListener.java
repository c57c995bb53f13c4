/*
 * Callback for a click on a list item, reporting its view, position and object.
 */
package com.solmera.xyclient.xytv.callback;

import android.view.View;

public interface RecyclerItemClickListener<T> {
    public void onItemClickListener(View view, int position, T obj);
}
