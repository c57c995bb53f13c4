/*
 * Shows one recommended show as a cover and a title. The first item gets a gap on both sides and
 * every other item a gap on the right. Binding by position fills the views from the item, then
 * sets the padding. onClick opens the item's destination when the view passed in is the card
 * itself.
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

public class ShowRecommendItemViewHolder extends BaseRecyclerViewHolder<BaseRecyclerViewItem> {
    @Bind(R.id.id_show_cell_cover)
    SimpleDraweeView mRecommendCoverView;
    @Bind(R.id.id_recommend_cell_title)
    TextView mRecommendTitleView;
    @Bind(R.id.id_show_recommend_container)
    RelativeLayout mContainer;

    private ShowItem mShowItem;
    private int paddingSize;

    public ShowRecommendItemViewHolder(Context context, ViewGroup parent, int layoutId,
                                       ListViewItemClickListener listViewItemClickListener) {
        super(context, parent, layoutId, listViewItemClickListener);
        ButterKnife.bind(this, itemView);
        // Uses the same dimension as the rank item, show_rank_item_margin, read once in pixels.
        paddingSize = itemView.getContext().getResources()
                .getDimensionPixelSize(R.dimen.show_rank_item_margin);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Requires a bound item; a null bind clears mShowItem, so the click is ignored.
        if (view.getId() == itemView.getId() && mShowItem != null) {
            ToActivity.toActivityFromAd(itemView.getContext(), ShowComlumnFragment.getHomeHotAd(mShowItem));
        }
    }

    @Override
    public void onBindItemData(BaseRecyclerViewItem item) {
        mShowItem = (ShowItem) item;
        if (mShowItem != null) {
            ImageLoader.loadImg(mRecommendCoverView, mShowItem.getCover());
            mRecommendTitleView.setText(mShowItem.getTitle());
        }
    }

    @Override
    public void onBindItemData(BaseRecyclerViewItem item, int position) {
        super.onBindItemData(item, position);
        onBindItemData(item);

        // Position 0 gets padding on both sides and every other position only on the right; for
        // example, three items lay out as gap, item, gap, item, gap, item, gap.
        if (position == 0) {
            itemView.setPadding(paddingSize, 0, paddingSize, 0);
        } else {
            itemView.setPadding(0, 0, paddingSize, 0);
        }
    }
}
