/*
 * Shows a viewer the end screen of a live room. After the base refresh, sharing is hidden, the end
 * container is filled from the anchor, and the follow status between the anchor and the local user
 * is requested. initUserStatus then labels the main button by is_follow: 0 offers following, 1
 * offers the anchor's user center. Both exits close the room activity with code 1.
 */
package com.solmera.xyclient.xytv.ui.view.dialog;

import android.view.View;

import butterknife.OnClick;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.manager.UserManager;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.ui.activity.room.BaseRoomActivity;
import com.solmera.xyclient.xytv.ui.view.room.RoomLiveEndContainer;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.user.UserInfo;

/**
 * 观看直播。直播结束
 */

public class LiveEndDialog extends BaseEndDialog{
    public LiveEndDialog(BaseRoomActivity context,  int themeResId) {
        super(context, themeResId);
    }
    protected void init(int themeResId){
        super.init(themeResId);
        // vLiveEndContainer is assigned only here, so updateView relies on init having run first.
        vLiveEndContainer = (RoomLiveEndContainer) findViewById(R.id.id_room_live_end_container);
    }
    @Override
    protected void updateView() {
        super.updateView();
            vShareContainer.setVisibility(View.GONE);
            vLiveEndContainer.setVisibility(View.VISIBLE);
            vLiveEndContainer.upDateLiveEndForce(mAnchor);
            UserManager.getInstance().getUserStatusInfo(mAnchor.getUid(), LocalUserInfo.getUserInfo().getUid());
    }

    @Override
    protected void initUserStatus(Anchor anchorInfo) {
        if (vUserCenter == null) {
            return;
        }
        // Any is_follow value other than 0 or 1 leaves the button's text and state unchanged.
        if (anchorInfo.getIs_follow() == 0) {
            vUserCenter.setText(R.string.user_attention);
            vUserCenter.setEnabled(true);
        } else if (anchorInfo.getIs_follow() == 1) {
            vUserCenter.setText(R.string.live_end_btn_anthor);
            vUserCenter.setEnabled(true);
        }
    }

    @OnClick(R.id.id_room_end_btn_anchor)
    public void clickUserCenter(View v){
        if (mAnchor.getIs_follow() == 0) {
            UserManager.getInstance().setAttention(mAnchor);
            // Disabled so the follow request cannot be sent twice; initUserStatus re-enables it
            // when status is applied again.
            vUserCenter.setEnabled(false);
        } else if (mAnchor.getIs_follow() == 1) {
            vUserCenter.setEnabled(true);
            // Only uid, nickname and head are copied from the anchor before opening the user
            // center.
            UserInfo userInfo = new UserInfo();
            userInfo.setUid(mAnchor.getUid());
            userInfo.setNickname(mAnchor.getNickname());
            userInfo.setHead(mAnchor.getHead());
            ToActivity.toUserCenterActivity(mContext,userInfo);
            mContext.closeActivity(1, mAnchor, getContext(), "");
        }

    }
    @OnClick(R.id.id_room_end_btn_back)
    public void clickBack(View v){
        mContext.closeActivity(1, mAnchor, getContext(), "");
    }
}
