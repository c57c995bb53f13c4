/*
 * Lets adapters reuse a list row: get() returns the holder stored in the row view's tag, or
 * inflates a new row and tags it, and refreshes the position either way. getView finds a child by
 * id once with findViewById and caches it in a SparseArray, so later binds of the same recycled
 * row skip the search. The setters return this so calls can chain, and they skip ids that are
 * missing or of the wrong view type.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.core.ImageLoader;

/**
 * ListView/GridView row holder: kept in the row view's tag, it caches the row's child views by id.
 */
public class ViewHolder {

    private final SparseArray<View> mViews;
    private final View mConvertView;
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mPosition = position;
        this.mViews = new SparseArray<>();
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get() finds this holder again when the row comes back as convertView.
        mConvertView.setTag(this);
    }

    /**
     * @return the holder of convertView, or a new one with a freshly inflated row when there is
     * none (or the row was inflated from another layout)
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // The instanceof test also rejects a row whose tag was set by other code, which then gets
        // a fresh row instead of a bad cast.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // A recycled row can come back at a different position, so the stored position is updated
        // on every reuse.
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // An id absent from the row stores null, which reads back as null, so such ids are
        // searched again on each call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so a wrong type fails with ClassCastException where the caller
        // assigns the result, for example setText given the id of an ImageView.
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        // Only null from an id that is absent from the row reaches this check.
        if (view != null) {
            view.setText(text);
        }
        return this;
    }

    public ViewHolder setImageByUrl(int viewId, String url) {
        View view = getView(viewId);
        if (view instanceof SimpleDraweeView) {
            ImageLoader.loadImg((SimpleDraweeView) view, url);
        }
        return this;
    }

    /**
     * Loads the image whole, fitted inside the view without cropping.
     */
    public ViewHolder setImageByUrlNoScal(int viewId, String url) {
        View view = getView(viewId);
        if (view instanceof SimpleDraweeView) {
            SimpleDraweeView draweeView = (SimpleDraweeView) view;
            if (draweeView.getHierarchy() != null) {
                draweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            }
            ImageLoader.loadImg(draweeView, url);
        }
        return this;
    }
}
