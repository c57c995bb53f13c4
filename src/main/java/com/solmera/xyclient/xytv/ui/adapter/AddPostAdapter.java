package com.solmera.xyclient.xytv.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;

import java.util.ArrayList;

/**
 * Image grid of a new post: one square cell per picked image path; the entry "default" (always
 * last) is the add-image tile.
 */
public class AddPostAdapter extends BaseAdapter {

    private static final String ADD_TILE = "default";

    private Context mContext;
    private ArrayList<String> mList;

    public AddPostAdapter(Context context, ArrayList<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleDraweeView imageView;
        if (convertView instanceof SimpleDraweeView) {
            imageView = (SimpleDraweeView) convertView;
        } else {
            imageView = new SimpleDraweeView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Square cells as wide as the grid column.
            imageView.setAspectRatio(1.0f);
            imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        }
        String path = getItem(position);
        if (ADD_TILE.equals(path)) {
            // The add tile shows its plus as the placeholder of an empty image.
            imageView.getHierarchy().setPlaceholderImage(R.drawable.post_add_photo);
            imageView.setImageURI((Uri) null);
        } else {
            imageView.getHierarchy().setPlaceholderImage(R.drawable.cover_default);
            ImageLoader.loadImg(imageView, "file://" + path);
        }
        return imageView;
    }
}
