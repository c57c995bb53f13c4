/*
 * A fragment that draws a share sheet over the whole activity by adding its own view tree to the
 * window's decor view, instead of returning it as the fragment's view. Builder stores the options
 * in the fragment arguments, and show adds the fragment with a back-stack entry. onCreateView
 * builds the dim background and the bottom panel and animates them in. onDestroyView animates them
 * out, removes them after the fade and tells the listener. mDismissed guards show and dismiss
 * against repeats and is saved across recreation; isCancel records whether a share target, rather
 * than cancel or the background, closed the sheet.
 */
package com.solmera.xyclient.xytv.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Share sheet sliding up from the bottom over a dimmed screen: one row of share targets (icon
 * above its title) and a cancel button. It is a fragment on the back stack, so the back key
 * closes it.
 */
public class ShareActionSheet extends Fragment implements View.OnClickListener {

    /**
     * Keys under which Builder.show stores the options in the arguments Bundle that createView and
     * onClick read back.
     */
    private static final String ARG_CANCEL_BUTTON_TITLE = "cancel_button_title";
    private static final String ARG_OTHER_BUTTON_TITLES = "other_button_titles";
    private static final String ARG_OTHER_BUTTON_ICONS = "other_button_icons";
    private static final String ARG_CANCELABLE_ONTOUCHOUTSIDE = "cancelable_ontouchoutside";
    private static final String ARG_BG_COLOR = "bg_color";
    private static final String ARG_BTN_TEXT_COLOR = "btn_text_color";
    /**
     * Saved-state key for mDismissed.
     */
    private static final String EXTRA_DISMISSED = "extra_dismissed";
    /**
     * Cancel uses this id and share target i uses 100 + i + 1, so targets start at 101 and never
     * collide with BG_VIEW_ID or with cancel; onClick reverses the mapping.
     */
    private static final int CANCEL_BUTTON_ID = 100;
    private static final int BG_VIEW_ID = 10;
    /**
     * The slide takes 200 ms and the fade 300 ms. Removal after the exit waits for ALPHA_DURATION,
     * the longer of the two, so both animations finish first.
     */
    private static final int TRANSLATE_DURATION = 200;
    private static final int ALPHA_DURATION = 300;

    /**
     * Starts true so a new sheet can be shown once; show sets it false and dismiss sets it back to
     * true.
     */
    private boolean mDismissed = true;
    private ActionSheetListener mListener;
    private View mView;
    private LinearLayout mPanel;
    private ViewGroup mGroup;
    private View mBg;
    /**
     * Stays true unless a share target is clicked; onDismiss reports this value.
     */
    private boolean isCancel = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    public void show(FragmentManager manager, String tag) {
        // Skips a sheet that is already showing and a manager that is already destroyed, where a
        // transaction could not be committed.
        if (!mDismissed || manager.isDestroyed()) {
            return;
        }
        mDismissed = false;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // The back-stack entry lets the back key pop the fragment and so close the sheet.
        ft.addToBackStack(null);
        // Allowing state loss lets show run after the activity has saved its state without
        // throwing.
        ft.commitAllowingStateLoss();
    }

    public void dismiss() {
        if (mDismissed) {
            return;
        }
        // Set before anything else, so a second call, such as a click during the exit animation,
        // returns at once.
        mDismissed = true;
        FragmentManager manager = getFragmentManager();
        if (manager == null) {
            return;
        }
        // Pops the entry that show pushed, then also removes the fragment directly.
        manager.popBackStack();
        FragmentTransaction ft = manager.beginTransaction();
        ft.remove(this);
        ft.commitAllowingStateLoss();
    }

    public void setActionSheetListener(ActionSheetListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the flag so that show and dismiss guard correctly on a fragment the
            // framework recreated.
            mDismissed = savedInstanceState.getBoolean(EXTRA_DISMISSED);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(EXTRA_DISMISSED, mDismissed);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = createView();
        // The decor view is the window's top-level view, so the sheet covers the action bar and
        // the content alike.
        mGroup = (ViewGroup) getActivity().getWindow().getDecorView();
        mGroup.addView(mView);
        mBg.startAnimation(createAlphaAnimation(0, 1));
        // Translation is relative to the panel's own height: from 1, a full height below its
        // resting place, to 0.
        mPanel.startAnimation(createTranslationAnimation(1, 0));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        mPanel.startAnimation(createTranslationAnimation(0, 1));
        mBg.startAnimation(createAlphaAnimation(1, 0));
        // Copied into finals because the runnable runs 300 ms later and needs only these two
        // references.
        final View view = mView;
        final ViewGroup group = mGroup;
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                group.removeView(view);
            }
        }, ALPHA_DURATION);
        if (mListener != null) {
            // Called from the view teardown, so it reports every way of closing: cancel,
            // background, a share target or the back key.
            mListener.onDismiss(this, isCancel);
        }
        super.onDestroyView();
    }

    private View createView() {
        Context context = getActivity();
        Bundle args = getArguments();
        FrameLayout parent = new FrameLayout(context);
        parent.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mBg = new View(context);
        mBg.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Alpha 136 of 255, about 53 percent black, dims the activity behind the panel.
        mBg.setBackgroundColor(Color.argb(136, 0, 0, 0));
        mBg.setId(BG_VIEW_ID);
        // A tap on the dim area goes to onClick, which decides from the arguments whether it
        // closes the sheet.
        mBg.setOnClickListener(this);

        mPanel = new LinearLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        mPanel.setLayoutParams(params);
        mPanel.setOrientation(LinearLayout.VERTICAL);
        mPanel.setBackgroundColor(args.getInt(ARG_BG_COLOR, Color.WHITE));
        int padding = dp2px(10);
        mPanel.setPadding(padding, padding, padding, padding);

        int textColor = args.getInt(ARG_BTN_TEXT_COLOR, Color.BLACK);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        String[] titles = args.getStringArray(ARG_OTHER_BUTTON_TITLES);
        // Icons are matched to titles by index; a missing or short icon array leaves those targets
        // with a title only.
        int[] icons = args.getIntArray(ARG_OTHER_BUTTON_ICONS);
        if (titles != null) {
            for (int i = 0; i < titles.length; i++) {
                LinearLayout item = new LinearLayout(context);
                item.setOrientation(LinearLayout.VERTICAL);
                item.setGravity(Gravity.CENTER_HORIZONTAL);
                item.setPadding(0, padding, 0, padding);
                item.setId(CANCEL_BUTTON_ID + i + 1);
                item.setOnClickListener(this);
                if (icons != null && i < icons.length) {
                    ImageView icon = new ImageView(context);
                    icon.setImageResource(icons[i]);
                    item.addView(icon, new LinearLayout.LayoutParams(dp2px(48), dp2px(48)));
                }
                TextView title = new TextView(context);
                title.setText(titles[i]);
                title.setTextColor(textColor);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                title.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                titleParams.topMargin = dp2px(5);
                item.addView(title, titleParams);
                // Width 0 with weight 1 divides the row equally, e.g. four targets each get a
                // quarter.
                row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        mPanel.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Button cancel = new Button(context);
        cancel.setId(CANCEL_BUTTON_ID);
        // A null title leaves the button with empty text.
        cancel.setText(args.getString(ARG_CANCEL_BUTTON_TITLE));
        // Keeps the title's own casing instead of the capitals that Button applies by default.
        cancel.setAllCaps(false);
        cancel.setTextColor(textColor);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancel.setBackgroundColor(Color.TRANSPARENT);
        cancel.setOnClickListener(this);
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(48));
        cancelParams.topMargin = padding;
        mPanel.addView(cancel, cancelParams);

        parent.addView(mBg);
        parent.addView(mPanel);
        return parent;
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    private Animation createTranslationAnimation(float fromY, float toY) {
        TranslateAnimation an = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        an.setDuration(TRANSLATE_DURATION);
        // fillAfter keeps the final frame, so after the exit slide the panel stays off-screen
        // until the posted removal.
        an.setFillAfter(true);
        return an;
    }

    private Animation createAlphaAnimation(float from, float to) {
        AlphaAnimation an = new AlphaAnimation(from, to);
        an.setDuration(ALPHA_DURATION);
        an.setFillAfter(true);
        return an;
    }

    @Override
    public void onClick(View v) {
        // Background taps are ignored unless the builder enabled outside cancel, which defaults to
        // false.
        if (v.getId() == BG_VIEW_ID && !getArguments().getBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE)) {
            return;
        }
        if (v.getId() != CANCEL_BUTTON_ID && v.getId() != BG_VIEW_ID) {
            isCancel = false;
            if (mListener != null) {
                // The index is the id minus 101, e.g. id 103 gives 2. The listener runs before
                // dismiss, so isCancel is already false when onDismiss follows.
                mListener.onOtherButtonClick(this, v.getId() - CANCEL_BUTTON_ID - 1);
            }
        }
        dismiss();
    }

    /**
     * Collects the sheet's options; show adds a new sheet to the fragment manager.
     */
    public static class Builder {

        private Context mContext;
        private FragmentManager mFragmentManager;
        private String mCancelButtonTitle;
        private String[] mOtherButtonTitles;
        private int[] mOtherButtonIcons;
        private int mBgColor = Color.WHITE;
        private int mBtnTextColor = Color.BLACK;
        private boolean mCancelableOnTouchOutside;
        private ActionSheetListener mListener;

        public Builder(Context context, FragmentManager fragmentManager) {
            mContext = context;
            mFragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            mCancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            mOtherButtonTitles = titles;
            return this;
        }

        /**
         * Icons by position, matching setOtherButtonTitles.
         */
        public Builder setOtherButtonIcon(int... icons) {
            mOtherButtonIcons = icons;
            return this;
        }

        public Builder setBgColor(int color) {
            mBgColor = color;
            return this;
        }

        public Builder setBtnTextColor(int color) {
            mBtnTextColor = color;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.mListener = listener;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public ShareActionSheet show() {
            Bundle bundle = new Bundle();
            bundle.putString(ARG_CANCEL_BUTTON_TITLE, mCancelButtonTitle);
            bundle.putStringArray(ARG_OTHER_BUTTON_TITLES, mOtherButtonTitles);
            bundle.putIntArray(ARG_OTHER_BUTTON_ICONS, mOtherButtonIcons);
            bundle.putInt(ARG_BG_COLOR, mBgColor);
            bundle.putInt(ARG_BTN_TEXT_COLOR, mBtnTextColor);
            bundle.putBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, mCancelableOnTouchOutside);
            // instantiate attaches the bundle as the fragment's arguments, so the options survive
            // recreation; the listener is set on this instance only and is not restored with them.
            ShareActionSheet actionSheet = (ShareActionSheet) Fragment.instantiate(mContext,
                    ShareActionSheet.class.getName(), bundle);
            actionSheet.setActionSheetListener(mListener);
            // Every sheet is added under the same tag.
            actionSheet.show(mFragmentManager, "shareActionSheet");
            return actionSheet;
        }
    }

    public interface ActionSheetListener {

        /**
         * @param isCancel true unless a share target closed the sheet
         */
        void onDismiss(ShareActionSheet actionSheet, boolean isCancel);

        /**
         * @param index index of the clicked target in setOtherButtonTitles
         */
        void onOtherButtonClick(ShareActionSheet actionSheet, int index);
    }
}
