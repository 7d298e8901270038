/*
 * Connects a Unity game to the leaderboard, achievement, invitation and real-time room calls of
 * GamesClient. Most public actions first check the connection and return false, or do nothing,
 * when it is down. Otherwise they start an asynchronous call or open a UI. Results arrive in
 * listener callbacks that store the data in fields and then notify Unity through
 * container.unitySendStatus with an event name and a status, sometimes followed by space-separated
 * values. Each field holds only the latest result of its kind and is read back through its getter.
 * UIs that return a result are started through ProxyActivity and answered in
 * onProxyActivityResult, and room events reach this class through a RoomListener built per room
 * config.
 */
package com.lorsarel.gpg.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.data.DataBuffer;
import com.google.android.gms.games.GameBuffer;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.OnGamesLoadedListener;
import com.google.android.gms.games.OnPlayersLoadedListener;
import com.google.android.gms.games.PlayerBuffer;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.OnAchievementsLoadedListener;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.OnLeaderboardMetadataLoadedListener;
import com.google.android.gms.games.leaderboard.OnLeaderboardScoresLoadedListener;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationBuffer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.OnInvitationsLoadedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeReliableMessageSentListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Besides handling invitations, this instance is passed to the GamesClient builder as its
 * connection callbacks and failure listener, receives proxied activity results, and is the
 * RoomUpdateListener given to leaveRoom.
 */
public class GamesScope extends Scope implements ProxyActivity.Callback,
        OnInvitationReceivedListener, RoomUpdateListener {
    /**
     * The tag is "Gpg" followed by the simple class name, giving "GpgGamesScope".
     */
    private final static String TAG = "Gpg" + GamesScope.class.getSimpleName();

    // Request codes for the UIs that we show through the proxy activity:
    private final static int REQUEST_SHOW_SELECT_PLAYERS = 8220;
    private final static int REQUEST_SHOW_INVITATION_INBOX = 8221;
    private final static int REQUEST_SHOW_REALTIME_WAITING_ROOM = 8222;

    /**
     * Set while a top-scores or player-centred-scores request is pending. Both score loaders
     * refuse a new request until the callback clears it or onConnected resets it.
     */
    private boolean loadingScores = false;
    private GamesClient client = null;
    private GameBuffer games;
    private AchievementBuffer achievements;
    private LeaderboardBuffer leaderboards;
    /**
     * Buffer from the last successful scores load. The span, collection and source fields below
     * are written in the same step, so they always describe this buffer.
     */
    private LeaderboardScoreBuffer leaderboardScoresData;
    private int leaderboardScoresSpan;
    private int leaderboardScoresCollection;
    private Leaderboard leaderboardScoresSource;

    /**
     * Player ids picked in the select-players UI. When the result carries no ids this holds an
     * empty list rather than null.
     */
    private ArrayList<String> selectedPlayers;

    private PlayerBuffer invitablePlayers;
    /**
     * Latest invitation pushed by the invitation listener. onInvitationRemoved clears it whatever
     * id is removed.
     */
    private Invitation receivedInvitation;
    private Invitation selectedInvitation;
    private InvitationBuffer invitations;

    /**
     * Room from the last waiting-room result, or null when that result carried no intent.
     */
    private Room realtimeWaitingRoom;
    private RealTimeMessage receivedMessage;
    /**
     * Set by a successful room creation and also by a successful join. showRealTimeWaitingRoom
     * opens the waiting room for this room.
     */
    private Room createdRoom;
    private Room joinedRoom;
    private Room connectedRoom;
    /**
     * Room and participants from the last room status event. Room-only events replace the room but
     * leave the participant list from an earlier peer event in place.
     */
    private Room statusUpdatedRoom;
    private List<String> statusUpdatedParticipantIds;

    public GamesScope(GpgAndroidAdapter container) {
        super(container);
        // Passes this scope as both the connection callbacks and the connection-failure listener,
        // so GamesClient reports to onConnected and onDisconnected here. The client is bound to
        // whatever activity Unity has current when the scope is built.
        GamesClient.Builder builder = new GamesClient.Builder(
                UnityPlayer.currentActivity, this, this);
        client = builder.create();
        setBaseClient(client);
        // Registers this scope so that ProxyActivity delivers the results of startForResult to
        // onProxyActivityResult.
        ProxyActivity.setCallback(UnityPlayer.currentActivity, this);
    }

    @Override
    public void signOut() {
        client.signOut();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // The base class handles the connection first. loadingScores is then cleared, so a score
        // request whose callback never arrived before a reconnect cannot keep both score loaders
        // refusing.
        super.onConnected(connectionHint);
        loadingScores = false;

        // A failure to register is only logged, so the connection still completes. Invitations are
        // then not pushed to onInvitationReceived.
        try {
            client.registerInvitationListener(this);
        } catch (Exception e) {
            Log.d(TAG, "Failed to register invitations listener: " + e);
        }
    }

    @Override
    public void onDisconnected() {
        super.onDisconnected();
    }

    //
    // Load methods
    //

    public boolean loadGame() {
        if (!client.isConnected()) {
            return false;
        }

        // This is the pattern shared by every loader. On STATUS_OK the previously kept buffer is
        // closed and replaced. On any other status the new buffer is closed and the old one stays.
        // Unity is told the status either way, so a buffer handed out by a getter is closed by the
        // next successful load of the same kind.
        client.loadGame(new OnGamesLoadedListener() {
            @Override
            public void onGamesLoaded(int statusCode, GameBuffer gameBuffer) {
                if (statusCode == GamesClient.STATUS_OK) {
                    close(games);
                    games = gameBuffer;
                } else {
                    close(gameBuffer);
                }
                container.unitySendStatus("onGamesLoaded", statusCode);
            }
        });
        return true;
    }

    public boolean loadAchievements() {
        if (!client.isConnected()) {
            return false;
        }

        client.loadAchievements(new OnAchievementsLoadedListener() {
            @Override
            public void onAchievementsLoaded(int statusCode,
                                             AchievementBuffer achievementBuffer) {
                if (statusCode == GamesClient.STATUS_OK) {
                    close(achievements);
                    achievements = achievementBuffer;
                } else {
                    close(achievementBuffer);
                }
                container.unitySendStatus("onAchievementsLoaded", statusCode);
            }
        }, false);
        return true;
    }

    public boolean loadLeaderboardMetadata() {
        if (!client.isConnected()) {
            return false;
        }

        client.loadLeaderboardMetadata(new OnLeaderboardMetadataLoadedListener() {
            @Override
            public void onLeaderboardMetadataLoaded(int statusCode,
                                                    LeaderboardBuffer leaderboardBuffer) {
                if (statusCode == GamesClient.STATUS_OK) {
                    close(leaderboards);
                    leaderboards = leaderboardBuffer;
                } else {
                    close(leaderboardBuffer);
                }
                container.unitySendStatus("onLeaderboardMetadataLoaded", statusCode);
            }
        }, false);
        return true;
    }

    public boolean loadTopScores(String leaderboardId, final int span,
                                 final int collection, int maxResults) {
        // Returns false both when disconnected and when another scores load is pending. The flag
        // is shared with loadPlayerCenteredScores, so a top load and a centred load cannot
        // overlap.
        if (!client.isConnected() || loadingScores) {
            return false;
        }
        loadingScores = true;

        client.loadTopScores(new OnLeaderboardScoresLoadedListener() {
            @Override
            public void onLeaderboardScoresLoaded(int statusCode, final Leaderboard leaderboard,
                                                  LeaderboardScoreBuffer scoreBuffer) {
                // Cleared before the status check, so a failed load also frees the slot for the
                // next request.
                loadingScores = false;
                if (statusCode == GamesClient.STATUS_OK) {
                    // The callback does not receive span and collection, so they come from the
                    // final request parameters. For example, a request with span 2 and collection
                    // 0 records 2 and 0, but only if it succeeds.
                    leaderboardScoresSpan = span;
                    leaderboardScoresCollection = collection;
                    leaderboardScoresSource = leaderboard;
                    close(leaderboardScoresData);
                    leaderboardScoresData = scoreBuffer;
                } else {
                    close(scoreBuffer);
                }
                container.unitySendStatus("onLeaderboardScoresLoaded", statusCode);
            }
        }, leaderboardId, span, collection, maxResults);
        return true;
    }

    /**
     * Works like loadTopScores but asks for the scores around the signed-in player. Results land
     * in the same fields and fire the same Unity event, so the event alone does not tell the two
     * loads apart.
     */
    public boolean loadPlayerCenteredScores(String leaderboardId,
                                            final int span,
                                            final int collection,
                                            int maxResults) {
        if (!client.isConnected() || loadingScores) {
            return false;
        }
        loadingScores = true;

        client.loadPlayerCenteredScores(new OnLeaderboardScoresLoadedListener() {
            @Override
            public void onLeaderboardScoresLoaded(int statusCode, final Leaderboard leaderboard,
                                                  LeaderboardScoreBuffer scoreBuffer) {
                loadingScores = false;
                if (statusCode == GamesClient.STATUS_OK) {
                    leaderboardScoresSpan = span;
                    leaderboardScoresCollection = collection;
                    leaderboardScoresSource = leaderboard;
                    close(leaderboardScoresData);
                    leaderboardScoresData = scoreBuffer;
                } else {
                    close(scoreBuffer);
                }
                container.unitySendStatus("onLeaderboardScoresLoaded", statusCode);
            }
        }, leaderboardId, span, collection, maxResults);
        return true;
    }

    /** Releases a buffer that no field keeps: a replaced one, or the one of a failed load. */
    private static void close(DataBuffer<?> buffer) {
        // Null is accepted, so a first load, with no earlier buffer kept, needs no separate check.
        if (buffer != null) {
            buffer.close();
        }
    }

    public GamesClient getClient() {
        return client;
    }

    public GameBuffer getGames() {
        return games;
    }

    public AchievementBuffer getAchievements() {
        return achievements;
    }

    public LeaderboardBuffer getLeaderboards() {
        return leaderboards;
    }

    public int getLeaderboardScoresSpan() {
        return leaderboardScoresSpan;
    }

    public int getLeaderboardScoresCollection() {
        return leaderboardScoresCollection;
    }

    public Leaderboard getLeaderboardScoresSource() {
        return leaderboardScoresSource;
    }

    public LeaderboardScoreBuffer getLeaderboardScoresData() {
        return leaderboardScoresData;
    }

    //
    // Show methods
    //

    public boolean showAchievements() {
        if (!client.isConnected()) {
            return false;
        }

        // These leaderboard and achievement UIs are started through the inherited startActivity
        // and report no result here, unlike the UIs started through ProxyActivity.
        startActivity(client.getAchievementsIntent());
        return true;
    }

    public boolean showLeaderboard(String leaderboardId) {
        if (!client.isConnected()) {
            return false;
        }

        startActivity(client.getLeaderboardIntent(leaderboardId));
        return true;
    }

    public boolean showAllLeaderboards() {
        if (!client.isConnected()) {
            return false;
        }

        startActivity(client.getAllLeaderboardsIntent());
        return true;
    }

    @Override
    public void onProxyActivityResult(int request, int response, Intent data) {
        // A request code that matches no case is ignored.
        switch (request) {
            case REQUEST_SHOW_SELECT_PLAYERS:
                // A cancelled result or one without an intent reports code 1 and keeps the earlier
                // selection.
                if (response != Activity.RESULT_OK
                        || data == null) {
                    container.unitySendStatus("onPlayersSelected", 1);
                    break;
                }
                selectedPlayers = data.getStringArrayListExtra("players");
                if (selectedPlayers == null) {
                    selectedPlayers = new ArrayList<String>();
                }
                // Missing auto-match bounds default to 0. The payload is the OK status followed by
                // both bounds, so bounds 1 and 3 give STATUS_OK + " 1 3".
                int minPlayers = data.getIntExtra("min_automatch_players", 0);
                int maxPlayers = data.getIntExtra("max_automatch_players", 0);
                container.unitySendStatus("onPlayersSelected",
                        GamesClient.STATUS_OK
                                + " " + minPlayers + " " + maxPlayers);
                break;
            case REQUEST_SHOW_INVITATION_INBOX:
                if (response != Activity.RESULT_OK
                        || data == null) {
                    container.unitySendStatus("onInvitationSelected", 1);
                    break;
                }
                // The invitation is null if the extra is missing, and the OK status is still sent.
                selectedInvitation = data.getParcelableExtra("invitation");
                container.unitySendStatus("onInvitationSelected",
                        GamesClient.STATUS_OK);
                break;
            case REQUEST_SHOW_REALTIME_WAITING_ROOM:
                // The room is stored whatever the response and before any event is sent, so
                // getRealtimeWaitingRoom is current when Unity hears of the result.
                if (data != null) {
                    realtimeWaitingRoom = data.getParcelableExtra("room");
                } else {
                    realtimeWaitingRoom = null;
                }
                // The three responses are checked separately. Any other response code stores the
                // room but sends no event.
                if (response == Activity.RESULT_OK) {
                    container.unitySendStatus("onWaitingRoomFinished",
                            GamesClient.STATUS_OK);
                }
                if (response == Activity.RESULT_CANCELED) {
                    container.unitySendStatus("onWaitingRoomCanceled",
                            GamesClient.STATUS_OK);
                }
                // Player left the room from the waiting room UI
                if (response == 10005) {
                    container.unitySendStatus("onWaitingRoomLeft",
                            GamesClient.STATUS_OK);
                }
                break;
        }
    }

    public Room getRealtimeWaitingRoom() {
        return realtimeWaitingRoom;
    }

    //
    // Select players
    //

    public boolean showSelectPlayers(int minPlayers, int maxPlayers) {
        if (!client.isConnected()) {
            return false;
        }

        // Started through ProxyActivity with REQUEST_SHOW_SELECT_PLAYERS, so the chosen ids come
        // back to onProxyActivityResult.
        ProxyActivity.startForResult(UnityPlayer.currentActivity,
                client.getSelectPlayersIntent(minPlayers, maxPlayers),
                REQUEST_SHOW_SELECT_PLAYERS);
        return true;
    }

    public ArrayList<String> getSelectedPlayers() {
        return selectedPlayers;
    }

    public boolean loadInvitablePlayers(int pageSize, boolean forceReload) {
        if (!client.isConnected()) {
            return false;
        }
        // pageSize and forceReload pass straight to the client. A successful result replaces
        // invitablePlayers in the same way as the other loaders.
        client.loadInvitablePlayers(new OnPlayersLoadedListener() {
            @Override
            public void onPlayersLoaded(int statusCode, PlayerBuffer playerBuffer) {
                if (statusCode == GamesClient.STATUS_OK) {
                    close(invitablePlayers);
                    invitablePlayers = playerBuffer;
                } else {
                    close(playerBuffer);
                }
                container.unitySendStatus("onInvitablePlayersLoaded", statusCode);
            }
        }, pageSize, forceReload);
        return true;
    }

    public boolean loadMoreInvitablePlayers(int pageSize) {
        if (!client.isConnected()) {
            return false;
        }
        // A successful page replaces invitablePlayers with the buffer the client delivers and
        // closes the previous one. It reports under its own Unity event name.
        client.loadMoreInvitablePlayers(new OnPlayersLoadedListener() {
            @Override
            public void onPlayersLoaded(int statusCode, PlayerBuffer playerBuffer) {
                if (statusCode == GamesClient.STATUS_OK) {
                    close(invitablePlayers);
                    invitablePlayers = playerBuffer;
                } else {
                    close(playerBuffer);
                }
                container.unitySendStatus("onMoreInvitablePlayersLoaded", statusCode);
            }
        }, pageSize);
        return true;
    }

    public PlayerBuffer getInvitablePlayers() {
        return invitablePlayers;
    }

    //
    // Invitations
    //

    @Override
    public void onInvitationReceived(Invitation invitation) {
        // Only the latest invitation is kept, so an earlier one not yet read is overwritten.
        receivedInvitation = invitation;
        container.unitySendStatus("onInvitationReceived",
                GamesClient.STATUS_OK);
    }

    /**
     * Clears the stored invitation without comparing invitationId to it.
     */
    public void onInvitationRemoved(String invitationId) {
        receivedInvitation = null;
        container.unitySendStatus("onInvitationRemoved",
                GamesClient.STATUS_OK);
    }

    public Invitation getReceivedInvitation() {
        return receivedInvitation;
    }

    public boolean showInvitationInbox() {
        if (!client.isConnected()) {
            return false;
        }

        // Opened through ProxyActivity, so the chosen invitation comes back to
        // onProxyActivityResult under REQUEST_SHOW_INVITATION_INBOX.
        ProxyActivity.startForResult(UnityPlayer.currentActivity,
                client.getInvitationInboxIntent(),
                REQUEST_SHOW_INVITATION_INBOX);
        return true;
    }

    public Invitation getSelectedInvitation() {
        return selectedInvitation;
    }

    public boolean loadInvitations() {
        if (!client.isConnected()) {
            return false;
        }

        client.loadInvitations(new OnInvitationsLoadedListener() {
            @Override
            public void onInvitationsLoaded(int statusCode, InvitationBuffer invitationBuffer) {
                if (statusCode == GamesClient.STATUS_OK) {
                    close(invitations);
                    invitations = invitationBuffer;
                } else {
                    close(invitationBuffer);
                }
                container.unitySendStatus("onInvitationsLoaded", statusCode);
            }
        });
        return true;
    }

    public InvitationBuffer getInvitations() {
        return invitations;
    }

    public void declineRoomInvitation(String invitationId) {
        // When disconnected this returns silently, unlike the boolean methods, so the caller gets
        // no sign that the call was skipped.
        if (!client.isConnected()) {
            return;
        }

        client.declineRoomInvitation(invitationId);
    }

    public void dismissRoomInvitation(String invitationId) {
        if (!client.isConnected()) {
            return;
        }

        client.dismissRoomInvitation(invitationId);
    }

    @Override
    public void onJoinedRoom(int statusCode, Room room) {
        // Reached through RoomListener for rooms joined via joinRoom. A successful join stores the
        // room in createdRoom, the field that showRealTimeWaitingRoom reads.
        if (statusCode == GamesClient.STATUS_OK) {
            createdRoom = room;
        }
        container.unitySendStatus("onRoomJoined", statusCode);
    }

    @Override
    public void onLeftRoom(int statusCode, String roomId) {
        // Reached both through RoomListener and directly from the client, because leaveRoom passes
        // this scope as the listener. The payload is the status and the room id, for example the
        // status, a space and "abc".
        container.unitySendStatus("onRoomLeft", statusCode + " " + roomId);
    }

    @Override
    public void onRoomConnected(int statusCode, Room room) {
        if (statusCode == GamesClient.STATUS_OK) {
            connectedRoom = room;
        }
        container.unitySendStatus("onRoomConnected", statusCode);
    }

    public Room getConnectedRoom() {
        return connectedRoom;
    }

    @Override
    public void onRoomCreated(int statusCode, Room room) {
        if (statusCode == GamesClient.STATUS_OK) {
            createdRoom = room;
        }
        container.unitySendStatus("onRoomCreated", statusCode);
    }

    public Room getCreatedRoom() {
        return createdRoom;
    }

    //
    // Real-time room
    //

    public boolean showRealTimeWaitingRoom(int minParticipantsToStart) {
        if (!client.isConnected()) {
            return false;
        }

        // Uses createdRoom, which is null until a create or join succeeds. The result comes back
        // to onProxyActivityResult as REQUEST_SHOW_REALTIME_WAITING_ROOM.
        ProxyActivity.startForResult(UnityPlayer.currentActivity,
                client.getRealTimeWaitingRoomIntent(createdRoom, minParticipantsToStart),
                REQUEST_SHOW_REALTIME_WAITING_ROOM);
        return true;
    }

    public int sendReliableRealTimeMessage(final byte[] data, final String roomId,
                                           String destinationParticipantId) {
        // The client's result is returned at once, and delivery is reported later in
        // onRealTimeMessageSent. Its payload is "status roomId tokenId recipient", where roomId is
        // the caller's value captured as final, not one supplied by the callback.
        return client.sendReliableRealTimeMessage(
                new RealTimeReliableMessageSentListener() {
                    @Override
                    public void onRealTimeMessageSent(int statusCode,
                                                      int tokenId,
                                                      String recipientParticipantId) {
                        String message = statusCode + " "
                                + roomId
                                + " " + tokenId
                                + " " + recipientParticipantId;
                        container.unitySendStatus("onRealTimeMessageSent", message);
                    }
                }, data, roomId, destinationParticipantId);
    }

    public int sendUnreliableRealTimeMessage(byte[] data,
                                             String roomId,
                                             String[] destinationParticipantIds) {
        // The array is copied into an ArrayList for the client. A null array throws
        // NullPointerException from Arrays.asList. None of the send methods check isConnected,
        // unlike the rest of the class.
        return client.sendUnreliableRealTimeMessage(data,
                roomId,
                new ArrayList<String>(Arrays.asList(destinationParticipantIds)));
    }

    public int sendUnreliableRealTimeMessage(byte[] data,
                                             String roomId,
                                             String destinationParticipantId) {
        return client.sendUnreliableRealTimeMessage(data,
                roomId,
                destinationParticipantId);
    }

    public int sendUnreliableRealTimeMessageToAll(byte[] data, String roomId) {
        return client.sendUnreliableRealTimeMessageToAll(data, roomId);
    }

    public void onRealTimeMessageReceived(String roomId, RealTimeMessage message) {
        // Called from RoomListener with its last known room id. Only one message is kept, so a
        // message not read before the next arrives is overwritten.
        receivedMessage = message;
        // If no room event with an id came before the message, the room id concatenates as "null",
        // giving STATUS_OK + " null".
        String result = GamesClient.STATUS_OK + " " + roomId;
        container.unitySendStatus("onRealTimeMessageReceived", result);
    }

    public RealTimeMessage getReceivedMessage() {
        return receivedMessage;
    }

    public void onConnectedToRoom(Room room) {
        // The room status handlers from here on share one pattern: store the room, plus the
        // participant ids where given, then send STATUS_OK under the event's name.
        statusUpdatedRoom = room;
        container.unitySendStatus("onConnectedToRoom", GamesClient.STATUS_OK);
    }

    public void onDisconnectedFromRoom(Room room) {
        statusUpdatedRoom = room;
        container.unitySendStatus("onDisconnectedFromRoom", GamesClient.STATUS_OK);
    }

    public void onPeerDeclined(Room room, List<String> participantIds) {
        statusUpdatedRoom = room;
        statusUpdatedParticipantIds = participantIds;
        container.unitySendStatus("onPeerDeclined", GamesClient.STATUS_OK);
    }

    public void onPeerInvitedToRoom(Room room, List<String> participantIds) {
        statusUpdatedRoom = room;
        statusUpdatedParticipantIds = participantIds;
        container.unitySendStatus("onPeerInvitedToRoom", GamesClient.STATUS_OK);
    }

    public void onPeerJoined(Room room, List<String> participantIds) {
        statusUpdatedRoom = room;
        statusUpdatedParticipantIds = participantIds;
        container.unitySendStatus("onPeerJoined", GamesClient.STATUS_OK);
    }

    public void onPeerLeft(Room room, List<String> participantIds) {
        statusUpdatedRoom = room;
        statusUpdatedParticipantIds = participantIds;
        container.unitySendStatus("onPeerLeft", GamesClient.STATUS_OK);
    }

    public void onPeersConnected(Room room, List<String> participantIds) {
        statusUpdatedRoom = room;
        statusUpdatedParticipantIds = participantIds;
        container.unitySendStatus("onPeersConnected", GamesClient.STATUS_OK);
    }

    public void onPeersDisconnected(Room room, List<String> participantIds) {
        statusUpdatedRoom = room;
        statusUpdatedParticipantIds = participantIds;
        container.unitySendStatus("onPeersDisconnected", GamesClient.STATUS_OK);
    }

    public void onRoomAutoMatching(Room room) {
        statusUpdatedRoom = room;
        container.unitySendStatus("onRoomAutoMatching", GamesClient.STATUS_OK);
    }

    public void onRoomConnecting(Room room) {
        statusUpdatedRoom = room;
        container.unitySendStatus("onRoomConnecting", GamesClient.STATUS_OK);
    }

    public Room getStatusUpdatedRoom() {
        return statusUpdatedRoom;
    }

    public List<String> getStatusUpdatedParticipantIds() {
        return statusUpdatedParticipantIds;
    }

    private RoomConfig.Builder makeBasicRoomConfigBuilder() {
        // Each call builds a fresh RoomListener and registers it for room updates, status updates
        // and messages, so each created or joined room tracks its own room id.
        RoomListener listener = new RoomListener(this);
        return RoomConfig.builder(listener)
                .setRoomStatusUpdateListener(listener)
                .setMessageReceivedListener(listener);
    }

    private class RoomListener
            implements RoomUpdateListener,
            RoomStatusUpdateListener,
            RealTimeMessageReceivedListener {

        /**
         * Last non-empty room id seen in any room event. It stays null until such an event
         * arrives.
         */
        private String _roomId;
        private GamesScope _scope;

        // Remembers the last known room id so incoming messages can be tagged with it
        private void updateRoomId(Room room) {
            // Null rooms and empty ids leave the earlier id in place. For example, after a room
            // with id "r1", a later event with an empty id still lets messages be tagged "r1".
            if (room == null) {
                return;
            }
            String itsRoomId = room.getRoomId();
            if (itsRoomId != null && itsRoomId.length() > 0) {
                _roomId = itsRoomId;
            }
        }

        public RoomListener(GamesScope scope) {
            _scope = scope;
        }

        @Override
        public void onJoinedRoom(int status, Room room) {
            // Each room callback records the room id before forwarding to the scope, so any
            // message received afterwards carries that id.
            updateRoomId(room);
            _scope.onJoinedRoom(status, room);
        }

        @Override
        public void onLeftRoom(int status, String roomId) {
            // This callback gets only a room id string and no Room, so the tracked id is not
            // updated here.
            _scope.onLeftRoom(status, roomId);
        }

        @Override
        public void onRoomConnected(int status, Room room) {
            updateRoomId(room);
            _scope.onRoomConnected(status, room);
        }

        @Override
        public void onRoomCreated(int status, Room room) {
            updateRoomId(room);
            _scope.onRoomCreated(status, room);
        }

        @Override
        public void onConnectedToRoom(Room room) {
            updateRoomId(room);
            _scope.onConnectedToRoom(room);
        }

        @Override
        public void onDisconnectedFromRoom(Room room) {
            updateRoomId(room);
            _scope.onDisconnectedFromRoom(room);
        }

        @Override
        public void onP2PConnected(String participantId) {
        }

        @Override
        public void onP2PDisconnected(String participantId) {
        }

        @Override
        public void onPeerDeclined(Room room, List<String> participantIds) {
            updateRoomId(room);
            _scope.onPeerDeclined(room, participantIds);
        }

        @Override
        public void onPeerInvitedToRoom(Room room, List<String> participantIds) {
            updateRoomId(room);
            _scope.onPeerInvitedToRoom(room, participantIds);
        }

        @Override
        public void onPeerJoined(Room room, List<String> participantIds) {
            updateRoomId(room);
            _scope.onPeerJoined(room, participantIds);
        }

        @Override
        public void onPeerLeft(Room room, List<String> participantIds) {
            updateRoomId(room);
            _scope.onPeerLeft(room, participantIds);
        }

        @Override
        public void onPeersConnected(Room room, List<String> participantIds) {
            updateRoomId(room);
            _scope.onPeersConnected(room, participantIds);
        }

        @Override
        public void onPeersDisconnected(Room room, List<String> participantIds) {
            updateRoomId(room);
            _scope.onPeersDisconnected(room, participantIds);
        }

        @Override
        public void onRoomAutoMatching(Room room) {
            updateRoomId(room);
            _scope.onRoomAutoMatching(room);
        }

        @Override
        public void onRoomConnecting(Room room) {
            updateRoomId(room);
            _scope.onRoomConnecting(room);
        }

        @Override
        public void onRealTimeMessageReceived(RealTimeMessage message) {
            // The message callback has no room argument, so the id tracked from earlier room
            // events is passed along.
            _scope.onRealTimeMessageReceived(_roomId, message);
        }
    }

    public boolean createRoom(int minAutoMatchPlayers,
                              int maxAutoMatchPlayers,
                              long exclusiveBitMask,
                              String[] playerIdsToInvite) {
        if (!client.isConnected()) {
            return false;
        }

        RoomConfig.Builder builder = makeBasicRoomConfigBuilder();
        // Auto-match criteria are added only when either bound is positive. Bounds 0 and 0 with
        // invitees give an invite-only room, while 1 and 1 ask for one auto-matched player.
        if (minAutoMatchPlayers > 0 || maxAutoMatchPlayers > 0) {
            Bundle autoMatchCriteria =
                    RoomConfig.createAutoMatchCriteria(
                            minAutoMatchPlayers,
                            maxAutoMatchPlayers,
                            exclusiveBitMask);
            builder.setAutoMatchCriteria(autoMatchCriteria);
        }
        // Invitees are added only for a non-empty array, so null and an empty array behave the
        // same.
        if (playerIdsToInvite != null && playerIdsToInvite.length > 0) {
            builder.addPlayersToInvite(
                    new ArrayList<String>(Arrays.asList(playerIdsToInvite)));
        }
        RoomConfig roomConfig = builder.build();
        // The outcome arrives asynchronously in onRoomCreated through the RoomListener built
        // above.
        client.createRoom(roomConfig);
        return true;
    }

    public boolean joinRoom(String invitationId) {
        if (!client.isConnected()) {
            return false;
        }

        RoomConfig.Builder builder = makeBasicRoomConfigBuilder();
        // The invitation is accepted by id with the same listener setup as createRoom, and the
        // outcome arrives in onJoinedRoom.
        builder.setInvitationIdToAccept(invitationId);
        RoomConfig roomConfig = builder.build();
        client.joinRoom(roomConfig);
        return true;
    }

    public boolean leaveRoom(String roomId) {
        if (!client.isConnected()) {
            return false;
        }

        // Passes this scope, not a RoomListener, so the left-room result reaches onLeftRoom
        // directly and RoomListener's tracked id is not involved.
        client.leaveRoom(this, roomId);
        return true;
    }
}
