/*
 * Shows the current user's line in the contribution ranking. updateView sets a level label and
 * then hides it. The money value is formatted into a string resource, the nickname is put in
 * front, and HtmlTextUtils wraps the result with a colour before Html.fromHtml renders it. Nothing
 * changes when the item is null.
 */
package com.solmera.xyclient.xytv.ui.view.rank;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewLinear;
import com.solmera.xyclient.xytv.net.http.bean.RankItem;
import com.solmera.xyclient.xytv.utils.HtmlTextUtils;

/**
 * 贡献榜中我的贡献
 * 
 */
public class RankGxtopMyView extends CustomBaseViewLinear {
    private TextView myLevel ;
    private TextView myBanli ;
    public RankGxtopMyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RankGxtopMyView(Context context) {
        super(context);
    }

    public RankGxtopMyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RankGxtopMyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.rank_gx_top;

    }

    @Override
    protected void initView() {
        myLevel = (TextView) findViewById(R.id.id_rank_my_totalbanli_level);
        myBanli= (TextView) findViewById(R.id.id_rank_my_totalbanli);
    }

    public void updateView(RankItem userinfo) {
        if(userinfo!=null){
            // The level text is filled but then hidden with GONE, so it takes no layout space.
            myLevel.setText("LV" +userinfo.getViplevel());
            myLevel.setVisibility(View.GONE);
         // The resource text is formatted with getMoney() and the nickname is prepended afterwards.
         // The resource must therefore hold one format specifier for getMoney(); the nickname is
         // not part of the format pattern.
         String banliinfo= String.format(getContext().getText(R.string.rank_gx_top_mybanli).toString(), userinfo.getMoney());
            // A null nickname becomes the text "null", because of the concatenation.
            banliinfo  = userinfo.getNickname() + banliinfo;
            // The colour is read from resources on every update and passed with the whole combined
            // string, nickname included.
            banliinfo = HtmlTextUtils.getFormatHtml(banliinfo, getResources().getColor(R.color.gx_rank_other_totalbanli_color));
            myBanli.setText(Html.fromHtml(banliinfo));
        }
    }
}
