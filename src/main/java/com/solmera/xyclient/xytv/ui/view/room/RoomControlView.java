/*
 * Adds nothing to KeyboardListenRelativeLayout. Its three constructors pass their arguments
 * straight through, so a layout can place the room controls under this type.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.content.Context;
import android.util.AttributeSet;

import com.solmera.xyclient.xytv.framework.view.KeyboardListenRelativeLayout;

public class RoomControlView extends KeyboardListenRelativeLayout {

    public RoomControlView(Context context) {
        super(context);
    }

    public RoomControlView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public RoomControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	
}
