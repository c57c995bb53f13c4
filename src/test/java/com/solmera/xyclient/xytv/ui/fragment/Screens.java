package com.solmera.xyclient.xytv.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmera.xyclient.xytv.Taps;

/** Finds what a user sees on a screen: a shown text, and the clickable view that holds it. */
public final class Screens {
    private Screens() {
    }

    /** The first shown TextView under root whose text is text, or null. */
    public static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = text(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text as a user does, through the checking helper. */
    public static void tap(View root, String text) {
        Taps.tapText(root, text);
    }
}
