/*
 * Floating notice view inflated from com_topfloat_view, with a text setter and a way to place
 * drawables to the left and right of the text.
 */
package com.solmera.xyclient.xytv.ui.view.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;

public class ComTopFloatView extends CustomBaseViewRelative {
    private TextView tvMsg;

    public ComTopFloatView(Context context) {
        super(context);
    }

    public ComTopFloatView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ComTopFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ComTopFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.com_topfloat_view;
    }

    @Override
    protected void initView() {
        tvMsg = (TextView) findViewById(R.id.id_topfloat_msg);
    }

    public void setMessage(String msg){
        // Concatenating with an empty string makes a null msg display as the text null instead of
        // passing null to setText.
        tvMsg.setText(""+msg);
    }

    public void setLeftDrawable(Drawable drawable,Drawable right){
        // setCompoundDrawables uses each drawable's existing bounds, so callers must call
        // setBounds first. The top and bottom drawables are cleared.
        tvMsg.setCompoundDrawables(drawable,null,right,null);
    }

}
