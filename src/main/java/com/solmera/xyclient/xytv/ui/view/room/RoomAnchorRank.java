/*
 * Shows the anchor-rank money line, built from a localized label string followed by the integer
 * amount. initView binds the text view, and updateAnchorRankMoney fills it in.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;

public class RoomAnchorRank extends CustomBaseViewRelative {

	private TextView tvMoney;

	public RoomAnchorRank(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	public RoomAnchorRank(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RoomAnchorRank(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoomAnchorRank(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.room_anchorrank;
	}

	@Override
	protected void initView() {
		tvMoney = (TextView) findViewById(R.id.id_room_vote_money);
	}
	
	public void updateAnchorRankMoney(int money){
		// The null check skips the update when called before initView has bound the view. When
		// bound, a money value of 120 shows the label text followed directly by "120".
		if(tvMoney != null){
			tvMoney.setText(tvMoney.getContext().getText(R.string.room_rank_current_money).toString() +money);
		}
	}

}
