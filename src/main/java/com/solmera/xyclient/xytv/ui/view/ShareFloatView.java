/*
 * Builds a bottom share sheet in code: a dimmed full-screen backdrop, with a panel above it that
 * holds a title, a divider and a row of four icon-and-label share targets. The constructor runs
 * initView, which creates the backdrop and panel through createView, starts their entry
 * animations, fills the panel and adds everything as one child. Taps come back through onClick. A
 * backdrop tap removes the float view through FloatWindowManager and then reports onBgClick, while
 * a target tap reports its position through onOtherButtonClick. dismiss only plays the exit
 * animations, and destory detaches the children and drops the listener.
 */
package com.solmera.xyclient.xytv.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.manager.FloatWindowManager;

public class ShareFloatView extends RelativeLayout implements View.OnClickListener {

    /**
     * Id given to the backdrop so onClick can tell it apart from the share targets.
     */
    private static final int BG_VIEW_ID = 11;

    /**
     * Base for item ids: target i gets id CANCEL_BUTTON_ID + 1 + i, and onClick subtracts the same
     * amount, so no view here holds this id itself.
     */
    private static final int CANCEL_BUTTON_ID = 101;

    /**
     * Milliseconds for the panel slide, both in and out; the backdrop fade uses the longer
     * ALPHA_DURATION, so the fade ends about 100 ms after the slide.
     */
    private static final int TRANSLATE_DURATION = 201;
    private static final int ALPHA_DURATION = 301;

    /**
     * Receives backdrop and share-target taps; it is null until setOnShareFloatClickListener is
     * called and again after destory, and onClick checks for null before each call.
     */
    private onShareFloatClickListener listener;

    /**
     * Tap callbacks; onOtherButtonClick gets the zero-based position of the tapped share target,
     * which is 0 to 3 for the four targets built in initView.
     */
    public interface onShareFloatClickListener {
        void onBgClick(View v);

        void onOtherButtonClick(int index);
    }

    private View mBg;
    private LinearLayout mPanel;
    private Attributes mAttrs;

    /**
     * Fixed styling values for the sheet, built once per view in readAttribute; pixel sizes are
     * already converted from dp with the context's display density.
     */
    private static class Attributes {
        private Context mContext;

        float actionSheetTextSize;

        Drawable background;

        Drawable cancelButtonBackground;
        int cancelButtonTextColor;

        int cancelButtonMarginTop;

        int padding;

        Drawable otherButtonBottomBackground;

        private Attributes(Context context) {
            this.mContext = context;
            background = new ColorDrawable(Color.TRANSPARENT);
            cancelButtonBackground = new ColorDrawable(Color.WHITE);
            // Clearing the top byte of opaque white leaves 0x00FFFFFF, a fully transparent white,
            // so the share buttons draw no visible background.
            otherButtonBottomBackground = new ColorDrawable(Color.WHITE & 0xFFFFFF);
            cancelButtonTextColor = Color.BLUE;
            padding = dp2px(0);
            cancelButtonMarginTop = dp2px(0);
            // Stored in pixels, which is why initView applies it with COMPLEX_UNIT_PX; at density
            // 2.0 this is 24 px.
            actionSheetTextSize = dp2px(12);
        }

        /**
         * Scales dp by the display density and truncates toward zero, e.g. 10 dp at density 1.5
         * gives 15 px and 16 dp at density 2.75 gives 44 px.
         */
        private int dp2px(int dp) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                mContext.getResources().getDisplayMetrics());
        }
    }

    public ShareFloatView(Context context) {
        super(context);
        initView();
    }

    /**
     * Builds the two layers in a full-size FrameLayout: the backdrop is added first, fills the
     * area and takes taps, and the panel is added second, drawn on top and pinned to the bottom at
     * its wrapped height. It sets mBg and mPanel, which initView and dismiss rely on.
     */
    private View createView() {
        FrameLayout parent = new FrameLayout(getContext());
        parent.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // bg
        mBg = new View(getContext());
        mBg.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Alpha 136 of 255, about 53 percent black, dims whatever is behind the sheet.
        mBg.setBackgroundColor(Color.argb(136, 0, 0, 0));
        mBg.setId(BG_VIEW_ID);
        mBg.setOnClickListener(this);

        // content
        mPanel = new LinearLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        mPanel.setLayoutParams(params);
        mPanel.setOrientation(LinearLayout.VERTICAL);

        parent.addView(mBg);
        parent.addView(mPanel);
        return parent;
    }

    /**
     * Slides the panel down by its own height and fades the backdrop out; fill-after keeps both in
     * that end state, but the view stays attached and nothing here removes it.
     */
    public void dismiss() {
        mPanel.startAnimation(createTranslationOutAnimation());
        mBg.startAnimation(createAlphaOutAnimation());
    }


    /**
     * Uses getContext and getResources, so it runs from the constructor after super; mAttrs is
     * read first because the rest of the method takes sizes and drawables from it.
     */
    private void initView() {
        mAttrs = readAttribute();
        View mView = createView();
        // Entry animations are set before the panel is filled and before anything is attached;
        // they play when the views are first drawn.
        mBg.startAnimation(createAlphaInAnimation());
        mPanel.startAnimation(createTranslationInAnimation());

        LinearLayout itemParent = new LinearLayout(getContext());
        FrameLayout.LayoutParams ItemParentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemParent.setLayoutParams(ItemParentParams);
        itemParent.setOrientation(LinearLayout.VERTICAL);
        itemParent.setBackgroundColor(getResources().getColor(R.color.share_bg_color));

        TextView titleTv = new TextView(getContext());
        titleTv.setTextColor(getResources().getColor(R.color.app_font_t2_color));
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleTv.setSingleLine(true);
        titleTv.setPadding(0,mAttrs.dp2px(10),0,mAttrs.dp2px(10));
        titleTv.setGravity(Gravity.CENTER_HORIZONTAL);
        SpannableString ss = new SpannableString(getResources().getString(R.string.share_dialog_title));
        Drawable drawable = getResources().getDrawable(R.drawable.user_center_my_banli);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The image replaces the single character at index 7 of the title string, aligned to the
        // bottom; the string needs at least eight characters, or setSpan throws
        // IndexOutOfBoundsException.
        ss.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 7, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleTv.setText(ss);
        itemParent.addView(titleTv);

        View lineView = new View(getContext());
        lineView.setBackgroundColor(getResources().getColor(R.color.share_line_color));
        // The divider is one common_line_height tall, with 10 dp side margins, 10 dp above it and
        // no gap below.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.common_line_height));
        lp.setMargins(mAttrs.dp2px(10), mAttrs.dp2px(10), mAttrs.dp2px(10), 0);
        itemParent.addView(lineView, lp);

        LinearLayout ItemGroup = new LinearLayout(getContext());
        LinearLayout.LayoutParams ItemGroupparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ItemGroup.setLayoutParams(ItemGroupparams);
        ItemGroup.setOrientation(LinearLayout.HORIZONTAL);
        itemParent.addView(ItemGroup);

        // Titles and icons are parallel arrays: index i in both describes the same target, and
        // that index is what onOtherButtonClick reports.
        String[] titles = new String[4];
        titles[0] = getResources().getText(R.string.ssdk_wechat).toString();
        titles[1] = getResources().getText(R.string.ssdk_wechatmoments).toString();
        titles[2] = getResources().getText(R.string.ssdk_qq).toString();
        titles[3] = getResources().getText(R.string.ssdk_sinaweibo).toString();

        int[] icons = new int[4];
        icons[0] = R.drawable.ssdk_oks_skyblue_logo_wechat_checked;
        icons[1] = R.drawable.ssdk_oks_skyblue_logo_wechatmoments_checked;
        icons[2] = R.drawable.ssdk_oks_skyblue_logo_qq_checked;
        icons[3] = R.drawable.ssdk_oks_skyblue_logo_sinaweibo_checked;

        if (titles != null) {
            // Each target is a vertical cell with the icon over a label; weight 1 on a
            // wrap-content width splits the row's spare width evenly among the four cells.
            for (int i = 0; i < titles.length; i++) {
                LinearLayout SubItemGroup = new LinearLayout(getContext());
                LinearLayout.LayoutParams SubItemGroupparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                SubItemGroupparams.bottomMargin = mAttrs.dp2px(16);
                SubItemGroupparams.topMargin = mAttrs.dp2px(16);
                SubItemGroupparams.weight = 1;
                SubItemGroup.setLayoutParams(SubItemGroupparams);
                SubItemGroup.setOrientation(LinearLayout.VERTICAL);
                SubItemGroup.setBackgroundColor(Color.argb(0, 0, 0, 0));
                SubItemGroup.setOnClickListener(this);
                // Ids run from 102 to 105; e.g. the cell at i = 2 gets 104, and onClick maps 104
                // back to 104 - 101 - 1 = 2.
                SubItemGroup.setId(CANCEL_BUTTON_ID + 1 + i);
                Button bt = new Button(getContext());
                // Left non-clickable so a tap on the label is not consumed by the button and
                // reaches the cell's click listener instead.
                bt.setClickable(false);
                bt.setBackgroundDrawable(getOtherButtonBg(titles, i));
                bt.setText(titles[i]);
                bt.setTextColor(getResources().getColor(R.color.app_font_t2_color));
                // The size is already in pixels, so COMPLEX_UNIT_PX keeps it at the 12 dp computed
                // in Attributes.
                bt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mAttrs.actionSheetTextSize);
                LinearLayout.LayoutParams params = createItemLayoutParams();
                params.gravity = Gravity.CENTER_HORIZONTAL;

                // Guards against an icon array shorter than the titles; a title without an icon
                // gets only its label.
                if (icons != null && icons.length > i) {
                    ImageView imIcon = new ImageView(getContext());
                    LinearLayout.LayoutParams Imageparams = createItemLayoutParams();
                    Imageparams.gravity = Gravity.CENTER_HORIZONTAL;
                    imIcon.setImageResource(icons[i]);
                    SubItemGroup.addView(imIcon, Imageparams);
                }
                SubItemGroup.addView(bt, params);
                ItemGroup.addView(SubItemGroup);
            }
        }

        mPanel.addView(itemParent);

        mPanel.setBackgroundDrawable(mAttrs.background);
        mPanel.setPadding(mAttrs.padding, mAttrs.padding, mAttrs.padding, mAttrs.padding);

        // Measures the content with no size limits before it is added as this view's only child.
        mView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec
            .makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        addView(mView);
    }


    /**
     * Starts one full panel height below its place (Y 1.0 relative to itself) and ends at 0, so
     * the panel rises from the bottom edge.
     */
    private Animation createTranslationInAnimation() {
        int type = TranslateAnimation.RELATIVE_TO_SELF;
        TranslateAnimation animation = new TranslateAnimation(type, 0, type, 0, type, 1, type, 0);
        animation.setDuration(TRANSLATE_DURATION);
        return animation;
    }

    private Animation createAlphaInAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(ALPHA_DURATION);
        return animation;
    }

    /**
     * Mirror of the entry slide, from 0 to one panel height down; without fill-after the panel
     * would jump back into place once the animation ends.
     */
    private Animation createTranslationOutAnimation() {
        int type = TranslateAnimation.RELATIVE_TO_SELF;
        TranslateAnimation animation = new TranslateAnimation(type, 0, type, 0, type, 0, type, 1);
        animation.setDuration(TRANSLATE_DURATION);
        animation.setFillAfter(true);
        return animation;
    }

    private Animation createAlphaOutAnimation() {
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(ALPHA_DURATION);
        animation.setFillAfter(true);
        return animation;
    }

    public LinearLayout.LayoutParams createItemLayoutParams() {
        return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public LinearLayout.LayoutParams createCancelButtonLayoutParams() {
        return new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Returns the same transparent drawable for every index and title array, so all four buttons
     * share one Drawable object.
     */
    private Drawable getOtherButtonBg(String[] otherButtonTitles, int index) {
        return mAttrs.otherButtonBottomBackground;
    }

    private Attributes readAttribute() {
        return new Attributes(getContext());
    }

    /**
     * A backdrop tap removes the float view before the listener is told. Every other id except
     * CANCEL_BUTTON_ID is treated as a share target and converted back to its position. Either tap
     * is reported only if a listener is set.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == BG_VIEW_ID) {
            FloatWindowManager.getInstance().removeShareFloatView();
            if (listener != null) {
                listener.onBgClick(v);
            }
        } else if (v.getId() != CANCEL_BUTTON_ID && v.getId() != BG_VIEW_ID) {
            if (listener != null) {
                listener.onOtherButtonClick(v.getId() - CANCEL_BUTTON_ID - 1);
            }
        }
    }

    public void setOnShareFloatClickListener(onShareFloatClickListener listener) {
        this.listener = listener;
    }

    /**
     * Removes all children and clears the listener, so later taps reach no callback; only the
     * constructor builds the sheet, so it is not rebuilt here.
     */
    public void destory() {
        removeAllViews();
        listener = null;
    }
}
