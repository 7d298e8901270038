/*
 * Checks the scope's real-time multiplayer path. It covers invitations the service pushes or
 * withdraws, loading after decline and dismiss, how createRoom's arguments become a room config,
 * joining and leaving, room status events, reliable and unreliable sends, and the room id a
 * received message is tagged with. The test plays the other players through the stub service, then
 * reads the listeners the scope registered from the stored RoomConfig.
 */
package com.lorsarel.gpg.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RoomsTest extends UnityPart {
    @Before
    public void dropConnectMessage() {
        // Drops onConnected from the base setup.
        unity();
    }

    private Room createRoom() {
        // Min 1 and max 3 auto-match players, exclusive mask 0xF, invitees p2 and p3. The stub
        // makes a room whose participants are the invited ids.
        assertTrue(scope.createRoom(1, 3, 0xF, new String[]{"p2", "p3"}));
        idle();
        return scope.getCreatedRoom();
    }

    @Test
    public void receivesAnInvitationAndItsRemoval() {
        // The stub posts onInvitationReceived only when a listener is registered, so this test
        // also shows the scope registered one by connect time.
        service.receiveInvitation(new Invitation("inv-1", "p2"));
        idle();
        assertEquals("p2", scope.getReceivedInvitation().getInviterId());
        service.withdrawInvitation("inv-1");
        idle();
        assertEquals("Gpg.onInvitationReceived(0)\nGpg.onInvitationRemoved(0)\n", unity());
        // The withdrawal has also cleared the scope's received invitation.
        assertNull(scope.getReceivedInvitation());
    }

    @Test
    public void loadsDeclinesAndDismissesInvitations() {
        for (String id : new String[]{"inv-1", "inv-2", "inv-3"}) {
            service.invitations.add(new Invitation(id, "p2"));
        }
        // Decline and dismiss each take one invitation out of the service's list, leaving only
        // inv-2 for the load.
        scope.declineRoomInvitation("inv-1");
        scope.dismissRoomInvitation("inv-3");
        assertTrue(scope.loadInvitations());
        idle();
        assertEquals("Gpg.onInvitationsLoaded(0)\n", unity());
        assertEquals(1, scope.getInvitations().getCount());
        assertEquals("inv-2", scope.getInvitations().get(0).getInvitationId());
    }

    @Test
    public void createsARoomWithItsCriteriaAndInvitees() {
        Room room = createRoom();
        assertEquals("Gpg.onRoomCreated(0)\n", unity());
        assertEquals(Arrays.asList("p2", "p3"), room.getParticipantIds());
    }

    @Test
    public void autoMatchOnlyWithAPositiveBoundAndInviteesOnlyFromAList() {
        // A zero maximum gives no auto-match criteria, and null invitees give an empty invited
        // list.
        scope.createRoom(0, 0, 5, null);
        idle();
        RoomConfig config = service.getRoomConfig(scope.getCreatedRoom().getRoomId());
        assertNull(config.getAutoMatchCriteria());
        assertTrue(config.getInvitedPlayerIds().isEmpty());
        // With a positive maximum the criteria carry max 2 and mask 5; an empty invitee array
        // still gives an empty list.
        scope.createRoom(0, 2, 5, new String[0]);
        idle();
        config = service.getRoomConfig(scope.getCreatedRoom().getRoomId());
        assertEquals(2, config.getAutoMatchCriteria().getInt("max_automatch_players"));
        assertEquals(5, config.getAutoMatchCriteria().getLong("exclusive_bit_mask"));
        assertTrue(config.getInvitedPlayerIds().isEmpty());
    }

    @Test
    public void joinsByInvitationAndLeaves() {
        service.invitations.add(new Invitation("inv-1", "p2"));
        // Joining takes the invitation out of the service, and the room holds only its inviter,
        // p2.
        assertTrue(scope.joinRoom("inv-1"));
        idle();
        Room joined = scope.getCreatedRoom();
        assertEquals(Collections.singletonList("p2"), joined.getParticipantIds());
        // An unknown invitation still starts the join, returning true, but answers status 1 with a
        // null room, so the created room stays the earlier one.
        assertTrue(scope.joinRoom("no-such-invitation"));
        idle();
        assertSame(joined, scope.getCreatedRoom());
        assertTrue(scope.leaveRoom(joined.getRoomId()));
        idle();
        // onRoomLeft carries the status and the room id, separated by a space.
        assertEquals("Gpg.onRoomJoined(0)\nGpg.onRoomJoined(1)\nGpg.onRoomLeft(0 "
                + joined.getRoomId() + ")\n", unity());
    }

    @Test
    public void roomStatusEventsReachUnity() {
        Room room = createRoom();
        // Drops onRoomCreated so only the events below are compared.
        unity();
        RoomConfig config = service.getRoomConfig(room.getRoomId());
        RoomStatusUpdateListener events = config.getRoomStatusUpdateListener();
        List<String> peers = Arrays.asList("p2", "p3");
        // The test calls the listeners on its own thread, so each message is sent at once, with no
        // idle needed.
        events.onRoomConnecting(room);
        events.onRoomAutoMatching(room);
        events.onConnectedToRoom(room);
        events.onPeerInvitedToRoom(room, peers);
        events.onPeerJoined(room, peers);
        events.onPeerDeclined(room, peers);
        events.onPeerLeft(room, peers);
        events.onPeersConnected(room, peers);
        events.onPeersDisconnected(room, Collections.singletonList("p3"));
        events.onDisconnectedFromRoom(room);
        config.getRoomUpdateListener().onRoomConnected(0, room);
        assertEquals("Gpg.onRoomConnecting(0)\nGpg.onRoomAutoMatching(0)\nGpg.onConnectedToRoom(0)\n"
                + "Gpg.onPeerInvitedToRoom(0)\nGpg.onPeerJoined(0)\nGpg.onPeerDeclined(0)\n"
                + "Gpg.onPeerLeft(0)\nGpg.onPeersConnected(0)\nGpg.onPeersDisconnected(0)\n"
                + "Gpg.onDisconnectedFromRoom(0)\nGpg.onRoomConnected(0)\n", unity());
        // The status-updated room and ids come from the last event that carried them:
        // onPeersDisconnected leaves only p3, and onDisconnectedFromRoom carries no ids.
        assertSame(room, scope.getStatusUpdatedRoom());
        assertEquals(Collections.singletonList("p3"), scope.getStatusUpdatedParticipantIds());
        assertSame(room, scope.getConnectedRoom());
    }

    @Test
    public void sendsReliableAndUnreliableMessages() {
        String id = createRoom().getRoomId();
        unity();
        byte[] data = {1, 2};
        // The sent message carries status, room id, token and recipient, in that order.
        int token = scope.sendReliableRealTimeMessage(data, id, "p2");
        idle();
        assertEquals("Gpg.onRealTimeMessageSent(0 " + id + " " + token + " p2)\n", unity());
        // Each reliable send takes the next token from the stub's counter, so the second send is
        // one higher.
        assertEquals(token + 1, scope.sendReliableRealTimeMessage(data, id, "p3"));
        // Unreliable sends return the stub's status at once: 0 while the service holds the room, 1
        // for an unknown room.
        assertEquals(0, scope.sendUnreliableRealTimeMessage(data, id, new String[]{"p2", "p3"}));
        assertEquals(0, scope.sendUnreliableRealTimeMessage(data, id, "p2"));
        assertEquals(0, scope.sendUnreliableRealTimeMessageToAll(data, id));
        assertEquals(1, scope.sendUnreliableRealTimeMessageToAll(data, "no-such-room"));
    }

    @Test
    public void receivesMessagesTaggedWithTheLastRoomIdItsListenerSaw() {
        // With no idle, onRoomCreated has not yet arrived, but the stub already stores the config
        // under room-1.
        assertTrue(scope.createRoom(0, 0, 0, new String[]{"p2"}));
        RoomConfig config = service.getRoomConfig("room-1");
        RealTimeMessage message = new RealTimeMessage("p2", new byte[]{7});
        config.getMessageReceivedListener().onRealTimeMessageReceived(message);
        // Before any room reached the scope's listeners, the message is tagged "null".
        assertEquals("Gpg.onRealTimeMessageReceived(0 null)\n", unity());
        // Delivers onRoomCreated, which gives the listener room-1.
        idle();
        // A null room and a room with an empty id both leave the remembered id as room-1.
        config.getRoomStatusUpdateListener().onRoomConnecting(null);
        config.getRoomStatusUpdateListener().onRoomAutoMatching(
                new Room("", Collections.<String>emptyList()));
        unity();
        config.getMessageReceivedListener().onRealTimeMessageReceived(message);
        assertEquals("Gpg.onRealTimeMessageReceived(0 room-1)\n", unity());
        // The scope keeps the very message object it received.
        assertSame(message, scope.getReceivedMessage());
    }
}
