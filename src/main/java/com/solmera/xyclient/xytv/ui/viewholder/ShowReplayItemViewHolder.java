/*
 * Shows one replay entry as a RecyclerView row, with its cover image, title, a 1-based rank number
 * and colours taken from the item. The overload that takes a position runs the base bind, then
 * sets the rank and the horizontal padding from the position. It then calls the one-argument
 * overload, which caches the item as a ShowItem and fills the views. A click on the row turns the
 * cached item into an ad target and opens it, so a click before the first bind does nothing.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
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
import com.solmera.xyclient.xytv.utils.ColorUtils;

public class ShowReplayItemViewHolder extends BaseRecyclerViewHolder<BaseRecyclerViewItem> {

    @Bind(R.id.item_show_replay_container)
    RelativeLayout mContainer;

    @Bind(R.id.rank_level_tv)
    TextView mRankLevelTv;

    @Bind(R.id.id_replay_cell_cover)
    SimpleDraweeView mCoverView;

    @Bind(R.id.id_replay_cell_name)
    TextView mAnchorName;

    private ShowItem mShowItem;

    /**
     * Pixel sizes are read once in the constructor from dimension resources; leftSize pads only
     * the first row, while rightSize pads every row.
     */
    private int leftSize;
    private int rightSize;

    public ShowReplayItemViewHolder(Context context, ViewGroup parent, int layoutId, ListViewItemClickListener listener) {
        super(context, parent, layoutId, listener);
        // The fields must be bound here, before any bind call touches the views.
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
        leftSize = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.show_rank_item_margin);
        rightSize = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.show_replay_item_margin);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == itemView.getId()) {
            if (mShowItem != null) {
                ToActivity.toActivityFromAd(itemView.getContext(), ShowComlumnFragment.getHomeHotAd(mShowItem));
            }
        }
    }

    @Override
    public void onBindItemData(BaseRecyclerViewItem baseRecyclerViewItem) {
        this.mShowItem = (ShowItem) baseRecyclerViewItem;
        if (mShowItem != null) {

            ImageLoader.loadImg(mCoverView, mShowItem.getCover());
            mContainer.setBackgroundColor(ColorUtils.str2color(mShowItem.getCrbg(), itemView.getContext().getResources().getColor(R.color.white)));
            mAnchorName.setText(mShowItem.getTitle());
            mAnchorName.setTextColor(ColorUtils.str2color(mShowItem.getCrtitle(), itemView.getContext().getResources().getColor(R.color.show_item_title_color)));
        }
    }

    @Override
    public void onBindItemData(BaseRecyclerViewItem baseRecyclerViewItem, int position) {
        super.onBindItemData(baseRecyclerViewItem, position);
        // The rank is 1-based, so position 0 shows "1" and position 4 shows "5".
        mRankLevelTv.setText(String.valueOf(position + 1));
        // The first item gets an extra left margin
        if (position == 0) {
            itemView.setPadding(leftSize, 0, rightSize, 0);
        } else {
            // Padding is set on every bind because a recycled row may have last been bound at
            // position 0 and would otherwise keep the extra left padding.
            itemView.setPadding(0, 0, rightSize, 0);
        }
        onBindItemData(baseRecyclerViewItem);
    }


}
