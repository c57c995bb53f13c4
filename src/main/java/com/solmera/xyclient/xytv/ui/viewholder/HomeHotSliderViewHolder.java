/*
 * Fills a SliderLayout carousel with one text slide per ad parsed from the column's JSON data.
 * Each slide opens its own ad when clicked. onBindItemData removes the old slides before adding
 * new ones, so a recycled row does not keep stale slides. Each slide gets its own HSliderListener
 * holding its ad, so clicks never depend on holder fields. The row-level onClick does nothing.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.net.http.bean.HomeHotAd;
import com.solmera.xyclient.xytv.net.http.bean.HomeHotColumn;
import com.solmera.xyclient.xytv.ui.bean.BaseRecyclerViewItem;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.util.List;

public class HomeHotSliderViewHolder extends BaseRecyclerViewHolder<BaseRecyclerViewItem> {

    @Bind(R.id.id_home_hot_slider)
    SliderLayout mSliderLayout;

    /**
     * This constructor never binds, so mSliderLayout stays null.
     */
    public HomeHotSliderViewHolder(View itemView) {
        super(itemView);
    }


    public HomeHotSliderViewHolder(Context context, ViewGroup viewGroup, int layoutId,
                                   ListViewItemClickListener itemClickListener) {
        super(context, viewGroup, layoutId, itemClickListener);
        // This only binds the carousel; clicks are wired per slide during binding.
        ButterKnife.bind(this, itemView);
    }


    /**
     * This is empty because slide clicks go through HSliderListener.
     */
    @Override
    public void onClick(View view) {


    }


    @Override
    public void onBindItemData(BaseRecyclerViewItem baseItem) {
        if (baseItem != null) {
            Log.d(TAG, "onBindItemData:" + baseItem.toString());
            // Clearing happens before the null check, so a null data string leaves the carousel
            // empty.
            mSliderLayout.removeAllSliders();
            HomeHotColumn columnItem = (HomeHotColumn) baseItem;
            String shslider = columnItem.getData();
            if (shslider != null) {
                try {
                    List<HomeHotAd> hslideItem = JSON.parseArray(shslider, HomeHotAd.class);
                    for (int i = 0; hslideItem != null && i < hslideItem.size(); i++) {
                        Log.d(TAG, "hslideItem:" + hslideItem.get(i).toString());
                        TextSliderView textSliderView = new TextSliderView(itemView.getContext());
                        // Each slide shows the ad title as its description and its own click
                        // listener, with the image center-cropped.
                        textSliderView.description(hslideItem.get(i).getTitle())
                                .setOnSliderClickListener(new HSliderListener(hslideItem.get(i)))
                                .setScaleType(BaseSliderView.ScaleType.CenterCrop);
                        String coverUrl=hslideItem.get(i).getCover();
                        // A null or empty cover uses the bundled default drawable instead of a
                        // URL.
                        if(!StringUtils.isEmpty(hslideItem.get(i).getCover())) {
                            textSliderView.image(coverUrl+"");
                        }else{
                            textSliderView.image(R.drawable.cover_default);
                        }
                        mSliderLayout.addSlider(textSliderView);
                    }
                    // The transformer and indicator are applied on every bind with non-null data,
                    // even when no slides were added.
                    mSliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
                    mSliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
                } catch (Exception e) {

                }
            }
        }
    }


    /**
     * The class is non-static so that the click can use the holder's itemView for a Context.
     */
    class HSliderListener implements BaseSliderView.OnSliderClickListener {
        private HomeHotAd item;

        public HSliderListener(HomeHotAd item) {
            // Each listener captures one ad; for example, the third slide holds hslideItem.get(2).
            this.item = item;
        }

        @Override
        public void onSliderClick(BaseSliderView baseSliderView) {
            Log.d(TAG, "" + item);
            // Navigation uses the captured ad, not any holder state.
            ToActivity.toActivityFromAd(itemView.getContext(), item);
        }
    }
}
