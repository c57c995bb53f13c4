package com.solmera.xyclient.xytv.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.solmera.xyclient.xytv.Taps;

/** Finds what a user sees on a screen: a shown text, and the clickable view that holds it. */
public final class Screens {
    private Screens() {
    }

    /** The first shown TextView under root whose text is text, or null. */
    public static TextView text(View root, String text) {
        return Taps.shownText(root, text);
    }

    /** Taps the text as a user does, through the checking helper. */
    public static void tap(View root, String text) {
        Taps.tapText(root, text);
    }
}
