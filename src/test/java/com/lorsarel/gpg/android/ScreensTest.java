/*
 * Checks the screens the scope opens. Achievements and leaderboards start straight from Unity's
 * activity, while player selection, the invitation inbox and the waiting room go through
 * ProxyActivity. Their results, played through answerScreen or by calling onProxyActivityResult
 * directly, must turn into one status message each and into the data the getters return. Cancelled
 * or data-less results report 1 and keep nothing.
 */
package com.lorsarel.gpg.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.realtime.Room;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class ScreensTest extends UnityPart {
    /**
     * Request codes that the direct onProxyActivityResult calls below use to reach the players,
     * inbox and waiting-room branches.
     */
    private static final int SELECT_PLAYERS = 8220;
    private static final int INVITATION_INBOX = 8221;
    private static final int WAITING_ROOM = 8222;

    @Before
    public void dropConnectMessage() {
        unity();
    }

    @Test
    public void showsTheClientsScreensFromUnitysActivity() {
        // These screens start directly from Unity's activity, so getNextStartedActivity sees them
        // in call order.
        assertTrue(scope.showAchievements());
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS",
                shadowOf(unityActivity).getNextStartedActivity().getAction());
        assertTrue(scope.showLeaderboard("lb-1"));
        assertEquals("lb-1", shadowOf(unityActivity).getNextStartedActivity()
                .getStringExtra("leaderboard_id"));
        assertTrue(scope.showAllLeaderboards());
        assertEquals("com.google.android.gms.games.SHOW_ALL_LEADERBOARDS",
                shadowOf(unityActivity).getNextStartedActivity().getAction());
    }

    @Test
    public void selectsPlayersThroughTheProxy() {
        assertTrue(scope.showSelectPlayers(1, 3));
        // The chosen players and the auto-match range come back in the result intent; the returned
        // intent is the one the screen was opened with.
        Intent screen = answerScreen(Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("players", new ArrayList<String>(Arrays.asList("p2", "p3")))
                .putExtra("min_automatch_players", 1)
                .putExtra("max_automatch_players", 2));
        assertEquals(3, screen.getIntExtra("max_players", 0));
        // The message is status 0 followed by the min and max auto-match counts from the result, 1
        // and 2.
        assertEquals("Gpg.onPlayersSelected(0 1 2)\n", unity());
        assertEquals(Arrays.asList("p2", "p3"), scope.getSelectedPlayers());
    }

    @Test
    public void selectsAnInvitationThroughTheProxy() {
        assertTrue(scope.showInvitationInbox());
        answerScreen(Activity.RESULT_OK,
                new Intent().putExtra("invitation", new Invitation("inv-2", "p2")));
        assertEquals("Gpg.onInvitationSelected(0)\n", unity());
        assertEquals("inv-2", scope.getSelectedInvitation().getInvitationId());
    }

    @Test
    public void finishesTheWaitingRoomThroughTheProxy() {
        // Min and max auto-match of 2, and the idle delivers the created room that the waiting
        // room is opened on.
        scope.createRoom(2, 2, 0, null);
        idle();
        unity();
        assertTrue(scope.showRealTimeWaitingRoom(2));
        Room room = new Room("room-1", Arrays.asList("p2", "p3"));
        Intent screen = answerScreen(Activity.RESULT_OK, new Intent().putExtra("room", room));
        // The screen is opened with the created room, and its result room then becomes the waiting
        // room.
        assertSame(scope.getCreatedRoom(), screen.getParcelableExtra("room"));
        assertEquals(2, screen.getIntExtra("min_participants_to_start", 0));
        assertEquals("Gpg.onWaitingRoomFinished(0)\n", unity());
        assertSame(room, scope.getRealtimeWaitingRoom());
    }

    @Test
    public void cancelOrNoDataReportsOneAndKeepsNothing() {
        Intent picked = new Intent().putExtra("invitation", new Invitation("inv-1", "p2"));
        // A cancel with data, and an OK with null data, each report status 1.
        scope.onProxyActivityResult(SELECT_PLAYERS, Activity.RESULT_CANCELED, picked);
        scope.onProxyActivityResult(SELECT_PLAYERS, Activity.RESULT_OK, null);
        scope.onProxyActivityResult(INVITATION_INBOX, Activity.RESULT_CANCELED, picked);
        scope.onProxyActivityResult(INVITATION_INBOX, Activity.RESULT_OK, null);
        assertEquals("Gpg.onPlayersSelected(1)\nGpg.onPlayersSelected(1)\n"
                + "Gpg.onInvitationSelected(1)\nGpg.onInvitationSelected(1)\n", unity());
        assertNull(scope.getSelectedPlayers());
        assertNull(scope.getSelectedInvitation());
    }

    @Test
    public void missingExtrasReadAsEmpty() {
        // An OK with empty data reports 0: the player list reads as empty with counts 0 and 0, and
        // the invitation reads as null.
        scope.onProxyActivityResult(SELECT_PLAYERS, Activity.RESULT_OK, new Intent());
        scope.onProxyActivityResult(INVITATION_INBOX, Activity.RESULT_OK, new Intent());
        assertEquals("Gpg.onPlayersSelected(0 0 0)\nGpg.onInvitationSelected(0)\n", unity());
        assertEquals(Collections.emptyList(), scope.getSelectedPlayers());
        assertNull(scope.getSelectedInvitation());
    }

    @Test
    public void eachWaitingRoomResponse() {
        Intent data = new Intent().putExtra("room", new Room("room-1", Arrays.asList("p2")));
        // A cancel reports onWaitingRoomCanceled, and 10005 reports onWaitingRoomLeft, which keeps
        // the room from the data.
        scope.onProxyActivityResult(WAITING_ROOM, Activity.RESULT_CANCELED, data);
        assertEquals("Gpg.onWaitingRoomCanceled(0)\n", unity());
        scope.onProxyActivityResult(WAITING_ROOM, 10005, data);
        assertEquals("Gpg.onWaitingRoomLeft(0)\n", unity());
        assertEquals("room-1", scope.getRealtimeWaitingRoom().getRoomId());
        // Any other response sends nothing and clears the waiting room, even with null data.
        scope.onProxyActivityResult(WAITING_ROOM, 42, null);
        assertEquals("", unity());
        assertNull(scope.getRealtimeWaitingRoom());
    }
}
