/*
 * Shows a show column's introduction. The two-argument bind casts the item to a column, ignores
 * the anchor, and renders the column's title and content as HTML into the title text and the
 * expandable view. The one-argument bind leaves the views unchanged.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.content.Context;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.Show.ShowSubColumn;
import com.solmera.xyclient.xytv.ui.bean.BaseRecyclerViewItem;
import com.solmera.xyclient.xytv.ui.view.ExpandableTextView;

public class ShowIntroduceViewHolder extends BaseRecyclerViewHolder<BaseRecyclerViewItem> {
    @Bind(R.id.show_introduce_title)
    TextView mTitle;
    @Bind(R.id.expand_text_view)
    ExpandableTextView mContent;
    public ShowIntroduceViewHolder(Context context, ViewGroup parent, int resId, ListViewItemClickListener listener) {
        super(context, parent, resId, listener);
        ButterKnife.bind(this,itemView);
    }

    @Override
    public void onBindItemData(BaseRecyclerViewItem data) {

    }

    @Override
    public void onBindItemData(BaseRecyclerViewItem data, Anchor anchor) {
        ShowSubColumn mSubItem=(ShowSubColumn) data;
        // A null column leaves the previous text in place, for example on a recycled holder.
        if (mSubItem!=null){
            mTitle.setText(Html.fromHtml(mSubItem.getTitle()));
            mContent.setText(Html.fromHtml(mSubItem.getContent()));
        }
    }
}
