/*
 * Feeds an auto-looping pager with bubble banners. Each page shows the bubble's icon and, when
 * tapped, opens its URL in the web activity. Items live in a list the adapter owns and fills
 * through updateList; until that is called the adapter reports zero pages.
 */
package com.solmera.xyclient.xytv.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.net.http.bean.BubbleBean;
import com.solmera.xyclient.xytv.ui.bean.WebIntentModel;

import java.util.ArrayList;
import java.util.List;

public class BubbleLoopAdapter extends LoopPagerAdapter {

    private Context mContext;

    private List<BubbleBean> bubbleBeanList;

    /**
     * Copies the items into the adapter's own list, so later edits to the caller's list are not
     * seen.
     */
    public void updateList(List<BubbleBean> bubbleBeanList){
        if (this.bubbleBeanList == null){
            this.bubbleBeanList = new ArrayList<>();
        }
        this.bubbleBeanList.clear();
        this.bubbleBeanList.addAll(bubbleBeanList);
        notifyDataSetChanged();
    }

    public BubbleLoopAdapter(Context context, RollPagerView viewPager) {
        super(viewPager);
        mContext = context;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // A new view is inflated for every page request; no view is reused.
        View itemView =
                LayoutInflater.from(mContext).inflate(R.layout.room_bubble_slider_item, null);

        SimpleDraweeView actView =
                (SimpleDraweeView) itemView.findViewById(R.id.bubble_slider_image);

        // Position is used directly as an index, so it must be below getRealCount.
        final BubbleBean bubbleBean = bubbleBeanList.get(position);
        ImageLoader.loadImg(actView, bubbleBean.getIcon());

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the URL and the icon come from the bubble. The other fields are blank or
                // zero.
                ToActivity.toWebActivity(mContext, new WebIntentModel("", bubbleBean.getUrl(), "", "",  bubbleBean.getIcon(),  0L,0,0));
            }
        });

        return itemView;
    }

    @Override
    public int getRealCount() {
        return bubbleBeanList == null ? 0 : bubbleBeanList.size();
    }
}
