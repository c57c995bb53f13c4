/*
 * Feeds a looping banner pager with anchor covers and opens the tapped anchor's destination.
 * updateList replaces the backing list and refreshes the pager. getView inflates one page per
 * position and binds its image and click handler. getRealCount reports the list size to the
 * looping base. Taps on VIP rooms first check the local user's VIP state, then either open the
 * room or show a dialog that offers the VIP center page.
 */
package com.solmera.xyclient.xytv.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.CommonJumpItem;
import com.solmera.xyclient.xytv.ui.bean.WebIntentModel;
import com.solmera.xyclient.xytv.ui.dialog.AppComPopDialog;
import com.solmera.xyclient.xytv.user.LocalUserInfo;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerLoopAdapter extends LoopPagerAdapter{

	private Context mContext;
	/**
	 * Created lazily by updateList; until then it stays null, which getRealCount treats as zero
	 * pages.
	 */
	private List<Anchor> columnList;

	public HomeBannerLoopAdapter(Context mContext, RollPagerView viewPager) {
		super(viewPager);
		this.mContext = mContext ;
	}

	public void updateList(List<Anchor> list){
		if(columnList == null){
			columnList = new ArrayList<>() ;
		}
		// Clearing and refilling keeps one list instance and copies the caller's elements, so
		// later changes to the caller's list do not reach the banner.
		columnList.clear();
		columnList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public View getView(ViewGroup container, int position) {
		// Inflated with no parent, so the container's layout params are not applied at this point.
		View itemView =  LayoutInflater.from(mContext).inflate(R.layout.home_game_slider_item, null);
		SimpleDraweeView iv = (SimpleDraweeView) itemView.findViewById(R.id.home_game_slider_image);

		// position is used directly as an index into columnList, so it must lie in 0 to
		// getRealCount() minus 1.
		final Anchor item = columnList.get(position);

		ImageLoader.loadImg(iv, item.getCover());

		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Non-VIP rooms, and VIP rooms whose viewer still holds valid VIP, go straight to
				// the jump target built from the anchor.
				if(item.isVIPRoom()) {//vip房间
					if(LocalUserInfo.getUserInfo().isVIPValid()) {
						ToActivity.toActivityByJumpItem(mContext , new CommonJumpItem(item));
					}else{
						AppComPopDialog.Builder builder = new AppComPopDialog.Builder(mContext);
						// A user who never had VIP gets the open message; one who has VIP that is
						// no longer valid gets the renew message.
						if (!LocalUserInfo.getUserInfo().isVIP()) {
							builder.setMessage(mContext.getText(R.string.vip_dialog_open_msg).toString());
						} else if (!LocalUserInfo.getUserInfo().isVIPValid()) {
							builder.setMessage(mContext.getText(R.string.vip_dialog_renew_msg).toString());
						}
						builder.setPositiveButton(mContext.getText(R.string.vip_dialog_positive).toString(), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Confirming opens the VIP center web page and then closes the
								// dialog.
								WebIntentModel intent = new WebIntentModel(mContext.getText(R.string.user_center_content_vip).toString(), UrlConfig.MY_CENTERURL_VIP, "", "", "", 0, 0, 0);
								ToActivity.toWebActivity(mContext, intent);
								dialog.dismiss();
							}
						});

						builder.setNegativeButton(mContext.getText(R.string.safety_cancel_authorize).toString(), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.create().show();//确认
					}
				}else{
					ToActivity.toActivityByJumpItem(mContext , new CommonJumpItem(item));
				}
			}
		});

		return itemView;
	}
 
    public void clear(){
        if(columnList != null){
            columnList.clear();
        }
        notifyDataSetChanged();
    }

	@Override
	public int getRealCount() {
		// Returns zero before the first updateList, so the pager shows no pages.
		return null == columnList ? 0 : columnList.size();
	}
}
