/*
 * Checks the web pages behind the Play-with tab and the Match tab. Each test logs in, opens the
 * tab through HomeHotFragmentTest.openTab and finds the page's WebView. The last URL Robolectric
 * recorded for it is compared with the stub server's URL for a named page. One test shows that
 * leaving for another site removes the page's javascriptinterface bridge.
 */
package com.solmera.xyclient.xytv.ui.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The Play-with tab and the Match tab's web pages. */
public class MatchFragmentTest extends AppTestCase {

    /**
     * Depth-first search for the first WebView under v, or null if there is none.
     */
    private static WebView webIn(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webIn(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    private static String loaded(View in) {
        WebView w = webIn(in);
        // Null both when no WebView exists yet and when it has loaded nothing, which is the
        // condition the tests poll on.
        return w == null ? null : shadowOf(w).getLastLoadedUrl();
    }

    private static MainActivity openTab(int position, int title) {
        loginAs("10004");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeHotFragmentTest.openTab(main, position, title);
        return main;
    }

    @Test
    public void playWithTabLoadsItsPage() {
        MainActivity main = openTab(2, R.string.home_top_tab_play);
        // The pager's child at index 2 is taken as the Play-with page, matching the tab position
        // opened.
        View page = ((ViewPager) main.findViewById(R.id.id_home_viewpager)).getChildAt(2);
        waitFor("the play-with page", () -> loaded(page) != null);
        // The loaded URL is passed as the failure message, so a mismatch shows what was actually
        // loaded.
        assertTrue(loaded(page), loaded(page).startsWith(server.url("PLAY_COMPANION")));
    }

    @Test
    public void linkToAnotherSiteTakesThePlayWithPagesBridgeAway() {
        MainActivity main = openTab(2, R.string.home_top_tab_play);
        View page = ((ViewPager) main.findViewById(R.id.id_home_viewpager)).getChildAt(2);
        waitFor("the play-with page", () -> loaded(page) != null);
        WebView web = webIn(page);
        assertNotNull(shadowOf(web).getJavascriptInterface("javascriptinterface"));
        // The WebViewClient is called directly, as the WebView would when a link to an outside URL
        // is followed.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.com/news");
        assertNull(shadowOf(web).getJavascriptInterface("javascriptinterface"));
    }

    @Test
    public void matchTabLoadsWatchThenRankPages() {
        // Position 3 is checked against home_bot_tab_game before its pages are read.
        MainActivity main = openTab(3, R.string.home_bot_tab_game);
        View watch = main.findViewById(R.id.id_game_framelayout_watch);
        waitFor("the watch page", () -> loaded(watch) != null);
        assertTrue(loaded(watch), loaded(watch).startsWith(server.url("MATCH_WATCH_GAME")));
        // The watch page loads first; the rank page loads into its own frame only after its top
        // tab is tapped.
        Taps.tap(main, R.id.id_game_top_rank);
        View rank = main.findViewById(R.id.id_game_framelayout_rank);
        waitFor("the rank page", () -> loaded(rank) != null);
        assertTrue(loaded(rank), loaded(rank).startsWith(server.url("MATCH_RANK_LIST")));
    }
}
