/*
 * Header section that lists columns in a vertical list and shows a tip bar when the adapter
 * reports nothing. onBindItemData parses the item's JSON data into HomeHotColumn objects for a
 * HomeHotRecyclerViewAdapter created in the constructor. It then asks the adapter for its count
 * with liveOnly true. A count above zero hides the tip. Otherwise the tip shows the not-logged-in
 * texts, or the no-living texts when local user info is valid. The tip button posts a
 * HomeAttentionClickEvent with value 0.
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
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.event.HomeAttentionClickEvent;
import com.solmera.xyclient.xytv.net.http.bean.HomeHotColumn;
import com.solmera.xyclient.xytv.ui.adapter.HomeHotRecyclerViewAdapter;
import com.solmera.xyclient.xytv.ui.bean.BaseRecyclerViewItem;
import com.solmera.xyclient.xytv.ui.bean.HomeAttentionBean;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 类描述：首页头部关注栏目容器
 */
public class HomeAttentionListHolder extends BaseRecyclerViewHolder<BaseRecyclerViewItem> {

    @Bind(R.id.id_home_attention_list)
    RecyclerView mRecyclerView;
    @Bind(R.id.id_home_attention_top_tip_container)
    View vTopTipContainer;
    @Bind(R.id.id_home_attention_tip_msg)
    TextView tvTopTipMsg;
    @Bind(R.id.id_home_attention_tip_operator)
    TextView tvTopTipOperator;

    private HomeHotRecyclerViewAdapter mHomeAttentionRecyclerViewAdapter;

    public HomeAttentionListHolder(Context context, ViewGroup root, int layoutRes, ListViewItemClickListener lis) {
        super(context, root, layoutRes, lis);
        ButterKnife.bind(this, itemView);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // RecyclerView & LayoutManager
        LinearLayoutManager lm = new LinearLayoutManager(context);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(lm);
        mHomeAttentionRecyclerViewAdapter = new HomeHotRecyclerViewAdapter();
        mRecyclerView.setAdapter(mHomeAttentionRecyclerViewAdapter);
    }

    @Override
    public void onBindItemData(BaseRecyclerViewItem baseRecyclerViewItem) {
        // A null item skips parsing and passes null to the adapter; any item that is not a
        // HomeAttentionBean throws ClassCastException here.
        HomeAttentionBean attentionBean = (HomeAttentionBean) baseRecyclerViewItem;
        if (null != attentionBean && !StringUtils.isEmpty(attentionBean.getData())) {
            // If parsing yields null, the adapter keeps its earlier list, and the tip decision
            // below uses that list's count.
            List<HomeHotColumn> AttentionColumnlist = JSON.parseArray(attentionBean.getData(), HomeHotColumn.class);
            if (null != AttentionColumnlist && null != mHomeAttentionRecyclerViewAdapter) {
                mHomeAttentionRecyclerViewAdapter.setDataList(AttentionColumnlist, true);
            }
        } else {//没有关注的主播
            mHomeAttentionRecyclerViewAdapter.setDataList(null, true);
        }
        // The tip depends on the count the adapter returns for liveOnly true, not simply on
        // whether the list is empty.
        if (isMyAttentionHasData(true)) {
            vTopTipContainer.setVisibility(View.GONE);
        } else {//没有关注的直播，显示提示栏
            // Login state is checked only when that count is zero. It chooses between the login
            // prompt pair of strings and the no-living pair.
            if (!LocalUserInfo.isUserInfoValid()) {
                tvTopTipMsg.setText(R.string.home_attention_notlogin);
                tvTopTipOperator.setText(R.string.home_attention_tologin);
                vTopTipContainer.setVisibility(View.VISIBLE);
            } else {
                tvTopTipMsg.setText(R.string.home_attention_noliving);
                tvTopTipOperator.setText(R.string.home_attention_to_hot);
                vTopTipContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean isMyAttentionHasData(boolean liveOnly) {
        return null != mHomeAttentionRecyclerViewAdapter
                && mHomeAttentionRecyclerViewAdapter.getItemCount(liveOnly) > 0;
    }

    @OnClick(R.id.id_home_attention_tip_operator)
    public void onClickTopTipOperator() {
        // The event carries only the value 0, not which of the two tip texts was showing.
        EventBus.getDefault().post(new HomeAttentionClickEvent(0));
    }
}
