/*
 * Shows one ad cover with an optional text label in a home-list row and opens the ad's destination
 * when the cover is clicked. onBindItemData first resets the stored ad, label and image. It then
 * parses the column data as a JSON array of HomeHotAd and writes each ad into the same views in
 * turn. onClick navigates with whichever ad that pass stored last.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.net.http.bean.HomeHotAd;
import com.solmera.xyclient.xytv.net.http.bean.HomeHotColumn;
import com.solmera.xyclient.xytv.ui.bean.BaseRecyclerViewItem;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.util.List;

public class HomeHotSingleAdViewHolder extends BaseRecyclerViewHolder<BaseRecyclerViewItem> {

    @Bind(R.id.id_home_hot_live_detail)
    TextView tvLable;

    @Bind(R.id.id_home_hot_cover)
    SimpleDraweeView mCover;

    /**
     * Holds the ad that the cover click opens. It is null when the last bind produced no ads or
     * the parse failed.
     */
    HomeHotAd mHomeHotAd;

    public HomeHotSingleAdViewHolder(Context context, ViewGroup viewGroup, int layoutId,
                                     ListViewItemClickListener itemClickListener) {
        super(context, viewGroup, layoutId, itemClickListener);
        ButterKnife.bind(this, itemView);

        // Only the cover is clickable; the label gets no listener.
        mCover.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // The base handler runs first, and the ad navigation runs afterwards.
        super.onClick(view);
        if (view.getId() == R.id.id_home_hot_cover) {
            // mHomeHotAd is passed as-is and is null when the last bind found no ads.
            ToActivity.toActivityFromAd(itemView.getContext(), mHomeHotAd);
        }
    }


    @Override
    public void onBindItemData(BaseRecyclerViewItem baseItem) {
        if (baseItem != null) {
            Log.d(TAG, "baseItem:" + baseItem.toString());
            HomeHotColumn homeHotColumn = (HomeHotColumn) baseItem;
            if (homeHotColumn != null) {
                // The reset stops a recycled row from keeping the previous ad's label, image or
                // click target when the new data is empty or fails to parse.
                mHomeHotAd = null;
                tvLable.setVisibility(View.GONE);
                mCover.setController(null);
                try {
                    List<HomeHotAd> adlist = JSON.parseArray(homeHotColumn.getData(), HomeHotAd.class);
                    // Each pass overwrites the label, the image and mHomeHotAd, so the last ad
                    // wins. For example, with three ads, index 2 is shown and opened.
                    for (int i = 0; adlist != null && i < adlist.size(); i++) {
                        mHomeHotAd = adlist.get(i);
                        // An empty label hides the text view instead of showing blank text.
                        if (StringUtils.isEmpty(mHomeHotAd.getLabel())){
                            tvLable.setVisibility(View.GONE);
                        }else{
                            tvLable.setText(mHomeHotAd.getLabel());
                            tvLable.setVisibility(View.VISIBLE);
                        }
                        ImageLoader.loadImg(mCover, mHomeHotAd.getCover());

                    }
                } catch (Exception e) {

                }
            }
        }

    }

}
