/*
 * Shows a follow button and a close button inside a relative layout. It reports follow clicks to
 * one registered listener and hides itself when close is tapped. The follow state is not stored
 * here: callers push it in through updateView.
 */
package com.solmera.xyclient.xytv.ui.view.im;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;

/**
 * Description: 关注视图
 * 
 */
public class ChatAttentionView extends CustomBaseViewRelative implements View.OnClickListener{

	private static final String TAG = "ChatAttentionView";
	// 关注按钮
	public TextView attationBtn;
	// 关闭按钮
	private ImageView closeBtn;
	// 回调
	private OnAttentinClickListner mOnAttentinClickListner;

	public ChatAttentionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public ChatAttentionView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public ChatAttentionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatAttentionView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.layout_chat_attention;
	}

	@Override
	protected void initView() {
		// Both views are looked up in the layout named by getLayoutResourceId, and both send their
		// clicks to this view's onClick.
		attationBtn = (TextView) findViewById(R.id.id_chat_attention);
		attationBtn.setOnClickListener(this);

		closeBtn = (ImageView) findViewById(R.id.id_close_notice);
		closeBtn.setOnClickListener(this);
	}

	/**
	 * 更新关注状态
	 * @param attention
	 */
	public void updateView(boolean attention){
		// The view keeps no follow state of its own, so the caller must pass the current state
		// after every change. True shows the checked background with the "yes" text; false shows
		// the normal background with white text.
		if (attention){
			attationBtn.setBackgroundResource(R.drawable.bg_shape_attention_long_checked);
			attationBtn.setText(R.string.attention_yes);
			attationBtn.setTextColor(getResources().getColor(R.color.app_font_t1_color));
		}else{
			attationBtn.setBackgroundResource(R.drawable.bg_shape_attention_long_normal);
			attationBtn.setText(R.string.attention_top_title);
			attationBtn.setTextColor(getResources().getColor(R.color.white));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.id_chat_attention:
				//点击可能是关注，可能是取消关注
				if (mOnAttentinClickListner != null) {
					// The click does not toggle anything here. The listener decides between follow
					// and unfollow and is expected to call updateView with the result.
					mOnAttentinClickListner.onAttentinClick();
				}
				break;
			case R.id.id_close_notice:
				// Closing uses GONE, so the view takes no layout space afterwards, and no callback
				// is fired.
				hide();
				break;
			default:
				break;
		}
	}

	public void show(){
		setVisibility(View.VISIBLE);
	}

	public void hide(){
		setVisibility(View.GONE);
	}
	
	/**
	 * Only one listener is kept, and a new one replaces the old. Null is accepted because onClick
	 * checks for it.
	 */
	public void setOnAttentinClickListner(OnAttentinClickListner onAttentinClickListner){
		this.mOnAttentinClickListner = onAttentinClickListner;
	}

	/**
	 * Description: 点击事件
	 */
	public interface OnAttentinClickListner {

		/**
		 * 点击事件
		 */
		void onAttentinClick();
	}
}
