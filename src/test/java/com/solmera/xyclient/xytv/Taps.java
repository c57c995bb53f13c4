package com.solmera.xyclient.xytv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.time.Duration;

/**
 * Taps as a user does: only on a view that a user could tap, one that is shown, wider and higher than
 * 0 px and inside its window. Anything else fails the test, naming the view.
 */
public final class Taps {
    private Taps() {
    }

    public static void tap(View v) {
        check(v, "tap");
        v.performClick();
        idleMain();
    }

    public static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** Holds a finger on the view past the long-press time and lifts it, through its window. */
    public static void longTap(View v) {
        check(v, "long-tap");
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        View window = v.getRootView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idleMain();
    }

    /** Taps the row of a list at an adapter position; the row must be on screen. */
    public static void tapItem(AdapterView<?> list, int position) {
        idleMain();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) {
            fail("row " + position + " of " + name(list) + " is not on screen");
        }
        check(row, "tap row " + position + " of " + name(list));
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idleMain();
    }

    /** Scrolls the view's scrolling parents until it is on screen, as a user's swipe would; returns it. */
    public static View scrollTo(View v) {
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        idleMain();
        return v;
    }

    /** Types into an input that a user could reach. */
    public static void type(View input, CharSequence text) {
        check(input, "type into");
        ((TextView) input).setText(text);
        idleMain();
    }

    /** Taps the text shown under root: the nearest view from it up that takes taps, or its list row. */
    public static void tapText(View root, String text) {
        idleMain();
        TextView label = shownText(root, text);
        if (label == null) {
            fail("no shown text \"" + text + "\" to tap");
        }
        check(label, "tap the text \"" + text + "\" of");
        View v = label;
        while (v != null && !v.hasOnClickListeners()) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                tapItem(list, list.getPositionForView(v));
                return;
            }
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            fail("nothing takes a tap on the text \"" + text + "\"");
        }
        tap(v);
    }

    /** The first shown TextView under root with exactly this text, or null. */
    public static TextView shownText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = shownText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Fails unless a user could see and reach the view: shown, not 0 px, inside its window. */
    public static void check(View v, String what) {
        if (v == null) {
            fail("nothing to " + what);
        }
        idleMain();
        if (!v.isShown()) {
            fail("cannot " + what + " " + name(v) + ": it is not shown");
        }
        if (v.getWidth() <= 0 || v.getHeight() <= 0) {
            fail("cannot " + what + " " + name(v) + ": it is " + v.getWidth() + "x" + v.getHeight() + " px");
        }
        Rect seen = new Rect();
        View window = v.getRootView();
        if (!v.getGlobalVisibleRect(seen) || !seen.intersect(0, 0, window.getWidth(), window.getHeight())
                || seen.isEmpty()) {
            fail("cannot " + what + " " + name(v) + ": it is outside the window");
        }
    }

    private static String name(View v) {
        String name = v.getClass().getSimpleName();
        if (v.getId() != View.NO_ID) {
            try {
                name += " " + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                name += " #" + v.getId();
            }
        }
        if (v instanceof TextView) {
            name += " \"" + ((TextView) v).getText() + "\"";
        }
        return name;
    }

    private static void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
