/*
 * Shows one image in a fragment: the drawable resource id given to the constructor is stored and
 * applied to the image view of the inflated indicator layout when the view is created.
 */
package com.solmera.xyclient.xytv.ui.fragment.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.framework.fragment.BaseFragment;

@SuppressLint("InflateParams")
public class IndicatorFragment extends BaseFragment {

    /**
     * Drawable resource id read in onCreateView; it stays zero when the no-argument constructor is
     * used.
     */
    private int imgSorceId;

    public IndicatorFragment() {
    }

    @SuppressLint("ValidFragment")
    public IndicatorFragment(int imgSorceId) {
        this.imgSorceId = imgSorceId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A null root means the layout's root view gets no layout params generated from the
        // container.
        View view = inflater.inflate(R.layout.indicator_view, null);
        ImageView imagview = (ImageView) view.findViewById(R.id.id_indicator_img);
        imagview.setImageResource(imgSorceId);
        return view;
    }
}
