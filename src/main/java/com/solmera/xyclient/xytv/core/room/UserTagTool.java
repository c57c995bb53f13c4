/*
 * Builds a short label as one CharSequence: left text, an icon image, then right text. The
 * three-argument form uses the identified icon. Passing a drawable id of 0 to the other form gives
 * plain joined text with no icon and no spacing.
 */
package com.solmera.xyclient.xytv.core.room;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.utils.CenteredImageSpan;

public class UserTagTool {
    public static CharSequence generateText(@NonNull Context context, @Nullable CharSequence leftTxt, @Nullable CharSequence rightTxt) {
        return generateText(context, leftTxt, R.drawable.ico_identified, rightTxt);
    }

    public static CharSequence generateText(@NonNull Context context, @Nullable CharSequence leftTxt, @DrawableRes int drawableResId, @Nullable CharSequence rightTxt) {
        CharSequence result;
        // Without an icon the texts are joined directly, and two nulls yield an empty builder.
        if (drawableResId == 0) {
            StringBuilder stringBuilder = new StringBuilder("");
            result = stringBuilder;
            if (leftTxt != null) {
                stringBuilder.append(leftTxt);
            }
            if (rightTxt != null) {
                stringBuilder.append(rightTxt);
            }
        } else {
            // Spaces are added only on sides that have text.
            CharSequence textLeft = "";
            if (leftTxt != null) {
                textLeft = leftTxt + " ";
            }
            String textRight = "";
            if (rightTxt != null) {
                textRight = " " + rightTxt;
            }

            Drawable drawable = context.getResources().getDrawable(drawableResId);
            // Bounds come from the drawable's minimum width and height, not its intrinsic size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // "1" is a placeholder character replaced by the image span
            String msgbeforeImg = textLeft + "1" + textRight;
            SpannableString spannableString = new SpannableString(msgbeforeImg);
            // Example: left "Ann" with right null gives "Ann 1", and the image covers index 4.
            spannableString.setSpan(new CenteredImageSpan(drawable), textLeft.length(), textLeft.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            result = spannableString;
        }

        return result;
    }

}
