/*
 * Shows an endless, self-advancing carousel of ad cover images with a row of dot indicators.
 * setAdDataList copies the items, then builds one image view and one dot per ad and pads the view
 * list. The adapter reports a huge page count and maps each position back onto that list with
 * modulo. A handler moves one page forward every four seconds. Auto-advance pauses while the user
 * drags or the view is detached, and restarts when scrolling goes idle or the view is attached.
 * Page changes move the enabled dot, and taps report the ad index to an optional listener.
 */
package com.solmera.xyclient.xytv.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.net.http.bean.Show.ShowItem;

import java.util.ArrayList;
import java.util.List;

public class ScrollAdView extends FrameLayout implements ViewPager.OnPageChangeListener {

    private LinearLayout pointGroup;
    private ViewPager mViewpager;
    /**
     * Index of the dot currently enabled; reset to 0 whenever the data is replaced.
     */
    private int lastPointIndex;
    private MyPagerAdapter mAdsAdapter;
    /**
     * Page views in adapter order; after padding it can hold more entries than adsList, with entry
     * i showing the ad at i % adsList.size().
     */
    private List<SimpleDraweeView> ivList=new ArrayList<SimpleDraweeView>();
    private Context context;
    /**
     * The adapter reports this count whenever views exist, so paging forward never reaches an end
     * and positions wrap through modulo.
     */
    private static final int PAGER_COUNT=Integer.MAX_VALUE;
    private OnPageImageClickListener listener;
    private List<ShowItem> adsList =new ArrayList<ShowItem>();
    /**
     * Cleared during a drag so a tick that fires does nothing; set again when scrolling goes idle.
     */
    private boolean isAutoRun=true;
    private static final int DELAY_TIME=4000;
    private static final int WHAT_AUTORUN=0;

    public ScrollAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ScrollAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ScrollAdView(Context context) {
        super(context);
        initView(context);
    }

    public void setOnPageImageClickListener(OnPageImageClickListener listener){
        this.listener=listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // initView has already posted a tick, so this check keeps a second delayed message from
        // being queued.
        if(!handler.hasMessages(WHAT_AUTORUN)){
            handler.sendEmptyMessageDelayed(WHAT_AUTORUN, DELAY_TIME);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending tick stops the self-reposting loop while the view is off screen.
        handler.removeMessages(WHAT_AUTORUN);
        super.onDetachedFromWindow();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // Each tick advances one page with animation and reposts itself; once isAutoRun is
            // false the chain stops here until the idle state or onAttachedToWindow posts again.
            if(isAutoRun){
                mViewpager.setCurrentItem(mViewpager.getCurrentItem()+1,true);
                handler.sendEmptyMessageDelayed(WHAT_AUTORUN, DELAY_TIME);
            }
        }
    };

    private void initView(Context context){
        this.context=context;
        inflate(context, R.layout.scroll_ad_layout,this);
        mViewpager= (ViewPager) findViewById(R.id.id_ad_viewpager);
        pointGroup= (LinearLayout) findViewById(R.id.id_ad_points);
        mAdsAdapter=new MyPagerAdapter();
        mViewpager.setAdapter(mAdsAdapter);
        mViewpager.setOnPageChangeListener(this);
        // The loop starts at construction, before any data is set.
        handler.sendEmptyMessageDelayed(WHAT_AUTORUN, DELAY_TIME);
    }
    public void setAdDataList(List<ShowItem> items){
        // List.equals compares element by element, so a different list with equal items also
        // counts as unchanged; a null argument never matches and goes on to the clearing path.
        if(items != null && items.equals(adsList)){
            return;//去除重复刷数据
        }
        // 清空操作
        pointGroup.removeAllViews();
        lastPointIndex=0;
        ivList.clear();
        // adsList is a private copy, so clearing it leaves the caller's list untouched.
        adsList.clear();
        // With no items the adapter is notified, so getCount drops to 0 and the pager shows
        // nothing.
        if(items==null||items.size()<=0){
            mAdsAdapter.notifyDataSetChanged();
            return;
        }
        // The caller's list is copied, not kept by reference.
        this.adsList=new ArrayList<ShowItem>(items);
        initDatas();
    }

    /**
     * The first dot starts enabled to match page 0, which setCurrentItem selects at the end.
     */
    private void initDatas(){
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setFadeDuration(300)
                .setPlaceholderImage(context.getResources().getDrawable(R.drawable.cover_default), ScalingUtils.ScaleType.FOCUS_CROP)
                .setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
                .build();
        for (int i = 0; i < adsList.size(); i++) {
            SimpleDraweeView adView = new SimpleDraweeView(context, hierarchy);
            adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ImageLoader.loadImg(adView, adsList.get(i).getCover());
            ivList.add(adView);
            //指点点View
            ImageView point = new ImageView(context);
            point.setBackgroundResource(R.drawable.selector_point);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 10, 0);
            point.setLayoutParams(params);
            if (i == 0) {
                point.setEnabled(true);
            } else {
                point.setEnabled(false);
            }
            pointGroup.addView(point);
        }
        // With fewer than three ads, neighbouring pages would share one view, so extra copies are made.
        while (ivList.size() < 3 || ivList.size() % adsList.size() != 0) {
            SimpleDraweeView adView = new SimpleDraweeView(context, hierarchy);
            adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // ivList.size() % adsList.size() picks the ad that the new view repeats, continuing
            // the cycle.
            ImageLoader.loadImg(adView, adsList.get(ivList.size() % adsList.size()).getCover());
            ivList.add(adView);
        }
        mAdsAdapter.notifyDataSetChanged();
        mViewpager.setCurrentItem(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if(ivList!=null&&ivList.size()>0){
            // Dots exist per ad, not per view, so the page is reduced by the ad count; for
            // example, page 7 with 3 ads enables dot 1.
            int currentP=position%adsList.size();
            pointGroup.getChildAt(lastPointIndex).setEnabled(false);
            pointGroup.getChildAt(currentP).setEnabled(true);
            lastPointIndex=currentP;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            // A settled swipe resumes auto-advance without stacking a duplicate tick;
            // SCROLL_STATE_SETTLING has no case and leaves the flag unchanged.
            case ViewPager.SCROLL_STATE_IDLE:
                isAutoRun=true;
                if(!handler.hasMessages(WHAT_AUTORUN)){
                    handler.sendEmptyMessageDelayed(WHAT_AUTORUN, DELAY_TIME);
                }
                break;

            case ViewPager.SCROLL_STATE_DRAGGING:
                // A drag pauses auto-advance: the pending tick is removed, and any tick that still
                // fires does nothing.
                isAutoRun=false;
                if(handler.hasMessages(WHAT_AUTORUN)){
                    handler.removeMessages(WHAT_AUTORUN);
                }
                break;
        }
    }

    private class MyPagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return ivList == null || ivList.isEmpty() ? 0 : PAGER_COUNT;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Views are reused by position modulo the view count, and a view can have only one
            // parent, so it is detached from its current container before being added.
            final View v=ivList.get(position % ivList.size());
            if(v.getParent()!=null){
                ViewGroup p=(ViewGroup)v.getParent();
                p.removeView(v);
            }
            container.addView(v);
            v.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        // The page position is reduced by the ad count, so the listener gets an
                        // index into the list passed to setAdDataList.
                        listener.OnPagerClick(position%adsList.size(),v);
                    }
                }
            });
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }

    /**
     * Tap callback; position is the ad index and v is the tapped image view.
     */
    public interface OnPageImageClickListener{
        void OnPagerClick(int position,View v);
    }

}
