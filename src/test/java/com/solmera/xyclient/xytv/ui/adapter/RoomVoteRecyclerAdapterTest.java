/*
 * Checks the vote adapter's single-choice rule in a real RecyclerView inside a bare activity. With
 * two options and zero records, tapping the first option and then the second must leave the first
 * unchecked.
 */
package com.solmera.xyclient.xytv.ui.adapter;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.net.http.bean.RoomVote;
import com.solmera.xyclient.xytv.ui.view.room.RoomVoteOptionView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The room vote's options. */
public class RoomVoteRecyclerAdapterTest extends AppTestCase {

    @Test
    public void choosingAnotherOptionUnchecksTheFirst() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        // The adapter gets its RecyclerView in the constructor. setRoomVote supplies options and
        // records as parallel arrays, one count per option.
        RoomVoteRecyclerAdapter adapter = new RoomVoteRecyclerAdapter(list);
        list.setAdapter(adapter);
        host.setContentView(list);
        RoomVote vote = new RoomVote();
        vote.setOptions(new String[] {"Yes", "No"});
        vote.setRecords(new int[] {0, 0});
        adapter.setRoomVote(vote);

        // Each option fills the list: the user scrolls from one to the other.
        Taps.tapText(list, "Yes");
        // Only one option fits on screen, so the list is scrolled and idled for 500 ms before each
        // tap. This lets the smooth scroll settle so the text being tapped is on screen.
        list.smoothScrollToPosition(1);
        idle(500);
        Taps.tapText(list, "No");
        list.smoothScrollToPosition(0);
        idle(500);
        View yes = Taps.shownText(list, "Yes");
        // The text view sits inside the option view. Climbing parents until a RoomVoteOptionView
        // is reached gives the view whose checked state is asserted.
        while (!(yes instanceof RoomVoteOptionView)) {
            yes = (View) yes.getParent();
        }
        assertFalse(((RoomVoteOptionView) yes).isChecked());
    }
}
