/*
 * Shows up to three ad cells in one home-list row and opens an ad's destination when its cell is
 * clicked. onBindItemData parses the column's data string as a JSON array of HomeHotAd into
 * adList. It fills the cells in list order and makes any cell without an ad INVISIBLE, so the row
 * keeps its layout. onClick reads the same adList by cell position. The layout constructor must
 * bind the views before it registers this holder as each cell's click listener.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.net.http.bean.HomeHotAd;
import com.solmera.xyclient.xytv.net.http.bean.HomeHotColumn;
import com.solmera.xyclient.xytv.ui.bean.BaseRecyclerViewItem;
import com.solmera.xyclient.xytv.ui.view.MultipleAdCellView;

import java.util.List;

public class HomeHotMultupleAdViewHolder extends BaseRecyclerViewHolder<BaseRecyclerViewItem> {

    @Bind(R.id.id_home_multiple_ad_one)
    MultipleAdCellView MMultipleAdCellViewOne;
    @Bind(R.id.id_home_multiple_ad_two)
    MultipleAdCellView MMultipleAdCellViewTwo;
    @Bind(R.id.id_home_multiple_ad_three)
    MultipleAdCellView MMultipleAdCellViewThree;

    /**
     * Holds the ads from the last successful parse; cell one reads index 0, two reads 1 and three
     * reads 2. The list is kept unchanged when a later item has null data or its parse throws.
     */
    List<HomeHotAd> adList;

    /**
     * This constructor never calls ButterKnife.bind, so the cell fields stay null and no click
     * listeners are set.
     */
    public HomeHotMultupleAdViewHolder(View itemView) {
        super(itemView);
    }


    public HomeHotMultupleAdViewHolder(Context context, ViewGroup viewGroup, int layoutId,
                                       ListViewItemClickListener itemClickListener) {
        super(context, viewGroup, layoutId, itemClickListener);
        // This must run before the setOnClickListener calls, because it fills the three fields
        // they dereference.
        ButterKnife.bind(this, itemView);

        MMultipleAdCellViewOne.setOnClickListener(this);
        MMultipleAdCellViewTwo.setOnClickListener(this);
        MMultipleAdCellViewThree.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // With no parsed ads there is nothing to open, so the click is ignored.
        if(adList == null || adList.size() == 0)
            return;
        // Any exception from the lookup or navigation is caught and dropped, and the click then
        // does nothing. For example, get(2) on a two-ad list throws and is caught here.
        try {
            if (view.getId() == R.id.id_home_multiple_ad_one) {
                ToActivity.toActivityFromAd(itemView.getContext(), adList.get(0));
            } else if (view.getId() == R.id.id_home_multiple_ad_two) {
                ToActivity.toActivityFromAd(itemView.getContext(), adList.get(1));
            } else if (view.getId() == R.id.id_home_multiple_ad_three) {
                ToActivity.toActivityFromAd(itemView.getContext(), adList.get(2));
            }

        } catch (Exception e) {
        }
    }


    @Override
    public void onBindItemData(BaseRecyclerViewItem baseItem) {
        if (baseItem != null) {
            Log.d(TAG, "onBindItemData:" + baseItem.toString());
            // The item must be a HomeHotColumn; this cast sits outside the try.
            HomeHotColumn columnItem = (HomeHotColumn) baseItem;
            String sAdlist=columnItem.getData();
            try {
                if(sAdlist!=null) {
                    adList = JSON.parseArray(sAdlist, HomeHotAd.class);
                    // Only indexes 0 to 2 touch a view. Any later entries are looped over without
                    // effect.
                    for (int i = 0; adList != null && i < adList.size(); i++) {
                        if (i == 0) {
                            MMultipleAdCellViewOne.setTitle(adList.get(i).getTitle());
                            MMultipleAdCellViewOne.setImage(adList.get(i).getCover());
                        } else if (i == 1) {
                            MMultipleAdCellViewTwo.setTitle(adList.get(i).getTitle());
                            MMultipleAdCellViewTwo.setImage(adList.get(i).getCover());
                        } else if (i == 2) {
                            MMultipleAdCellViewThree.setTitle(adList.get(i).getTitle());
                            MMultipleAdCellViewThree.setImage(adList.get(i).getCover());
                        }
                    }
                    // For example, two ads give shown = 2: cells one and two become VISIBLE and
                    // cell three INVISIBLE. A null parse result gives 0 and hides all three. When
                    // the data string is null, visibility keeps its previous state.
                    int shown = adList == null ? 0 : adList.size();
                    MMultipleAdCellViewOne.setVisibility(shown > 0 ? View.VISIBLE : View.INVISIBLE);
                    MMultipleAdCellViewTwo.setVisibility(shown > 1 ? View.VISIBLE : View.INVISIBLE);
                    MMultipleAdCellViewThree.setVisibility(shown > 2 ? View.VISIBLE : View.INVISIBLE);
                }
            }catch (Exception ex){
            }
        }
    }


}
