/*
 * Rank row that either shows a ranked user, with a cover-and-level image, an info block and a
 * position number, or shows a tip in their place when the user has contributed nothing.
 */
package com.solmera.xyclient.xytv.ui.view.rank;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;
import com.solmera.xyclient.xytv.net.http.bean.RankItem;

public class RankGx3thView extends CustomBaseViewRelative {

	private RankCoverwithLevelView mRankCoverwithLevelView;
	private RankInfoView mRankInfoView;
	private TextView mRankTip;
	private TextView mRankPos;

	public RankGx3thView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public RankGx3thView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public RankGx3thView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RankGx3thView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.rank_gx_3th;
	}
	
	@Override
	protected void initView() {
		mRankCoverwithLevelView=(RankCoverwithLevelView)findViewById(R.id.id_rank_head);
		mRankInfoView = (RankInfoView) findViewById(R.id.id_rank_rankinfo);
		mRankTip = (TextView) findViewById(R.id.id_rank_item_gx_tip);
		mRankPos = (TextView) findViewById(R.id.id_rank_gx_position);
	}

	/**
	 * Money above zero shows the user and hides the tip; zero or less shows only the tip. The
	 * position text is left unchanged in that case, and a null item changes nothing.
	 */
	public void updateView( RankItem rankItem) {
		if (rankItem != null) {
			if (rankItem.getMoney() > 0) {
			mRankTip.setVisibility(View.GONE);
			mRankInfoView.setVisibility(View.VISIBLE);
			mRankCoverwithLevelView.setVisibility(View.VISIBLE);
			mRankCoverwithLevelView.setImage(rankItem.getHead(), rankItem.getViplevel());
			mRankInfoView.updateView(rankItem);
			// Concatenating with an empty string makes this a String, e.g. 3 becomes "3", so
			// setText does not treat the number as a resource id.
			mRankPos.setText(""+rankItem.getRank_level());
			}else{
				mRankTip.setVisibility(View.VISIBLE);
				mRankInfoView.setVisibility(View.GONE);
				mRankCoverwithLevelView.setVisibility(View.GONE);
			}
		}
	}
}
