/*
 * Shows one show column: a title, a nested RecyclerView of its show items, and an optional link
 * that opens the column's more page in a web screen. The constructor picks the nested list's
 * layout from the row type and creates the adapter once. Each bind then swaps the adapter's data
 * and stores the column, so that a later click on the link can read its title and URL.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.framework.view.CustomGridLayoutManager;
import com.solmera.xyclient.xytv.framework.view.CustomLinearLayoutManager;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.Show.ShowItem;
import com.solmera.xyclient.xytv.net.http.bean.Show.ShowSubColumn;
import com.solmera.xyclient.xytv.ui.adapter.ShowListRecyclerViewAdapter;
import com.solmera.xyclient.xytv.ui.bean.BaseRecyclerViewItem;
import com.solmera.xyclient.xytv.ui.bean.WebIntentModel;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ShowListViewHolder extends BaseRecyclerViewHolder<BaseRecyclerViewItem> {
    private ShowListRecyclerViewAdapter mShowListRecyclerViewAdapter;
    @Bind(R.id.id_show_item_list)
    RecyclerView mShowRecyclerView;

    @Bind(R.id.id_show_item_title)
    TextView tvTitle;
    @Bind(R.id.id_h5_show_more)
    TextView mH5ShowMore;

    /**
     * Holds the column from the last non-null bind, which onClick reads.
     */
    private ShowSubColumn mShowSubColumn;

    /**
     * For any type other than 3, 4, 5 or 9, no layout manager is set here.
     */
    public ShowListViewHolder(Context context, ViewGroup parent, int layoutId,
                              int type, ListViewItemClickListener listViewItemClickListener) {
        super(context, parent, layoutId, listViewItemClickListener);
        ButterKnife.bind(this, itemView);
        // types 3, 4 and 9 scroll horizontally; type 5 is a two-column grid
        if (type == 3 ||
                type == 4 ||
                type == 9) {
            CustomLinearLayoutManager lm = new CustomLinearLayoutManager(context);
            lm.setOrientation(LinearLayoutManager.HORIZONTAL);
            mShowRecyclerView.setLayoutManager(lm);
        } else if (type == 5) {
            CustomGridLayoutManager gm = new CustomGridLayoutManager(context, 2);
            gm.setOrientation(LinearLayoutManager.VERTICAL);
            mShowRecyclerView.setLayoutManager(gm);
        }
        mShowRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The nested adapter is created once per holder and reused across binds; only its data
        // list changes.
        mShowListRecyclerViewAdapter = new ShowListRecyclerViewAdapter(type);
        mShowRecyclerView.setAdapter(mShowListRecyclerViewAdapter);

        mH5ShowMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.id_h5_show_more) {
            // Nothing happens until a column with a non-empty more URL has been bound. The web
            // model carries only the title and URL, with empty strings and zeros in the other
            // slots.
            if (mShowSubColumn != null && !StringUtils.isEmpty(mShowSubColumn.getMoreurl())) {
                WebIntentModel webIntent = new WebIntentModel(mShowSubColumn.getTitle(), mShowSubColumn.getMoreurl(), "", "", "", 0L, 0, 0);
                ToActivity.toWebActivity(itemView.getContext(), webIntent);
            }
        }
    }

    /**
     * This holder's data is bound by the overload below, which also takes an Anchor; that overload
     * does not use the anchor argument.
     */
    @Override
    public void onBindItemData(BaseRecyclerViewItem item) {

    }

    @Override
    public void onBindItemData(BaseRecyclerViewItem item, Anchor anchor) {
        // A non-null item must be a ShowSubColumn, or the cast throws. The local variable shadows
        // the field, so a null item leaves the stored column unchanged but still hides the link
        // below.
        ShowSubColumn mShowSubColumn = (ShowSubColumn) item;
        if (mShowSubColumn != null) {
            this.mShowSubColumn = mShowSubColumn;
            tvTitle.setText(mShowSubColumn.getTitle());
            if (mShowSubColumn.getList() != null) {
                List<ShowItem> showItemList = mShowSubColumn.getList();
                // Any list, even an empty one, replaces the rows, so no earlier column's rows
                // remain.
                mShowListRecyclerViewAdapter.setDataList(showItemList);
            } else {
                // A column with no list clears the nested rows instead of keeping the previous
                // column's items.
                mShowListRecyclerViewAdapter.setDataList(new ArrayList<ShowItem>());
            }
        }
        if (mShowSubColumn != null
                && !StringUtils.isEmpty(mShowSubColumn.getMoreurl())) {
            mH5ShowMore.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the space the link takes up in the layout.
            mH5ShowMore.setVisibility(View.INVISIBLE);
        }
    }
}
