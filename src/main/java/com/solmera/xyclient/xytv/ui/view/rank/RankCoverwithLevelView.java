/*
 * Compound view that shows a user's cover image with a VIP-level badge over it, both loaded
 * through ImageLoader.
 */
package com.solmera.xyclient.xytv.ui.view.rank;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;

public class RankCoverwithLevelView extends CustomBaseViewRelative {

	private SimpleDraweeView imUserCover;
	private ImageView imUserCoverLevel;
	

	public RankCoverwithLevelView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public RankCoverwithLevelView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public RankCoverwithLevelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RankCoverwithLevelView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.rank_cover_withlevel_layout;
	}

	@Override
	protected void initView() {

		imUserCover = (SimpleDraweeView) findViewById(R.id.id_user_cover);
		imUserCoverLevel = (ImageView) findViewById(R.id.id_user_cover_level_icon);
	}
	
	/**
	 * Relies on initView having found both child views. The URL goes to the cover and the level
	 * number selects the badge image.
	 */
	public void setImage(String imgUrl,int level){
		ImageLoader.loadImg(imUserCover, imgUrl);
		ImageLoader.loadVipLevelImg(imUserCoverLevel, level);
	}

}
