/*
 * Styles a show button according to the item's type. setButtonStyle takes one of three branches:
 * type 9 builds its look from the anchor's is_follow value, type 8 picks its title from cover and
 * title, and any other type uses the item's title. Every branch except type 9 ends in showButton,
 * which sets the text colour and then either loads the cover image or fills a background colour.
 * The child views come from initView, so styling must happen after it.
 */
package com.solmera.xyclient.xytv.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.Show.ShowItem;
import com.solmera.xyclient.xytv.utils.ColorUtils;
import com.solmera.xyclient.xytv.utils.StringUtils;

/*分享(8)、关注(9)和其他按钮*/
public class ShowButtonView extends CustomBaseViewRelative {

    private TextView mTitleTv;
    private SimpleDraweeView mButtonBg;
    private ImageView mTitleIco;

    public ShowButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ShowButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShowButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowButtonView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.show_button_view_layout;
    }

    @Override
    protected void initView() {
        mTitleTv = (TextView) findViewById(R.id.id_show_button_title);
        mButtonBg = (SimpleDraweeView) findViewById(R.id.button_bg_view);
        mTitleIco = (ImageView) findViewById(R.id.id_show_button_title_ico);
    }

    public void setButtonStyle(Anchor anchor, ShowItem showItem) {
        if (showItem.getType() == 9) {
            mTitleIco.setVisibility(View.VISIBLE);
            // is_follow equal to 1 selects the followed icon, text, text colour and background.
            // Any other value, 0 included, selects the other set. The anchor is read only in this
            // branch.
            mTitleIco.setImageResource(anchor.getIs_follow() == 1 ? R.drawable.user_center_attation_yes : R.drawable.icon_attention_heart);
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(anchor.getIs_follow() == 1 ? getResources().getText(R.string.attention_yes) : getResources().getText(R.string.attention_top_title));
            mTitleTv.setTextColor(anchor.getIs_follow() == 1 ? getResources().getColor(R.color.app_font_t1_color) : getResources().getColor(R.color.white));
            mButtonBg.setBackgroundColor(anchor.getIs_follow() == 1 ? getResources().getColor(R.color.attentoined_bg_color) : getResources().getColor(R.color.app_base_color_v2));
        } else if (showItem.getType() == 8) {
            // A missing cover forces the share title string. With a cover, the item title is used
            // only when it is non-empty; otherwise the current text stays.
            if (StringUtils.isEmpty(showItem.getCover()))
                mTitleTv.setText(getContext().getResources().getText(R.string.show_share_title));
            else if (!StringUtils.isEmpty(showItem.getTitle())) mTitleTv.setText(showItem.getTitle());
            showButton(showItem);
        } else {
            // An empty title keeps whatever text the view already shows.
            if (!StringUtils.isEmpty(showItem.getTitle())) mTitleTv.setText(showItem.getTitle());
            showButton(showItem);
        }
    }

    private void showButton(ShowItem showItem) {
        mTitleTv.setVisibility(View.VISIBLE);
        // The text colour is parsed from the item's crtitle string by ColorUtils.
        mTitleTv.setTextColor(ColorUtils.str2colorTitle(showItem.getCrtitle()));

        // With a cover, the image is drawn with square corners over a placeholder colour. Without
        // one, a background colour parsed from crbg is used instead.
        if (!StringUtils.isEmpty(showItem.getCover())) {
            RoundingParams roundingParams = mButtonBg.getHierarchy().getRoundingParams();
            roundingParams.setCornersRadius(0);
            // The radius change is applied only once the params are set back on the hierarchy.
            mButtonBg.getHierarchy().setRoundingParams(roundingParams);
            mButtonBg.getHierarchy().setPlaceholderImage(R.color.app_font_t3_color);
            ImageLoader.loadImg(mButtonBg, showItem.getCover());
        } else {
            mButtonBg.setBackgroundColor(ColorUtils.str2colorBg(showItem.getCrbg()));
        }
    }
}
