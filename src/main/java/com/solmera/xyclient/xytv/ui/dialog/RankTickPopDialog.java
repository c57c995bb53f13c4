/*
 * Builds a popup that announces a rank level with a picture, a title and a text naming an amount.
 * The Builder collects the level and amount, the cancel flags and one click listener. `create()`
 * then inflates the layout, picks the level-specific title and image, and wires the buttons. The
 * one listener receives both the confirm tap and the close tap, told apart by the button code, and
 * it decides whether the dialog closes.
 */
package com.solmera.xyclient.xytv.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;

/***
 * rank tick dialog
 */
public class RankTickPopDialog extends Dialog {


    public RankTickPopDialog(Context context) {
        super(context);
    }

    public RankTickPopDialog(Context context, int theme) {
        super(context, theme);
    }

    @SuppressLint("WrongViewCast")
    public static class Builder {
        private Context context;
        private View contentView;
        private TextView mPositive;
        /**
         * When true, `create()` sets the close button to `GONE`.
         */
        private boolean isHiddenCloseBtn = false;
        private int toRankLevel, needMoney;
        /**
         * Defaults: back key cancels, touches outside the popup do not.
         */
        private boolean cancel = true, cancelOutSide = false;

        private android.content.DialogInterface.OnClickListener
                positiveButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * `level` picks the title and image in `create()`, and `need` is formatted into the
         * content text.
         */
        public Builder setRankTickInfo(int level, int need) {
            this.toRankLevel = level;
            this.needMoney = need;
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

        public Builder setHiddenCloseBtn(boolean isHiddenCloseBtn) {
            this.isHiddenCloseBtn = isHiddenCloseBtn;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * This single listener handles both confirm and close; see `create()`.
         */
        public Builder setPositiveButton(
                android.content.DialogInterface.OnClickListener listener) {
            this.positiveButtonClickListener = listener;
            return this;
        }

        @SuppressLint({"WrongViewCast", "InflateParams"})
        public RankTickPopDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Built with the `common_tip_dialog` style.
            final RankTickPopDialog dialog = new RankTickPopDialog(context,
                    R.style.common_tip_dialog);

            dialog.setCancelable(cancel);
            dialog.setCanceledOnTouchOutside(cancelOutSide);

            View layout = inflater.inflate(R.layout.dialog_rank_tick, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Level 1 is the fallback: any level other than 2 or 3, including the default 0, gets
            // the first title and image.
            int resTu = R.drawable.distribute_level1th;
            int title = R.string.rank_tick_pop_title_1th;
            if (toRankLevel == 2) {
                title = R.string.rank_tick_pop_title_2th;
                resTu = R.drawable.distribute_level2th;

            } else if (toRankLevel == 3) {
                title = R.string.rank_tick_pop_title_3th;
                resTu = R.drawable.distribute_level3th;
            }
            ((TextView) layout.findViewById(R.id.id_ranktick_title)).setText(title);
            // The content string is a format pattern filled with `needMoney`, e.g. 500 for
            // `setRankTickInfo(2, 500)`.
            String content = String.format(context
                    .getText(R.string.rank_tick_pop_content).toString(), needMoney);
            ((TextView) layout.findViewById(R.id.id_ranktick_content)).setText(content);
            ((ImageView) layout.findViewById(R.id.id_ranktick_img)).setImageResource(resTu);
            // set the confirm button
            if (positiveButtonClickListener != null) {
                // Without a listener the confirm button gets no click handler; the listener also
                // has to dismiss the dialog itself.
                layout.findViewById(R.id.id_btn_tick)
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                positiveButtonClickListener.onClick(dialog,
                                        DialogInterface.BUTTON_POSITIVE);

                            }
                        });
            }
            // Close reports `BUTTON_NEGATIVE` to the same listener; it does not dismiss the dialog
            // itself, and with no listener it does nothing.
            layout.findViewById(R.id.id_ranktick_close).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (positiveButtonClickListener != null) {
                        positiveButtonClickListener.onClick(dialog,
                                DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
            layout.findViewById(R.id.id_ranktick_close)
                    .setVisibility(isHiddenCloseBtn ? View.GONE : View.VISIBLE);


            dialog.setContentView(layout);
            return dialog;
        }
    }

}
