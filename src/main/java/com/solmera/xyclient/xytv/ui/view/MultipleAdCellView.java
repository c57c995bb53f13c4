/*
 * Shows one ad cell made of a title and a cover image: getLayoutResourceId supplies the layout,
 * initView looks up the two child views, and setTitle and setImage fill them.
 */
package com.solmera.xyclient.xytv.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;

public class MultipleAdCellView extends CustomBaseViewRelative {

    /**
     * Set only by initView; setTitle and setImage rely on it, so they must not be called before
     * initView has run.
     */
    private TextView tvTitle;
    private SimpleDraweeView imCover;

    public MultipleAdCellView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MultipleAdCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MultipleAdCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultipleAdCellView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.home_hotad_multiplecell_layout;
    }

    @Override
    protected void initView() {
        // Both lookups assume the layout declares these ids; a missing id leaves the field null.
        tvTitle = (TextView) findViewById(R.id.id_home_hot_multiple_cell_title);
        imCover = (SimpleDraweeView) findViewById(R.id.id_home_hot_multiple_cell_cover);
    }

    public void setTitle(String title){
        // Concatenating with an empty string turns a null title into the text "null" instead of
        // passing null to setText.
        tvTitle.setText(""+title);
    }

    public void setImage(String url){
        // Loading is delegated to the app's ImageLoader helper, which targets the drawee view
        // found in initView.
        ImageLoader.loadImg(imCover,url);
    }
}
