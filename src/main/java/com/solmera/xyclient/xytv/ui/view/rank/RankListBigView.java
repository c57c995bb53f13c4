/*
 * Larger rank entry showing only a head image and a flag icon, with each part updated
 * independently.
 */
package com.solmera.xyclient.xytv.ui.view.rank;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;
import com.solmera.xyclient.xytv.net.http.bean.RankItem;

public class RankListBigView extends CustomBaseViewRelative {

	private SimpleDraweeView mHead;
	private ImageView mFlag;

	public RankListBigView(Context context) {
		super(context);
	}

	public RankListBigView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RankListBigView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public RankListBigView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.rank_list_big_view;
	}
	
	@Override
	protected void initView() {
		mHead = (SimpleDraweeView) findViewById(R.id.id_rank_cover);
		mFlag = (ImageView) findViewById(R.id.id_rank_img_flag);
	}

	/**
	 * The two checks are separate: a null item leaves the head image as it was, and imgRes of 0 or
	 * less leaves the flag unchanged.
	 */
	public void updateView(RankItem rankItem, int imgRes) {
		if (rankItem != null) {
			ImageLoader.loadImg(mHead, rankItem.getHead());
		}
		if (imgRes >0) {			
			mFlag.setImageResource(imgRes);
		}
	}
}
