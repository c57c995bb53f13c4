/*
 * Shows up to two anchor avatars, each with its level marker, for a live room. initView binds the
 * two avatars and two markers from room_compere, and updateView then sets visibility from the size
 * of the anchor list and loads each shown avatar from that anchor's head URL.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;

import java.util.List;

/**
 * 直播间主播控件
 */
public class RoomCompereView extends CustomBaseViewRelative {
    private SimpleDraweeView compere1;
    private SimpleDraweeView compere2;
    private View vCompereFlag1;
    private View vCompereFlag2;

    public RoomCompereView(Context context) {
        super(context);
    }

    public RoomCompereView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomCompereView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoomCompereView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.room_compere;
    }

    @Override
    protected void initView() {
        compere1 = (SimpleDraweeView) findViewById(R.id.id_usercell_head1);
        compere2 = (SimpleDraweeView) findViewById(R.id.id_usercell_head2);
        vCompereFlag1 = findViewById(R.id.id_anchor_level1);
        vCompereFlag2 = findViewById(R.id.id_anchor_level2);
    }

    /**
     * A null or empty list hides the whole control. One anchor shows the first avatar and marker
     * and hides the second pair. Two or more show both pairs, and anchors past index 1 are
     * ignored: a list of three loads heads 0 and 1 only.
     */
    public void updateView(List<Anchor> anchors) {
        if (anchors == null || anchors.size() == 0) {
            setVisibility(GONE);
        } else if (anchors.size() == 1) {
            setVisibility(VISIBLE);
            ImageLoader.loadImg(compere1, anchors.get(0).getHead());
            compere1.setVisibility(VISIBLE);
            compere2.setVisibility(GONE);

            vCompereFlag1.setVisibility(VISIBLE);
            vCompereFlag2.setVisibility(GONE);
        } else {
            ImageLoader.loadImg(compere1, anchors.get(0).getHead());
            ImageLoader.loadImg(compere2, anchors.get(1).getHead());

            // Making the whole control VISIBLE here undoes a GONE left by an earlier empty list;
            // the child views were not touched by that call.
            setVisibility(VISIBLE);
            compere1.setVisibility(VISIBLE);
            compere2.setVisibility(VISIBLE);

            vCompereFlag1.setVisibility(VISIBLE);
            vCompereFlag2.setVisibility(VISIBLE);
        }
    }
}
