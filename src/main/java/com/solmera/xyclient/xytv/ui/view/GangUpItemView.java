/*
 * One slot in a group list, showing a player's head image, game name, nickname, level text, ticket
 * price and a kick button. setData fills the slot from a KaiheiBean and shows the text block.
 * showDefaultHead resets it to a default head, with the text and kick button hidden. Views are
 * found once in initView, so every later call relies on the inflated layout.
 */
package com.solmera.xyclient.xytv.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.net.http.bean.KaiheiBean;
import com.solmera.xyclient.xytv.utils.StringUtils;

public class GangUpItemView extends RelativeLayout {
    private SimpleDraweeView userHead;
    private ImageView kickIv;
    private TextView nameTv;
    private TextView nickNameTv;
    private TextView levelTv;
    private TextView priceTv;
    private LinearLayout textLayout;
    /**
     * Field initializers run after super(), so resources are available here; level N maps to
     * allLevel[N-1].
     */
    String[] allLevel = getResources().getStringArray(R.array.pvp_level_arr);
    private Context context;

    public GangUpItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Passing this as root attaches the inflated children directly to this layout.
        LayoutInflater.from(context).inflate(R.layout.activity_gang_up_item_view, this);
        initView();
    }

    private void initView() {
        userHead = (SimpleDraweeView) findViewById(R.id.user_head);
        kickIv = (ImageView) findViewById(R.id.kick_iv);
        nameTv = (TextView) findViewById(R.id.name_text);
        nickNameTv = (TextView) findViewById(R.id.nickname_text);
        levelTv = (TextView) findViewById(R.id.level_text);
        priceTv = (TextView) findViewById(R.id.item_price_text);
        textLayout = (LinearLayout) findViewById(R.id.text_layout);
    }

    public void setData(KaiheiBean gangUpItem){
        ImageLoader.loadImg(userHead, gangUpItem.getUserface());
        showView(textLayout);
        nameTv.setText(gangUpItem.getGamename());
        nickNameTv.setText(gangUpItem.getNickname());
        // The level must run from 1 to allLevel.length: level 3 reads allLevel[2], while 0 or a
        // larger value throws ArrayIndexOutOfBoundsException.
        levelTv.setText(allLevel[gangUpItem.getLevel() - 1]);
        priceTv.setText(gangUpItem.getGame_ticket() + "");
    }

    public boolean isKaiheiBeanInvalid(KaiheiBean kaiheiBean){
        // A bean without a uid counts as invalid, just like null.
        if (kaiheiBean == null || StringUtils.isEmpty(kaiheiBean.getUid())) {
            return true;
        }
        return false;
    }

    public void setKickIvClick(OnClickListener clickListener){
        kickIv.setOnClickListener(clickListener);
    }

    public void hideView(View view){
        // INVISIBLE keeps the view's space in the layout, so the slot's size stays fixed.
        view.setVisibility(INVISIBLE);
    }

    public void showDefaultHead(){
        hideView(textLayout);
        hideKickIv();
        ImageLoader.loadImg(userHead, R.drawable.gang_up_item_default_head);
    }

    public void showView(View view){
        view.setVisibility(VISIBLE);
    }

    public void showKickIv(){
        showView(kickIv);
    }

    public void hideKickIv(){
        hideView(kickIv);
    }
}
