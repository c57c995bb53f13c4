/*
 * Builds the summary panel for an ended broadcast: avatar, VIP level image, elapsed time, last
 * online count, money and new follower count. setTimeCount fills the timer on its own, while
 * upDateRecordEndForce fills the rest from an Anchor; neither touches the other's views.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;

public class RoomRecordEndContainer extends CustomBaseViewRelative {

    private SimpleDraweeView vHead;
    /**
     * Bound to the cover flag view and loaded with the VIP level image.
     */
    private ImageView vLevel;
    private TextView tvTimer;
    private TextView tvOnline;
    private TextView tvMoney;
    private TextView tvNewAttention;

    public RoomRecordEndContainer(Context context) {
        super(context);
    }

    public RoomRecordEndContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomRecordEndContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoomRecordEndContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.room_record_end_container;
    }

    @Override
    protected void initView() {
        vHead = (SimpleDraweeView) findViewById(R.id.id_record_end_user_cover);
        vLevel = (ImageView) findViewById(R.id.id_record_end_user_cover_flag);
        tvTimer = (TextView) findViewById(R.id.id_record_end_timer);
        tvOnline = (TextView) findViewById(R.id.id_record_end_online_count);
        tvMoney = (TextView) findViewById(R.id.id_record_end_money_count);
        tvNewAttention = (TextView) findViewById(R.id.id_record_end_new_attention_count);
    }

    public void setTimeCount(long hms) {
        // Takes a number of seconds; for example 3725 gives 3725 / 3600 = 1 hour, 125 / 60 = 2
        // minutes and 5 seconds, shown as "01:02:05". Hours above 99 print with more digits.
        tvTimer.setText(String.format("%02d:%02d:%02d", hms / 3600, hms % 3600 / 60, hms % 3600 % 60));
    }

    /**
     * 主播直播结束时使用
     */
    public void upDateRecordEndForce(Anchor item) {
        ImageLoader.loadImg(vHead, item.getHead());
        ImageLoader.loadVipLevelImg(vLevel, item.getViplevel());
        // Counts are shown as raw numbers, without the formatting the live end panel applies.
        tvOnline.setText(item.getLast_online_nums() + "");
        tvMoney.setText(item.getMoney() + "");
        tvNewAttention.setText(item.getFollow_nums() + "");
    }
}
