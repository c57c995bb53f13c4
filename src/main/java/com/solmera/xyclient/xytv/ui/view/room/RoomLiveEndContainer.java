/*
 * Builds the panel viewers see once a broadcast has ended: the anchor's avatar, VIP flag, level
 * badge, nickname and last online count. The count reads "0" after setup and is replaced when
 * upDateLiveEndForce receives an Anchor, which is also kept for avatar clicks. Tapping the avatar
 * copies uid, nickname and head into a UserInfo, opens the user center with it, then asks the
 * hosting room activity to close.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.ui.activity.room.BaseRoomActivity;
import com.solmera.xyclient.xytv.user.UserInfo;
import com.solmera.xyclient.xytv.utils.Utils;

public class RoomLiveEndContainer extends CustomBaseViewRelative implements View.OnClickListener {

    private SimpleDraweeView vHead;
    private ImageView vFlag;
    private ImageView vLevel;
    private TextView tvName;
    private TextView tvCount;
    /**
     * Kept from whichever constructor ran, because number formatting and navigation both need it
     * and the click handler casts it to BaseRoomActivity.
     */
    private Context context;
    private Anchor mAnchor;

    public RoomLiveEndContainer(Context context) {
        super(context);
        this.context = context;
    }

    public RoomLiveEndContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public RoomLiveEndContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public RoomLiveEndContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.room_live_end_container;
    }

    @Override
    protected void initView() {
        vHead = (SimpleDraweeView) findViewById(R.id.id_live_end_user_cover);
        vFlag = (ImageView) findViewById(R.id.id_live_end_user_cover_flag);
        vLevel = (ImageView) findViewById(R.id.id_room_live_end_level);
        tvName = (TextView) findViewById(R.id.id_room_live_end_name);
        tvCount = (TextView) findViewById(R.id.id_room_live_end_count);
        // Fills the count text with "0" so the panel reads sensibly before any anchor data
        // arrives.
        tvCount.setText(String.format(getResources().getText(R.string.live_end_txt_count).toString(), "0"));
        vHead.setOnClickListener(this);
    }

    /**
     * 可即使主播结束时使用
     */
    public void upDateLiveEndForce(Anchor item) {
        // Stored so a later avatar tap knows which user to open; a tap before this method has run
        // has no anchor to read.
        mAnchor = item;
        ImageLoader.loadImg(vHead, item.getHead());
        // The flag and the level badge are both driven by the same VIP level value, through two
        // different loaders.
        ImageLoader.loadVipLevelImg(vFlag, item.getViplevel());
        ImageLoader.getInstance().loadLevelImg(vLevel, item.getViplevel());
        tvName.setText(item.getNickname());
        // The count goes through Utils.formatNums before being inserted, unlike the raw numbers on
        // the record end panel.
        tvCount.setText(String.format(getResources().getText(R.string.live_end_txt_count).toString(), Utils.formatNums(context, item.getLast_online_nums())));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_live_end_user_cover) {
            UserInfo userInfo = new UserInfo();
            userInfo.setUid(mAnchor.getUid());
            userInfo.setNickname(mAnchor.getNickname());
            userInfo.setHead(mAnchor.getHead());
            // The user center is opened before the room is closed, and the cast on the next line
            // requires this view to sit inside a BaseRoomActivity.
            ToActivity.toUserCenterActivity(context, userInfo);
            ((BaseRoomActivity) context).closeActivity(1, mAnchor, getContext(), "");
        }
    }
}
