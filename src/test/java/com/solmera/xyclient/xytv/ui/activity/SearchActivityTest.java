/*
 * Searches anchors from the home screen's search button. Tapping a hot key runs a search, and the
 * found anchor opens UserCenterActivity with its uid inside the json_param extra. The key is then
 * kept in the local history that a new SearchActivity shows. An empty query shows a reminder and
 * keeps the results hidden, and a query with no match shows the feedback view inside the results.
 * Screens here is the fragment package's helper, imported explicitly.
 */
package com.solmera.xyclient.xytv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.ui.fragment.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Search anchors from the home screen, with hot keys, the local history and the empty cases. */
public class SearchActivityTest extends AppTestCase {

    private static SearchActivity openSearch() {
        // Opens the screen through MainActivity so it gets the intent the home button builds.
        loginAs("10004");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Taps.tap(main, R.id.id_home_top_search);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    @Test
    public void hotKeyFindsTheAnchorAndIsRememberedInHistory() {
        SearchActivity search = openSearch();
        View hot = search.findViewById(R.id.id_search_hot);
        waitFor("the hot keys", () -> Screens.text(hot, "Mika") != null);
        Screens.tap(hot, "Mika");
        View results = search.findViewById(R.id.id_search_content);
        waitFor("the found anchor", () -> Screens.text(results, "Mika") != null);
        Screens.tap(results, "Mika");
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), next.getComponent().getClassName());
        // Mika's uid on the server is 10001.
        assertEquals("10001", JSON.parseObject(next.getStringExtra("json_param")).getString("uid"));

        // A fresh SearchActivity built with no intent shows the saved history, where the key
        // appears in lower case as "mika".
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertNotNull(Screens.text(again.findViewById(R.id.id_search_history), "mika"));
    }

    @Test
    public void emptyQueryIsRefusedAndNoMatchShowsTheEmptyView() {
        SearchActivity search = openSearch();
        Taps.tap(search, R.id.activity_search_btn_search);
        assertNotNull(Screens.text(search.getWindow().getDecorView(), search.getString(R.string.search_txt_remind_search)));
        assertEquals(View.GONE, search.findViewById(R.id.id_search_content).getVisibility());

        // Runs pending work for 100 ms before the next query is typed.
        idle(100);
        Taps.type(search.findViewById(R.id.activity_search_content_et), "nobody here");
        Taps.tap(search, R.id.activity_search_btn_search);
        View results = search.findViewById(R.id.id_search_content);
        // The feedback view may not exist until the results render, hence the null check before
        // the visibility check.
        waitFor("the empty view", () -> results.findViewById(R.id.id_com_feedback) != null
                && results.findViewById(R.id.id_com_feedback).getVisibility() == View.VISIBLE);
    }
}
