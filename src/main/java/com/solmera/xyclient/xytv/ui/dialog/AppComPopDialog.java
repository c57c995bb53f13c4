/*
 * Builds a centred white card dialog from options collected on Builder: an optional bold title
 * with an optional divider, a message, and a row with a negative button, a positive button or
 * both. The setters only store values. create reads them all, lays the views out in code and
 * returns a new dialog on each call, so a Builder can be reused or changed between calls. Each
 * button click goes through ButtonClick, which either passes the dialog and the DialogInterface
 * button constant to the caller's listener or dismisses when there is no listener. The window is
 * four fifths of the screen width with a transparent background, so the card's rounded corners
 * show.
 */
package com.solmera.xyclient.xytv.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;

/**
 * The app's common prompt: an optional title, a message and up to two buttons (negative on the
 * left, positive on the right). Buttons do not close the dialog when they have a listener; the
 * listener decides.
 */
public class AppComPopDialog extends Dialog {

    public AppComPopDialog(Context context) {
        super(context);
    }

    public AppComPopDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Collects the options; each create call builds a new dialog from the current values.
     */
    public static class Builder {
        private Context context;
        private String title;
        /**
         * Only matters when a title is shown; it also decides whether the title gets bottom
         * padding.
         */
        private boolean showTitleLine = false;
        private String message;
        /**
         * setMessage without a gravity leaves this unchanged, so an earlier gravity choice carries
         * over to a later message.
         */
        private int messageGravity = Gravity.CENTER;
        private String positiveButtonText;
        private String negativeButtonText;
        /**
         * These flags, not the text fields, decide whether a button exists, so a button set with
         * null text is still shown with its default label.
         */
        private boolean hasPositiveButton = false;
        private boolean hasNegativeButton = false;
        /**
         * Both default to true, so the back key and outside taps close the dialog unless they are
         * turned off.
         */
        private boolean cancel = true, cancelOutSide = true;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int title) {
            // getText may return styled text; toString keeps only the characters.
            this.title = context.getText(title).toString();
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Draws a line between the title and the message.
         */
        public Builder setShowTitleLine(boolean showTitleLine) {
            this.showTitleLine = showTitleLine;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = context.getText(message).toString();
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * @param gravity "left" or "right" aligns the message text that way; anything else centres it
         */
        public Builder setMessage(String message, String gravity) {
            this.message = message;
            // Compared with equals on the literal, so null or any other value, such as "center" or
            // "LEFT", takes the else branch.
            if ("left".equals(gravity)) {
                messageGravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            } else if ("right".equals(gravity)) {
                messageGravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            } else {
                messageGravity = Gravity.CENTER;
            }
            return this;
        }

        public Builder setCancelable(boolean cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder setCancelTouchOutside(boolean cancelOutSide) {
            this.cancelOutSide = cancelOutSide;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(positiveButtonText).toString(), listener);
        }

        /**
         * @param positiveButtonText null shows R.string.tip_ok
         */
        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            this.hasPositiveButton = true;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(negativeButtonText).toString(), listener);
        }

        /**
         * @param negativeButtonText null shows R.string.tip_cancel
         */
        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            this.hasNegativeButton = true;
            return this;
        }

        public AppComPopDialog create() {
            final AppComPopDialog dialog = new AppComPopDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(cancel);
            // Runs after setCancelable. The platform Dialog makes a dialog cancelable whenever
            // outside-touch cancel is switched on, so setCancelable(false) only stops the back key
            // if setCancelTouchOutside(false) is also set.
            dialog.setCanceledOnTouchOutside(cancelOutSide);

            int padding = dp2px(15);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            // The rounded white background is on the layout itself; the window background is
            // cleared below so it paints no square corners behind the card.
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(dp2px(8));
            layout.setBackground(bg);

            // isEmpty covers both null and an empty string; either one leaves out the title and
            // its divider.
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                titleView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
                titleView.getPaint().setFakeBoldText(true);
                titleView.setGravity(Gravity.CENTER);
                // Bottom padding is dropped when no divider follows, so the title sits right on
                // the message, whose own top padding gives the gap.
                titleView.setPadding(padding, padding, padding, showTitleLine ? padding : 0);
                layout.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                if (showTitleLine) {
                    layout.addView(createLine(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
            }

            TextView messageView = new TextView(context);
            // The message view is always added, even when no message was set, so the card keeps at
            // least its 60 dp minimum height.
            messageView.setText(message);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            messageView.setTextColor(Color.rgb(0x66, 0x66, 0x66));
            messageView.setGravity(messageGravity);
            messageView.setMinHeight(dp2px(60));
            messageView.setPadding(padding, padding, padding, padding);
            layout.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // With neither button set, the card ends at the message, with no divider and no button
            // row.
            if (hasNegativeButton || hasPositiveButton) {
                layout.addView(createLine(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                LinearLayout buttons = new LinearLayout(context);
                buttons.setOrientation(LinearLayout.HORIZONTAL);
                if (hasNegativeButton) {
                    TextView negative = createButton(negativeButtonText == null
                                    ? context.getText(R.string.tip_cancel).toString() : negativeButtonText,
                            Color.rgb(0x99, 0x99, 0x99));
                    negative.setOnClickListener(new ButtonClick(dialog, negativeButtonClickListener,
                            DialogInterface.BUTTON_NEGATIVE));
                    // Width 0 with weight 1 gives each button an equal share of the row, so one
                    // button fills it and two buttons split it in half.
                    buttons.addView(negative, new LinearLayout.LayoutParams(0, dp2px(45), 1));
                }
                if (hasNegativeButton && hasPositiveButton) {
                    // The vertical 1 px divider is added only between two buttons, keeping
                    // negative on the left and positive on the right.
                    buttons.addView(createLine(), new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                if (hasPositiveButton) {
                    TextView positive = createButton(positiveButtonText == null
                                    ? context.getText(R.string.tip_ok).toString() : positiveButtonText,
                            context.getResources().getColor(R.color.app_base_color));
                    positive.setOnClickListener(new ButtonClick(dialog, positiveButtonClickListener,
                            DialogInterface.BUTTON_POSITIVE));
                    buttons.addView(positive, new LinearLayout.LayoutParams(0, dp2px(45), 1));
                }
                layout.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            dialog.setContentView(layout);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams lp = window.getAttributes();
                // Multiplication runs before division, e.g. 1080 px gives 4320 / 5 = 864 px;
                // computing 4 / 5 first would give 0 in integer math.
                lp.width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
                window.setAttributes(lp);
            }
            return dialog;
        }

        /**
         * The callers set the 1 px thickness in the layout params; the view itself only supplies
         * the colour.
         */
        private View createLine() {
            View line = new View(context);
            line.setBackgroundColor(Color.rgb(0xE5, 0xE5, 0xE5));
            return line;
        }

        private TextView createButton(String text, int textColor) {
            TextView button = new TextView(context);
            button.setText(text);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setTextColor(textColor);
            button.setGravity(Gravity.CENTER);
            return button;
        }

        private int dp2px(int dp) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                    context.getResources().getDisplayMetrics());
        }
    }

    /**
     * Hands a click to the button's listener, or closes the dialog when there is none.
     */
    private static class ButtonClick implements View.OnClickListener {
        /**
         * dialog is the instance the listener receives as its DialogInterface; which is
         * BUTTON_NEGATIVE or BUTTON_POSITIVE.
         */
        private final AppComPopDialog dialog;
        private final DialogInterface.OnClickListener listener;
        private final int which;

        ButtonClick(AppComPopDialog dialog, DialogInterface.OnClickListener listener, int which) {
            this.dialog = dialog;
            this.listener = listener;
            this.which = which;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onClick(dialog, which);
            } else {
                // The dialog is dismissed, not cancelled, so an OnCancelListener is not called for
                // a button without a listener.
                dialog.dismiss();
            }
        }
    }
}
