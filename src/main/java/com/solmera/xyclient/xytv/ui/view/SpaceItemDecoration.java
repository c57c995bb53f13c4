package com.solmera.xyclient.xytv.ui.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts a gap of the given size above every item from the start position on (0 by default); items
 * before it, such as a header, get none.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private int startPosition = 0;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && position >= startPosition) {
            outRect.top = space;
        }
    }
}
