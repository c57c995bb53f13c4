/*
 * Header section that lists anchors in a grid and shows the system-find bar only when that grid
 * has items. The item's data is a JSON array string, parsed into Anchor objects and handed to a
 * FoundCellRecyclerViewAdapter created once in the constructor. Tapping the refresh view posts a
 * HomeAttentionClickEvent with value 1 on the default EventBus.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.event.HomeAttentionClickEvent;
import com.solmera.xyclient.xytv.framework.view.CustomGridLayoutManager;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.ui.adapter.FoundCellRecyclerViewAdapter;
import com.solmera.xyclient.xytv.ui.bean.BaseRecyclerViewItem;
import com.solmera.xyclient.xytv.ui.bean.HomeAttentionBean;
import com.solmera.xyclient.xytv.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 类描述：首页头部发现栏目容器
 */
public class HomeAttentionFindHolder extends BaseRecyclerViewHolder<BaseRecyclerViewItem> {

    @Bind(R.id.id_home_attention_list)
    RecyclerView mRecyclerView;
    @Bind(R.id.id_home_attetion_sysfind_bar)
    View vSysFindBar;

    private FoundCellRecyclerViewAdapter mHomeFindRecyclerViewAdapter;

    public HomeAttentionFindHolder(Context context, ViewGroup root, int layoutRes, ListViewItemClickListener lis) {
        super(context, root, layoutRes, lis);
        ButterKnife.bind(this, itemView);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // RecyclerView & LayoutManager
        CustomGridLayoutManager gm = new CustomGridLayoutManager(context, 3);
        gm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gm);
        mHomeFindRecyclerViewAdapter = new FoundCellRecyclerViewAdapter(1);
        mRecyclerView.setAdapter(mHomeFindRecyclerViewAdapter);
    }

    @Override
    public void onBindItemData(BaseRecyclerViewItem baseRecyclerViewItem) {
        // The cast requires a HomeAttentionBean; a null item passes the cast and takes the else
        // branch.
        HomeAttentionBean attentionBean = (HomeAttentionBean) baseRecyclerViewItem;
        if (null != attentionBean && !StringUtils.isEmpty(attentionBean.getData())) {
            // fastjson parses the string into Anchor objects. If it yields null, the adapter is
            // not updated and keeps its previous list.
            List<Anchor> anchorlist = JSON.parseArray(attentionBean.getData(), Anchor.class);
            if (null != anchorlist && null != mHomeFindRecyclerViewAdapter) {
                mHomeFindRecyclerViewAdapter.setDataList(anchorlist, true);
            }
        } else {
            // When the item or its data is missing, the adapter is given null instead of a list.
            mHomeFindRecyclerViewAdapter.setDataList(null, true);
        }

        // Visibility is decided after the adapter update so it follows the list just set. For
        // example, three parsed anchors give a count of 3 and show the bar.
        if (isSysFindHasData()) {
            vSysFindBar.setVisibility(View.VISIBLE);
        } else {
            vSysFindBar.setVisibility(View.GONE);
        }
    }

    private boolean isSysFindHasData() {
        return null != mHomeFindRecyclerViewAdapter
                && mHomeFindRecyclerViewAdapter.getItemCount() > 0;
    }

    @OnClick(R.id.id_attention_refresh)
    public void onClickRefresh() {
        // The list holder posts the same event with 0 from its tip button, so subscribers can tell
        // the two sources apart by this value.
        EventBus.getDefault().post(new HomeAttentionClickEvent(1));
    }
}
