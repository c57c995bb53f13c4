/*
 * Builder packs the titles and options into an arguments Bundle, creates the fragment and calls
 * show, which adds it with a back-stack entry. onCreateView builds the panel in code, attaches it
 * directly to the activity's decor view instead of returning it, and starts the fade-in and
 * slide-in. onDestroyView plays the reverse animations, removes the view after ALPHA_DURATION and
 * reports to the listener. mDismissed makes repeated show and dismiss calls do nothing, and it is
 * kept across state saves.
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
import android.widget.LinearLayout;

/**
 * iOS-style action sheet: a list of buttons and a cancel button sliding up from the bottom over a
 * dimmed screen. It is a fragment on the back stack, so the back key closes it. "from" is the
 * caller's tag (given to show) that comes back in every listener call.
 */
public class ActionSheet extends Fragment implements View.OnClickListener {

    private static final String ARG_CANCEL_BUTTON_TITLE = "cancel_button_title";
    private static final String ARG_OTHER_BUTTON_TITLES = "other_button_titles";
    private static final String ARG_CANCELABLE_ONTOUCHOUTSIDE = "cancelable_ontouchoutside";
    private static final String ARG_FROM = "from";
    private static final String EXTRA_DISMISSED = "extra_dismissed";
    /**
     * Cancel gets id 100 and the other buttons get 101, 102 and so on. onClick turns an id back
     * into an index by subtracting 101.
     */
    private static final int CANCEL_BUTTON_ID = 100;
    /**
     * Id of the dimmed background. It must differ from every button id, and those all start at
     * 100.
     */
    private static final int BG_VIEW_ID = 10;
    private static final int TRANSLATE_DURATION = 200;
    /**
     * Durations in milliseconds. The view is removed after ALPHA_DURATION, the longer of the two,
     * so both closing animations can finish.
     */
    private static final int ALPHA_DURATION = 300;

    /**
     * Starts true so a new sheet can be shown. show sets it false and dismiss sets it true again.
     */
    private boolean mDismissed = true;
    private ActionSheetListener mListener;
    private View mView;
    private LinearLayout mPanel;
    private ViewGroup mGroup;
    private View mBg;
    /**
     * Stays true unless one of the other buttons is clicked, and it is passed to onDismiss.
     */
    private boolean isCancel = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    public void show(FragmentManager manager, String tag) {
        // A second show on a visible sheet is ignored, and so is a destroyed manager, which would
        // reject the transaction.
        if (!mDismissed || manager.isDestroyed()) {
            return;
        }
        mDismissed = false;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // The back-stack entry lets the back key pop the sheet, and that runs onDestroyView with
        // its closing animation.
        ft.addToBackStack(null);
        // Allowing state loss lets show run even after the activity has saved its state, where a
        // plain commit throws.
        ft.commitAllowingStateLoss();
    }

    public void dismiss() {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        FragmentManager manager = getFragmentManager();
        // With no manager (the fragment is not attached) nothing is popped. mDismissed is already
        // true, so later calls still do nothing.
        if (manager == null) {
            return;
        }
        // Pops the entry that show added and also removes the fragment directly. Either way
        // onDestroyView runs.
        manager.popBackStack();
        FragmentTransaction ft = manager.beginTransaction();
        ft.remove(this);
        ft.commitAllowingStateLoss();
    }

    public void setActionSheetListener(ActionSheetListener listener) {
        mListener = listener;
    }

    private int getFrom() {
        // Returns 0 when there are no arguments, as for a sheet not made by Builder.
        return getArguments() == null ? 0 : getArguments().getInt(ARG_FROM);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the flag so a recreated sheet knows whether it had already been closed.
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
        // The panel goes into the decor view, so it covers the whole window instead of sitting in
        // a fragment container.
        mGroup = (ViewGroup) getActivity().getWindow().getDecorView();
        mGroup.addView(mView);
        mBg.startAnimation(createAlphaInAnimation());
        mPanel.startAnimation(createTranslationInAnimation());
        // Returns the base Fragment result, which is null, so the fragment adds no view of its own
        // to any container.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        mPanel.startAnimation(createTranslationOutAnimation());
        mBg.startAnimation(createAlphaOutAnimation());
        // Captured here so the delayed removal still reaches this sheet's views after the fragment
        // is gone.
        final View view = mView;
        final ViewGroup group = mGroup;
        // Waits 300 ms so the 200 ms slide and the 300 ms fade both finish. fillAfter keeps them
        // at their end state until removal.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                group.removeView(view);
            }
        }, ALPHA_DURATION);
        if (mListener != null) {
            // Fires from here, so the listener also hears about closing by the back key, not only
            // about taps.
            mListener.onDismiss(this, getFrom(), isCancel);
        }
        super.onDestroyView();
    }

    private View createView() {
        Context context = getActivity();
        FrameLayout parent = new FrameLayout(context);
        parent.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mBg = new View(context);
        mBg.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // An alpha of 136 out of 255 darkens the screen behind by about half.
        mBg.setBackgroundColor(Color.argb(136, 0, 0, 0));
        mBg.setId(BG_VIEW_ID);
        mBg.setOnClickListener(this);

        mPanel = new LinearLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        mPanel.setLayoutParams(params);
        mPanel.setOrientation(LinearLayout.VERTICAL);
        int padding = dp2px(10);
        mPanel.setPadding(padding, padding, padding, padding);
        createItems(context);

        parent.addView(mBg);
        parent.addView(mPanel);
        return parent;
    }

    private void createItems(Context context) {
        // Needs the arguments that Builder.show sets. A null array means only the cancel button is
        // built.
        String[] titles = getArguments().getStringArray(ARG_OTHER_BUTTON_TITLES);
        if (titles != null) {
            for (int i = 0; i < titles.length; i++) {
                Button bt = createButton(context, titles[i], Color.rgb(0x03, 0x7B, 0xFF));
                // Example: the third title (i = 2) gets id 103, and onClick maps that back to
                // index 2.
                bt.setId(CANCEL_BUTTON_ID + i + 1);
                bt.setOnClickListener(this);
                LinearLayout.LayoutParams params = createButtonLayoutParams();
                if (i > 0) {
                    // A 1 px gap between stacked buttons lets the dim background show through as a
                    // thin divider.
                    params.topMargin = 1;
                }
                mPanel.addView(bt, params);
            }
        }
        Button bt = createButton(context, getArguments().getString(ARG_CANCEL_BUTTON_TITLE),
                Color.rgb(0x03, 0x7B, 0xFF));
        bt.getPaint().setFakeBoldText(true);
        bt.setId(CANCEL_BUTTON_ID);
        bt.setOnClickListener(this);
        LinearLayout.LayoutParams params = createButtonLayoutParams();
        // A wider 10 dp gap sets the cancel button apart from the others.
        params.topMargin = dp2px(10);
        mPanel.addView(bt, params);
    }

    private Button createButton(Context context, String title, int textColor) {
        Button bt = new Button(context);
        bt.setText(title);
        bt.setAllCaps(false);
        bt.setTextColor(textColor);
        bt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        bt.setBackgroundColor(Color.WHITE);
        return bt;
    }

    private LinearLayout.LayoutParams createButtonLayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(48));
    }

    private int dp2px(int dp) {
        // Example: at a density of 3.0, 10 dp gives 30 px. The int cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    private Animation createTranslationInAnimation() {
        // Starts one full panel height below its place (Y delta 1 relative to itself) and slides
        // up into position.
        TranslateAnimation an = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        an.setDuration(TRANSLATE_DURATION);
        return an;
    }

    private Animation createAlphaInAnimation() {
        AlphaAnimation an = new AlphaAnimation(0, 1);
        an.setDuration(ALPHA_DURATION);
        return an;
    }

    private Animation createTranslationOutAnimation() {
        TranslateAnimation an = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        an.setDuration(TRANSLATE_DURATION);
        // fillAfter holds the panel off screen until the view is removed, so it does not snap
        // back.
        an.setFillAfter(true);
        return an;
    }

    private Animation createAlphaOutAnimation() {
        AlphaAnimation an = new AlphaAnimation(1, 0);
        an.setDuration(ALPHA_DURATION);
        an.setFillAfter(true);
        return an;
    }

    @Override
    public void onClick(View v) {
        // When outside cancel is off, background taps do nothing at all.
        if (v.getId() == BG_VIEW_ID && !getArguments().getBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE)) {
            return;
        }
        // Only the other buttons clear isCancel and report an index. Cancel and background taps go
        // straight to dismiss with isCancel still true.
        if (v.getId() != CANCEL_BUTTON_ID && v.getId() != BG_VIEW_ID) {
            isCancel = false;
            if (mListener != null) {
                // Example: the button with id 102 reports index 1.
                mListener.onOtherButtonClick(this, getFrom(), v.getId() - CANCEL_BUTTON_ID - 1);
            }
        }
        dismiss();
    }

    /**
     * Collects the sheet's options; show(from) adds a new sheet to the fragment manager.
     */
    public static class Builder {

        private Context mContext;
        private FragmentManager mFragmentManager;
        private String mCancelButtonTitle;
        private String[] mOtherButtonTitles;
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

        public Builder setListener(ActionSheetListener listener) {
            this.mListener = listener;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public ActionSheet show(int from) {
            Bundle bundle = new Bundle();
            // Options that were never set go in as null or false. A false outside-cancel flag
            // makes background taps do nothing.
            bundle.putString(ARG_CANCEL_BUTTON_TITLE, mCancelButtonTitle);
            bundle.putStringArray(ARG_OTHER_BUTTON_TITLES, mOtherButtonTitles);
            bundle.putBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, mCancelableOnTouchOutside);
            bundle.putInt(ARG_FROM, from);
            // The bundle becomes the fragment's arguments and is kept across recreation. The
            // listener is only a field set afterwards.
            ActionSheet actionSheet = (ActionSheet) Fragment.instantiate(mContext, ActionSheet.class.getName(), bundle);
            actionSheet.setActionSheetListener(mListener);
            // Always uses the tag "actionSheet" and returns the sheet so the caller can dismiss it
            // later.
            actionSheet.show(mFragmentManager, "actionSheet");
            return actionSheet;
        }
    }

    public interface ActionSheetListener {

        /**
         * @param isCancel true unless one of the other buttons closed the sheet
         */
        void onDismiss(ActionSheet actionSheet, int from, boolean isCancel);

        /**
         * @param index index of the clicked button in setOtherButtonTitles
         */
        void onOtherButtonClick(ActionSheet actionSheet, int from, int index);
    }
}
