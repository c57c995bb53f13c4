/*
 * Rank row showing a head image, a RankInfoView block and a flag icon, with a tick button that
 * reports the row's item through IRankTick. updateView stores the item that a later button press
 * passes on.
 */
package com.solmera.xyclient.xytv.ui.view.rank;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;
import com.solmera.xyclient.xytv.net.http.bean.RankItem;
import com.solmera.xyclient.xytv.ui.view.interfaces.IRankTick;

public class RankGx2thView extends CustomBaseViewRelative implements
		View.OnClickListener {

	private SimpleDraweeView mHead;
	private RankInfoView mRankInfoView;
	private ImageView imgFlag;
	private Button btnTick;

	private RankItem mRankItem;

	private IRankTick mIRankTick;

	public RankGx2thView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public RankGx2thView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public RankGx2thView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RankGx2thView(Context context) {
		super(context);
	}

	/**
	 * @return the mIRankTick
	 */
	public IRankTick getmIRankTick() {
		return mIRankTick;
	}

	/**
	 * @param mIRankTick
	 *            the mIRankTick to set
	 */
	public void setmIRankTick(IRankTick mIRankTick) {
		this.mIRankTick = mIRankTick;
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.rank_gx_2th;
	}

	@Override
	public void onClick(View v) {
		// This object listens both on the button and on the whole row, but only a press on the
		// button's id reaches the callback. A press before any updateView passes a null item.
		if (mIRankTick != null && v.getId() == R.id.id_rank_tick) {
			mIRankTick.onClickRankTick(mRankItem);
		}
	}
	@Override  
	protected void initView() {
		mHead = (SimpleDraweeView) findViewById(R.id.id_rank_cover);
		mRankInfoView = (RankInfoView) findViewById(R.id.id_rank_rankinfo);
		imgFlag = (ImageView) findViewById(R.id.id_rank_img_flag);
		btnTick = (Button) findViewById(R.id.id_rank_tick);
		btnTick.setOnClickListener(this);
		setOnClickListener(this);
	}

	/**
	 * A null item is ignored and the row keeps its previous content. imgRes is a drawable resource
	 * id shown as the flag.
	 */
	public void updateView(RankItem rankItem, int imgRes, boolean showTick) {
		if (rankItem != null) {

			mRankItem = rankItem;
			ImageLoader.loadImg(mHead, rankItem.getHead());
			mRankInfoView.updateView(rankItem);
			imgFlag.setImageResource(imgRes);
		}
	}

}
