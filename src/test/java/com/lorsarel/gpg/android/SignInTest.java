/*
 * Checks sign-in and sign-out end to end. The base setup's connect yields onConnected, and an
 * invitation then reaches Unity. After signOut the client is disconnected, every
 * connection-checked call returns false, and the service is left untouched: no message, no started
 * screen, and the invitation still held.
 */
package com.lorsarel.gpg.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.games.multiplayer.Invitation;

import org.junit.Test;

public class SignInTest extends UnityPart {
    @Test
    public void connectsWithInvitationsThenSignsOut() {
        // onConnected from the base setup's connect.
        assertEquals("Gpg.onConnected(0)\n", unity());
        service.receiveInvitation(new Invitation("inv-1", "p2"));
        idle();
        assertEquals("Gpg.onInvitationReceived(0)\n", unity());

        scope.signOut();
        assertFalse(scope.getClient().isConnected());
        // Every call that checks the connection answers false and asks the client nothing.
        assertFalse(scope.loadGame() || scope.loadAchievements()
                || scope.loadLeaderboardMetadata()
                || scope.loadTopScores("lb", 0, 0, 5)
                || scope.loadPlayerCenteredScores("lb", 0, 0, 5)
                || scope.showAchievements() || scope.showLeaderboard("lb")
                || scope.showAllLeaderboards() || scope.showSelectPlayers(1, 2)
                || scope.loadInvitablePlayers(5, false) || scope.loadMoreInvitablePlayers(5)
                || scope.showInvitationInbox() || scope.loadInvitations()
                || scope.showRealTimeWaitingRoom(2)
                || scope.createRoom(1, 2, 0, null) || scope.joinRoom("inv-1")
                || scope.leaveRoom("room-1"));
        // Decline and dismiss return nothing, so only the service's list can show they did not
        // reach it.
        scope.declineRoomInvitation("inv-1");
        scope.dismissRoomInvitation("inv-1");
        idle();
        assertEquals("", unity());
        assertNull(shadowOf(unityActivity).getNextStartedActivity());
        // The one invitation is still held, so neither call asked the client anything.
        assertEquals(1, service.invitations.size());
    }
}
