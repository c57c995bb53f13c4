/*
 * Grid cell showing one anchor's cover and nickname; tapping the cell container opens that
 * anchor's live room through ToActivity. The position-aware bind sets padding by column and then
 * calls the plain bind, which stores the Anchor used by the click.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.ui.bean.BaseRecyclerViewItem;

public class HomeFindCellViewHolder extends BaseRecyclerViewHolder<BaseRecyclerViewItem> {

    private Anchor mAnchor;
    @Bind(R.id.id_home_hot_multiple_cell_cover)
    SimpleDraweeView mCover;

    @Bind(R.id.id_home_hot_multiple_cell_title)
    TextView tvTitle;

    @Bind(R.id.id_home_attention_findcell)
    View vCellContainer;

    public HomeFindCellViewHolder(Context context, ViewGroup root, int layoutRes, ListViewItemClickListener lis) {
        super(context, root, layoutRes, lis);
        ButterKnife.bind(this, itemView);
        // Both the container and the row report clicks here; onClick acts only on the container
        // id.
        vCellContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // mAnchor is null until the first bind, so taps on an unbound cell are ignored.
        if (v.getId() == R.id.id_home_attention_findcell && mAnchor != null) {
            ToActivity.toLiveRoom(itemView.getContext(), mAnchor);
        }
    }

    @Override
    public void onBindItemData(BaseRecyclerViewItem baseItem) {
        if (baseItem == null) {
            return;
        }
        Log.d(TAG, "onBindItemData:" + baseItem.toString());

        // Items must be Anchor instances; otherwise this cast throws.
        mAnchor = (Anchor) baseItem;

        tvTitle.setText(mAnchor.getNickname());

        ImageLoader.loadImg(mCover, mAnchor.getCover());
    }

    @Override
    public void onBindItemData(BaseRecyclerViewItem baseRecyclerViewItem, int pos) {
        super.onBindItemData(baseRecyclerViewItem, pos);
        int marginSize = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.show_more_item_margin);
        // pos % 3 picks the column in a three-wide grid, which leaves a margin between columns and
        // below each row. Position 5 is column 2 and gets left and bottom padding, position 4 gets
        // bottom only, and position 3 gets right and bottom.
        if (pos % 3 == 2) {
            itemView.setPadding(marginSize, 0, 0, marginSize);
        } else if (pos % 3 == 1) {
            itemView.setPadding(0, 0, 0, marginSize);
        } else {
            itemView.setPadding(0, 0, marginSize, marginSize);
        }
        // Content is bound after the padding, so both bind paths fill the same views.
        onBindItemData(baseRecyclerViewItem);
    }
}
