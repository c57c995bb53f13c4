/*
 * Shows a user cover picture with a level icon, both filled in one setImage call through
 * ImageLoader; initView binds the two image views from user_cover_withlevel_layout, and setImage
 * depends on them.
 */
package com.solmera.xyclient.xytv.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;

public class UserCoverwithLevelView extends CustomBaseViewRelative {
    private SimpleDraweeView imUserCover;
    private ImageView imUserCoverLevel;

    public UserCoverwithLevelView(Context context) {
        super(context);
    }

    public UserCoverwithLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserCoverwithLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UserCoverwithLevelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.user_cover_withlevel_layout;
    }

    @Override
    protected void initView() {
        imUserCover = (SimpleDraweeView) findViewById(R.id.id_user_cover);
        imUserCoverLevel = (ImageView) findViewById(R.id.id_user_cover_level_icon);
    }

    /**
     * Loads the cover from the URL and passes vipLevel to ImageLoader.loadVipLevelImg for the
     * level icon; this icon is set on every call, whatever the value.
     */
    public void setImage(String url, int vipLevel) {
        ImageLoader.loadImg(imUserCover, url);
        ImageLoader.loadVipLevelImg(imUserCoverLevel, vipLevel);
    }
}
