/*
 * The anchor of room 10001 opens the admin dialog from the room's head view and removes the first
 * admin. Both admins are seeded in order with a LinkedHashSet, so the first row is expected to be
 * Tom (10004). The test checks the adapter shrinking and the server's set losing 10004.
 */
package com.solmera.xyclient.xytv.ui.activity.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.ui.dialog.RoomAdminListDialog;

import java.util.Arrays;
import java.util.LinkedHashSet;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The anchor sees the room's admins and removes one. */
public class RoomAdminListTest extends LiveRoomTestCase {

    @Test
    public void anchorRemovesAnAdminFromTheList() {
        synchronized (server.state()) {
            // Insertion order 10004, 10005 is what puts Tom in the first row.
            server.state().managers.put("10001", new LinkedHashSet<>(Arrays.asList("10004", "10005")));
        }
        loginAs("10001");
        LiveRoomActivity room = openRoom();
        Taps.tap(view(room, R.id.id_home_hot_head));
        RoomAdminListDialog admins = (RoomAdminListDialog) ShadowDialog.getLatestDialog();
        ListView list = (ListView) admins.findViewById(R.id.id_anchorlist);
        // The adapter fills first and the rows are laid out later, so both counts must reach 2
        // before getChildAt(0) is used.
        waitFor("the two admins", () -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2);
        View tom = list.getChildAt(0);
        assertEquals("Tom", ((TextView) tom.findViewById(R.id.id_name)).getText().toString());

        // The button offers the removal; its words are not the done state's.
        TextView remove = (TextView) tom.findViewById(R.id.id_btn);
        assertEquals(room.getString(R.string.action_cancel_roommanager), remove.getText().toString());
        Taps.tap(remove);
        // The row goes once the server accepts the removal; the assertion below confirms the
        // server side.
        waitFor("the list without Tom", () -> list.getAdapter().getCount() == 1);
        synchronized (server.state()) {
            assertFalse(server.state().managers.get("10001").contains("10004"));
        }
    }
}
