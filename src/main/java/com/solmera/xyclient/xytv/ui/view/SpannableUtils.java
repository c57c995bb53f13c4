/*
 * Builds styled SpannableString values for display text. Each range method checks its arguments,
 * wraps the content in a new SpannableString and attaches one span over [start, end) with
 * EXCLUSIVE_EXCLUSIVE flags. It returns null on rejected input. getBuilder concatenates results
 * and skips nulls, so rejected pieces drop out instead of throwing. The image-only setTextImg puts
 * its image span over a fixed carrier string.
 */
package com.solmera.xyclient.xytv.ui.view;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

public class SpannableUtils {

    /**
     * Private constructor: the class only offers static helpers.
     */
    private SpannableUtils() {
    }

    public static SpannableString setTextSize(String content, int start, int end, int size) {
        // Unlike the other range methods, this one accepts start == end, an empty span, and also
        // rejects a non-positive size. For example, "abcde", 1, 3, 20 makes "bc" 20 pixels, the
        // AbsoluteSizeSpan default unit.
        if (TextUtils.isEmpty(content) || size <= 0 || start > end || start < 0 || end > content.length())
            return null;
        SpannableString spannableString = new SpannableString(content);
        // EXCLUSIVE_EXCLUSIVE means text inserted later at either edge does not take on the span.
        spannableString.setSpan(new AbsoluteSizeSpan(size), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString setTextSub(String content, int start, int end) {
        // Shared rule for the range methods: null or empty content, a negative start, an end past
        // the length, or an empty or reversed range returns null instead of throwing.
        if (TextUtils.isEmpty(content) || start < 0 || end > content.length() || start >= end)
            return null;
        SpannableString spannableString = new SpannableString(content);
        // SubscriptSpan only lowers the baseline; it does not shrink the text.
        spannableString.setSpan(new SubscriptSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString setTextSuper(String content, int start, int end) {
        if (TextUtils.isEmpty(content) || start < 0 || end > content.length() || start >= end)
            return null;
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new SuperscriptSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString setTextStrikethrough(String content, int start, int end) {
        if (TextUtils.isEmpty(content) || start < 0 || end > content.length() || start >= end)
            return null;
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new StrikethroughSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString setTextUnderline(String content, int start, int end) {
        if (TextUtils.isEmpty(content) || start < 0 || end > content.length() || start >= end)
            return null;
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString setTextBold(String content, int start, int end) {
        if (TextUtils.isEmpty(content) || start < 0 || end > content.length() || start >= end)
            return null;
        SpannableString spannableString = new SpannableString(content);
        // Bold, italic and bold-italic differ only in the Typeface style passed to StyleSpan.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString setTextItalic(String content, int start, int end) {
        if (TextUtils.isEmpty(content) || start < 0 || end > content.length() || start >= end)
            return null;
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new StyleSpan(Typeface.ITALIC), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString setTextBoldItalic(String content, int start, int end) {
        if (TextUtils.isEmpty(content) || start < 0 || end > content.length() || start >= end)
            return null;
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString setTextForeground(String content, int start, int end, int color) {
        if (TextUtils.isEmpty(content) || start < 0 || end > content.length() || start >= end)
            return null;
        SpannableString spannableString = new SpannableString(content);
        // color is an ARGB colour value, not a resource id; the same holds for setTextBackground.
        spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString setTextBackground(String content, int start, int end, int color) {
        if (TextUtils.isEmpty(content) || start < 0 || end > content.length() || start >= end)
            return null;
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new BackgroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString setTextURL(String content, int start, int end, String url) {
        // The url itself is not checked; a URLSpan reacts to taps only when the TextView uses a
        // link movement method.
        if (TextUtils.isEmpty(content) || start < 0 || end > content.length() || start >= end)
            return null;
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new URLSpan(url), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString setText(String content) {
        // Only emptiness is checked, because the span always covers the whole string and centres
        // it as paragraph alignment.
        if (TextUtils.isEmpty(content))
            return null;
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER),
                0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString setTextImg(String content, int start, int end, Drawable drawable) {
        if (TextUtils.isEmpty(content) || start < 0 || end > content.length() || start >= end)
            return null;
        // An ImageSpan draws within the drawable's bounds, set here to its intrinsic size; the
        // drawable must be non-null.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Carrier text for the image span. The span stops one character short, so the image replaces
     * the first ten characters and the trailing space stays as a gap after it.
     */
    private static final String STRING_FLAG = "StringFlag ";

    private static final int STRING_FLAG_END = STRING_FLAG.length() - 1;

    public static SpannableString setTextImg(Drawable drawable) {
        // No argument checks are made here; a null drawable fails on this line.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        SpannableString spannableString = new SpannableString(STRING_FLAG);
        spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, STRING_FLAG_END, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableStringBuilder getBuilder(SpannableString... spannableStrings) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Null entries are skipped, so no arguments or only nulls give an empty builder.
        for (SpannableString spannableString : spannableStrings) {
            if (spannableString != null)
                builder.append(spannableString);
        }
        return builder;
    }

}
