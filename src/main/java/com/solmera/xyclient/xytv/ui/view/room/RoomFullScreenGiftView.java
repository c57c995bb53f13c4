/*
 * Full-screen gift view for a room, built on the relative-layout base view, that reports -1 as its
 * layout id and sets up no child views.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.content.Context;

import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;

public class RoomFullScreenGiftView extends CustomBaseViewRelative {


    public RoomFullScreenGiftView(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    protected int getLayoutResourceId() {
        // How -1 is handled is decided by the base class.
        return -1;
    }

    @Override
    protected void initView() {

    }
}
