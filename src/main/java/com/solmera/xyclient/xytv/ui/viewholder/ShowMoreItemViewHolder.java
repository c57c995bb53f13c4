/*
 * Shows one show item as a cover image, a title and a content line, and opens the item's
 * destination when the whole card is tapped. The position-aware bind fills the views and then sets
 * padding by position parity, which gives even positions a right gap.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.net.http.bean.Show.ShowItem;
import com.solmera.xyclient.xytv.ui.bean.BaseRecyclerViewItem;
import com.solmera.xyclient.xytv.ui.fragment.ShowComlumnFragment;

public class ShowMoreItemViewHolder extends BaseRecyclerViewHolder<BaseRecyclerViewItem> {
    @Bind(R.id.id_show_cell_cover)
    SimpleDraweeView mRecommendCoverView;
    @Bind(R.id.id_new_cell_title)
    TextView mNewTitleTv;
    @Bind(R.id.id_new_watch_number)
    TextView mNewWatchNumberTv;

    /**
     * Holds the item from the last bind. A null bind clears this but leaves the views showing the
     * previous item, and clicks then do nothing.
     */
    private ShowItem mShowItem;
    private int marginSize;

    public ShowMoreItemViewHolder(Context context, ViewGroup parent, int layoutId,
                                  ListViewItemClickListener listViewItemClickListener) {
        super(context, parent, layoutId, listViewItemClickListener);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
        // Read once, in pixels, from a dimension resource and reused on every bind.
        marginSize = itemView.getContext().getResources()
                .getDimensionPixelSize(R.dimen.show_more_item_margin);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == itemView.getId() && mShowItem != null) {
            // Converts the item with ShowComlumnFragment.getHomeHotAd and hands the result to
            // ToActivity.toActivityFromAd.
            ToActivity.toActivityFromAd(itemView.getContext(), ShowComlumnFragment.getHomeHotAd(mShowItem));
        }
    }

    @Override
    public void onBindItemData(BaseRecyclerViewItem item) {
        mShowItem = (ShowItem) item;
        if (mShowItem != null) {
            ImageLoader.loadImg(mRecommendCoverView, mShowItem.getCover());
            mNewTitleTv.setText(mShowItem.getTitle());
            // The content text fills the watch-number view.
            mNewWatchNumberTv.setText(mShowItem.getContent());
        }
    }

    @Override
    public void onBindItemData(BaseRecyclerViewItem item, int position) {
        // Runs the base class bind before filling the views from the item.
        super.onBindItemData(item, position);
        onBindItemData(item);

        // Even positions (0, 2, 4, ...) get right padding of marginSize. Odd positions get no
        // padding, so a holder recycled from an even position drops that right padding.
        if (position % 2 == 0) {
            itemView.setPadding(0, 0, marginSize, 0);
        } else {
            itemView.setPadding(0, 0, 0, 0);
        }
    }
}
