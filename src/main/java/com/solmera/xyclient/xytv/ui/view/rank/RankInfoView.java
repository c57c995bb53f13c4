/*
 * Linear block showing a ranked user's name, level image and contribution line, filled from a
 * RankItem with fallbacks when fields are empty.
 */
package com.solmera.xyclient.xytv.ui.view.rank;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewLinear;
import com.solmera.xyclient.xytv.net.http.bean.RankItem;
import com.solmera.xyclient.xytv.utils.StringUtils;

public class RankInfoView extends CustomBaseViewLinear {

	private TextView tvUserName;
	private ImageView ivLevel;
	private TextView tvGx;
	
	public RankInfoView(Context context) {
		super(context);
	}

	public RankInfoView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public RankInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public RankInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}
	
	/**
	 * @return the tvGx
	 */
	public TextView getTvGx() {
		return tvGx;
	}

	/**
	 * @return the ivLevel
	 */
	public ImageView getTvLevel() {
		return ivLevel;
	}

	/**
	 * @return the tvUserName
	 */
	public TextView getTvUserName() {
		return tvUserName;
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.com_rankinfo_view;
	}
	
	@Override
	protected void initView() {
		tvUserName = (TextView) findViewById(R.id.id_rankinfo_username);
		ivLevel = (ImageView) findViewById(R.id.id_rankinfo_level);
		tvGx = (TextView) findViewById(R.id.id_rankinfo_gx);
	}

	/**
	 * An empty details string makes the contribution line use the default label plus the amount.
	 */
	public void updateView(RankItem item) {
		updateView( item, "");
	}
	
	/**
	 * item must not be null. The name falls back from nickname to uid, and then to a placeholder
	 * string when both are empty.
	 */
	public void updateView(RankItem item, String details) {	

		if (StringUtils.isEmpty(item.getNickname())) {
			if (StringUtils.isEmpty(item.getUid())) {
				tvUserName.setText(R.string.rank_item_isempty);
			}else{
				tvUserName.setText(item.getUid());			
			}
		}else{
			tvUserName.setText(""+ item.getNickname());
		}
		
		
		// The level image is only loaded when the item has a uid, so rows without one keep the
		// previous image.
		if (!StringUtils.isEmpty(item.getUid())) {
			ImageLoader.getInstance().loadLevelImg(ivLevel, item.getViplevel());
		}
		
		// For money above zero the line is shown, e.g. money 50 with empty details gives the label
		// text followed by 50, while non-empty details replace it entirely. Otherwise the line is
		// hidden.
		if(item.getMoney() > 0){
			if(StringUtils.isEmpty(details)){
				tvGx.setText(getContext()
						.getText(R.string.contribute_money).toString()+ item.getMoney());				
			}else{
				tvGx.setText(details);	
			}
			tvGx.setVisibility(View.VISIBLE);
		}else{
			tvGx.setVisibility(View.GONE);
		}
	}

}
