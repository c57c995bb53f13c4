/*
 * Displays one titled group whose anchors fill a three-column vertical grid inside a nested
 * RecyclerView. The constructor binds the views through the generated binder and sets up the inner
 * adapter and layout manager once. Each onBindItemData call then only sets the title and swaps the
 * adapter's list, hiding the container when the group has no anchors.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.framework.view.CustomGridLayoutManager;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.HomeFoundColumn;
import com.solmera.xyclient.xytv.ui.adapter.FoundCellRecyclerViewAdapter;
import com.solmera.xyclient.xytv.ui.bean.BaseRecyclerViewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐列表分组：网格显示子项列表
 */
public class HomeFoundGridViewHolder extends BaseRecyclerViewHolder<BaseRecyclerViewItem> {

    /**
     * Created once per holder and reused across binds; only its data list changes when the holder
     * is recycled.
     */
    private FoundCellRecyclerViewAdapter mHomeFindRecyclerViewAdapter;

    @Bind(R.id.id_home_found_item_title)
    TextView tvTitle;

    @Bind(R.id.id_found_more)
    TextView tvMore;

    @Bind(R.id.id_home_found_item_list)
    RecyclerView mFoundRecyclerView;

    @Bind(R.id.id_home_found_latestlive)
    View vContainer;

    public HomeFoundGridViewHolder(Context context, ViewGroup root, int layoutId, ListViewItemClickListener clinckListener) {
        super(context, root, layoutId, clinckListener);

        // Must run before any bound field is used; until then tvTitle, tvMore, mFoundRecyclerView
        // and vContainer are null.
        ButterKnife.bind(this, itemView);

        tvMore.setOnClickListener(this);

        mHomeFindRecyclerViewAdapter = new FoundCellRecyclerViewAdapter(0);
        mFoundRecyclerView.setAdapter(mHomeFindRecyclerViewAdapter);
        // Three spans per row, so seven anchors lay out as rows of 3, 3 and 1.
        CustomGridLayoutManager rl = new CustomGridLayoutManager(itemView.getContext(), 3);
        rl.setOrientation(CustomGridLayoutManager.VERTICAL);
        mFoundRecyclerView.setLayoutManager(rl);

        mFoundRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBindItemData(BaseRecyclerViewItem item) {
        if (item == null) {
            return;
        }
        // This cast sits outside the try block, so an item of another type throws
        // ClassCastException to the caller.
        HomeFoundColumn homeFoundColumn = (HomeFoundColumn) item;
        if (homeFoundColumn == null) {
            return;
        }
        try {
            tvTitle.setText(homeFoundColumn.getTitle());

            List<Anchor> alist = homeFoundColumn.getData();

            if (alist != null && alist.size() > 0) {
                mHomeFindRecyclerViewAdapter.setDataList(alist, true);
                vContainer.setVisibility(View.VISIBLE);
            } else {
                // Passing an empty list instead of skipping the call keeps a recycled holder from
                // showing the previous group's anchors.
                List<Anchor> dslist = new ArrayList<Anchor>();
                mHomeFindRecyclerViewAdapter.setDataList(dslist, true);
                // GONE also frees the container's space in the layout, unlike INVISIBLE.
                vContainer.setVisibility(View.GONE);

            }

        } catch (Exception e) {

        }

    }
}
