/*
 * Describes one image or color layer that animations act on, through its tag, image source, size
 * and position in dp, and a flag for whether it reacts to clicks. initView must run before the
 * animation. If the RelativeLayout container has no view with the tag, it adds a hidden
 * SimpleDraweeView, fills it through updateViewAttr and attaches the click listener. reset later
 * detaches that listener from the weakly held view. The timing fields inherited from BaseAnim all
 * start at 0.
 */
package com.solmera.xyclient.xytv.banlianim.bean;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.banlianim.Animation.AnimUtils;
import com.solmera.xyclient.xytv.utils.DensityUtils;

import java.lang.ref.WeakReference;

public class BaseAnimView extends BaseAnim {
    private String tag;
    private String imgurl;
    private int imgresid;
    private int width;
    private int height;
    private int left;
    private int top;
    private int userInteraction;
    private View.OnClickListener onClickListener;
    private int bgcolor;

    /**
     * A userInteraction above 0 makes initView attach the click listener; imgresid stays 0 with
     * this constructor.
     */
    public BaseAnimView(String tag, String imgurl, int bgcolor, int userInteraction, int width, int height, int left, int top) {
        super(0, 0, 0, 0, 0);
        this.tag = tag;
        this.imgurl = imgurl;
        this.width = width;
        this.height = height;
        this.left = left;
        this.top = top;
        this.bgcolor = bgcolor;
        this.userInteraction = userInteraction;
    }
    /**
     * With this constructor userInteraction stays 0, so initView attaches no click listener until
     * setUserInteraction raises it.
     */
    public BaseAnimView(String tag, int imgresid, int width, int height, int left, int top) {
        super(0, 0, 0, 0, 0);
        this.tag = tag;
        this.imgresid = imgresid;
        this.width = width;
        this.height = height;
        this.left = left;
        this.top = top;
        this.bgcolor = 0;
    }

    /**
     * Needs a non-empty tag plus at least one source: a non-empty URL, a nonzero resource id or a
     * nonzero color. For example, tag "a" with only bgcolor set passes, while any source without a
     * tag fails.
     */
    public boolean isValidAnim(){
        if(AnimUtils.isEmptyString(tag)){
            return false;
        }
        if(!AnimUtils.isEmptyString(imgurl)
                || imgresid != 0
                || bgcolor != 0)
            return super.isValidAnim();
        return false;
    }
    /**
     * Uses one source, in priority order: URL, then a positive resource id, then background color.
     * The class check is exact, so a subclass of SimpleDraweeView or ImageView gets no image. A
     * URL paired with a view that is not a SimpleDraweeView sets nothing and does not fall through
     * to the resource or color.
     */
    protected void updateViewAttr(View view){
        if(!AnimUtils.isEmptyString(getImgurl())){
            if(view.getClass().equals(SimpleDraweeView.class)){
                AnimUtils.loadImg((SimpleDraweeView)view, getImgurl());
            }
            return;
        } else if(getImgresid() > 0) {
            if(view.getClass().equals(SimpleDraweeView.class)){
                ((SimpleDraweeView) view).setImageResource(getImgresid());
            } else if(view.getClass().equals(ImageView.class)){
                ((ImageView) view).setImageResource(getImgresid());
            }
            return;
        } else if(getBgcolor() != 0 ){
            view.setBackgroundColor(getBgcolor());
            return;
        }
    }

    /**
     * Only views with userInteraction above 0 had a listener set, so only those are cleared; a
     * view that has been collected is skipped.
     */
    public void reset(){
        super.reset();
        if(getUserInteraction() > 0
                && mWeakView != null
                && mWeakView.get() != null){
             mWeakView.get().setOnClickListener(null);
        }
    }
    //在执行动画之前，需要初始化该对象（对部分动画来说）
   public void initView(View container){
        // Creation is skipped when the container already holds a view with this tag, which stops
        // repeated calls from adding duplicates; the cast below requires the container to be a
        // RelativeLayout.
        if(container != null && container.findViewWithTag(getTag()) == null){
            SimpleDraweeView sdv = new SimpleDraweeView(container.getContext());
            // Only positive sizes are converted from dp; 0 or negative values pass as they are, so
            // -1 and -2 reach LayoutParams as MATCH_PARENT and WRAP_CONTENT.
            int w = getWidth() ;
            if(getWidth() > 0){
                w = DensityUtils.dp2px(container.getContext(),width);
            }
            int h = getHeight() ;
            if(getHeight() > 0){
                 h = DensityUtils.dp2px(container.getContext(),height);
            }
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w,h);

            // Position is applied as left and top margins, converted from dp, so it is measured
            // from the container's top-left corner.
            lp.setMargins(DensityUtils.dp2px(container.getContext(),left),DensityUtils.dp2px(container.getContext(),top),0,0);
            sdv.setLayoutParams(lp);

            RelativeLayout rl = (RelativeLayout)container;
            sdv.setTag(getTag());
            // Starts invisible, so it is not drawn until some code makes it visible.
            sdv.setVisibility(View.INVISIBLE);
            sdv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            rl.addView(sdv);
            updateViewAttr(sdv);
            // The weak reference is set only when the view is created here; if the tagged view
            // already existed, mWeakView keeps its earlier value.
            mWeakView = new WeakReference<View>(sdv);
            Log.d("BanliAnimation","create View with tag:" + getTag());
        }
       // Looked up again so that a view which already existed also gets the listener; passing a
       // null listener clears any click handler.
       View objView  = container != null ? container.findViewWithTag(getTag()) : null;
       if(objView != null
               && getUserInteraction() > 0){
           objView.setOnClickListener(onClickListener);
       }
    }

    public String getTag() {
        // t starts null, so the empty check always passes and the stored tag is returned.
        String t = null;
        if(AnimUtils.isEmptyString(t)){
            t = this.tag;
        }
        return t;
    }
    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public int getUserInteraction() {
        return userInteraction;
    }

    public void setUserInteraction(int userInteraction) {
        this.userInteraction = userInteraction;
    }

    public int getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(int bgcolor) {
        this.bgcolor = bgcolor;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public int getImgresid() {
        return imgresid;
    }

    public void setImgresid(int imgresid) {
        this.imgresid = imgresid;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }


}
