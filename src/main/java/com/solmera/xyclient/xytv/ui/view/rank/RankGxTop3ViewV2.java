/*
 * Top-three rank entry showing a place icon, a head image, a VIP flag, a level image, a nickname,
 * a contribution amount and an optional tick button. updateView fills these from a RankItem and
 * stores it. A press on the tick button passes that item to the IRankTick listener.
 */
package com.solmera.xyclient.xytv.ui.view.rank;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;
import com.solmera.xyclient.xytv.net.http.bean.RankItem;
import com.solmera.xyclient.xytv.ui.view.interfaces.IRankTick;

public class RankGxTop3ViewV2 extends CustomBaseViewRelative implements
		View.OnClickListener {

	private Button btnTick;
	private ImageView vIcon;
	private SimpleDraweeView vHead;
	private ImageView vFlag;
	private ImageView vlevel;
	private TextView vName;
	private TextView vMoney;

	private IRankTick mIRankTick;
	private RankItem mRankItem;

	public RankGxTop3ViewV2(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public RankGxTop3ViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public RankGxTop3ViewV2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RankGxTop3ViewV2(Context context) {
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
		return R.layout.rank_gx_top3_item_v2;
	}

	@Override
	protected void initView() {
		vIcon = (ImageView) findViewById(R.id.id_gx_top3_icon);
		vHead = (SimpleDraweeView) findViewById(R.id.id_gx_top3_head);
		vFlag = (ImageView) findViewById(R.id.id_gx_top3_head_flag);
		vlevel = (ImageView) findViewById(R.id.id_gx_top3_level);
		vName = (TextView) findViewById(R.id.id_gx_top3_name);
		vMoney = (TextView) findViewById(R.id.id_gx_top3_money);
		btnTick = (Button) findViewById(R.id.id_rank_tick);
		btnTick.setOnClickListener(this);
	}

	/**
	 * resId is the place icon loaded through ImageLoader. The level image is only loaded for a VIP
	 * level above zero, so a zero level leaves whatever that view held before. A null item changes
	 * nothing.
	 */
	public void updateView(RankItem rankItem, int resId, boolean showTick) {
		if (rankItem != null) {
			mRankItem = rankItem;
			ImageLoader.loadImg(vIcon, resId);
			ImageLoader.loadImg(vHead, rankItem.getHead());
			ImageLoader.loadVipLevelImg(vFlag, rankItem.getViplevel());
			if (rankItem.getViplevel() > 0) {
				ImageLoader.getInstance().loadLevelImg(vlevel,
						rankItem.getViplevel());
			}

			vName.setText(rankItem.getNickname());
			// showTick both controls whether the button is visible and hides it entirely when
			// false.
			btnTick.setVisibility(showTick ? View.VISIBLE : View.GONE);

			if (rankItem.getMoney() > 0) {
				vMoney.setVisibility(View.VISIBLE);
				// The string resource is used as a format pattern, with the money value filled
				// into its placeholder. When money is not positive, this view keeps its earlier
				// visibility and text.
				vMoney.setText(String.format(getResources()
						.getText(R.string.room_rank_rich_contribute)
						.toString(), rankItem.getMoney()));
			}

		}
	}

	@Override
	public void onClick(View v) {
		// A press before any updateView passes a null item.
		if (mIRankTick != null && v.getId() == R.id.id_rank_tick) {
			mIRankTick.onClickRankTick(mRankItem);
		}
	}
}
