// Stand-in for Google Play services' games client (no registry serves it): the client, and the
// service's side of it. It holds what the service holds, filled by whoever plays the service, and
// answers on the main looper after the call returns, as a device does. Its sign-in always
// succeeds, so it never calls the connection-failed listener.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.OnAchievementsLoadedListener;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.OnLeaderboardMetadataLoadedListener;
import com.google.android.gms.games.leaderboard.OnLeaderboardScoresLoadedListener;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationBuffer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.OnInvitationsLoadedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeReliableMessageSentListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GamesClient implements GooglePlayServicesClient {
    public static final int STATUS_OK = 0;
    public static final int STATUS_FAILED = 1; // for what it does not hold

    // What the service holds.
    public final List<Game> games = new ArrayList<Game>();
    public final List<Achievement> achievements = new ArrayList<Achievement>();
    public final List<Leaderboard> leaderboards = new ArrayList<Leaderboard>();
    /** Each leaderboard's scores by its id, best first. */
    public final Map<String, List<LeaderboardScore>> scores =
            new HashMap<String, List<LeaderboardScore>>();
    /** The signed-in player, whose scores centre a player-centered load. */
    public String currentPlayerId;
    public final List<Player> invitablePlayers = new ArrayList<Player>();
    public final List<Invitation> invitations = new ArrayList<Invitation>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ConnectionCallbacks callbacks;
    private boolean connected = false;
    private int connection = 0;
    private OnInvitationReceivedListener invitationListener;
    private int nextInvitablePlayer = 0;
    private int lastRoomNumber = 0;
    private int lastToken = 0;
    private final Map<String, RoomConfig> roomConfigs = new HashMap<String, RoomConfig>();

    private GamesClient(ConnectionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public static class Builder {
        private final ConnectionCallbacks callbacks;

        /**
         * The context and failedListener are dropped here, unlike the Play services builder, which
         * hands both to the client it creates.
         */
        public Builder(Context context, ConnectionCallbacks callbacks,
                       OnConnectionFailedListener failedListener) {
            this.callbacks = callbacks;
        }

        public GamesClient create() {
            return new GamesClient(callbacks);
        }
    }

    /** An answer whose connection has ended before it lands never arrives, as on a device. */
    private void post(Runnable answer) {
        int askedOn = connection;
        main.post(() -> {
            if (askedOn == connection) {
                answer.run();
            }
        });
    }

    @Override
    public void connect() {
        post(() -> {
            connected = true;
            callbacks.onConnected(null);
        });
    }

    @Override
    public void disconnect() {
        connected = false;
        connection++;
        invitationListener = null;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    public void signOut() {
        disconnect();
    }

    public void loadGame(OnGamesLoadedListener listener) {
        GameBuffer buffer = new GameBuffer(games);
        post(() -> listener.onGamesLoaded(STATUS_OK, buffer));
    }

    /**
     * forceReload is ignored in this stub. In Play services, true clears locally cached data and
     * fetches from the server.
     */
    public void loadAchievements(OnAchievementsLoadedListener listener, boolean forceReload) {
        AchievementBuffer buffer = new AchievementBuffer(achievements);
        post(() -> listener.onAchievementsLoaded(STATUS_OK, buffer));
    }

    public void loadLeaderboardMetadata(OnLeaderboardMetadataLoadedListener listener,
                                        boolean forceReload) {
        LeaderboardBuffer buffer = new LeaderboardBuffer(leaderboards);
        post(() -> listener.onLeaderboardMetadataLoaded(STATUS_OK, buffer));
    }

    /**
     * span and leaderboardCollection are ignored, here and in loadPlayerCenteredScores, so every
     * load reads the one list held per board. In Play services they pick the time span and the
     * public or social collection.
     */
    public void loadTopScores(OnLeaderboardScoresLoadedListener listener, String leaderboardId,
                              int span, int leaderboardCollection, int maxResults) {
        loadScores(listener, leaderboardId, false, maxResults);
    }

    public void loadPlayerCenteredScores(OnLeaderboardScoresLoadedListener listener,
                                         String leaderboardId, int span,
                                         int leaderboardCollection, int maxResults) {
        loadScores(listener, leaderboardId, true, maxResults);
    }

    private void loadScores(OnLeaderboardScoresLoadedListener listener, String leaderboardId,
                            boolean playerCentered, int maxResults) {
        Leaderboard leaderboard = null;
        for (Leaderboard held : leaderboards) {
            if (held.getLeaderboardId().equals(leaderboardId)) {
                leaderboard = held;
            }
        }
        if (leaderboard == null) {
            post(() -> listener.onLeaderboardScoresLoaded(STATUS_FAILED, null, null));
            return;
        }
        List<LeaderboardScore> held = scores.containsKey(leaderboardId)
                ? scores.get(leaderboardId) : Collections.<LeaderboardScore>emptyList();
        int start = 0;
        for (int i = 0; playerCentered && i < held.size(); i++) {
            if (held.get(i).getScoreHolderId().equals(currentPlayerId)) {
                start = Math.max(0, Math.min(i - maxResults / 2, held.size() - maxResults));
            }
        }
        Leaderboard source = leaderboard;
        LeaderboardScoreBuffer buffer = new LeaderboardScoreBuffer(
                held.subList(start, Math.min(held.size(), start + maxResults)));
        post(() -> listener.onLeaderboardScoresLoaded(STATUS_OK, source, buffer));
    }

    public void loadInvitablePlayers(OnPlayersLoadedListener listener, int pageSize,
                                     boolean forceReload) {
        nextInvitablePlayer = 0;
        loadMoreInvitablePlayers(listener, pageSize);
    }

    /** Goes on where the last page stopped; loadInvitablePlayers starts at the first. */
    public void loadMoreInvitablePlayers(OnPlayersLoadedListener listener, int pageSize) {
        int from = Math.min(nextInvitablePlayer, invitablePlayers.size());
        nextInvitablePlayer = Math.min(invitablePlayers.size(), from + pageSize);
        PlayerBuffer page = new PlayerBuffer(invitablePlayers.subList(from, nextInvitablePlayer));
        post(() -> listener.onPlayersLoaded(STATUS_OK, page));
    }

    // The screens: each intent names its screen and carries its arguments.

    private static Intent screen(String name) {
        return new Intent("com.google.android.gms.games.SHOW_" + name);
    }

    public Intent getAchievementsIntent() {
        return screen("ACHIEVEMENTS");
    }

    public Intent getLeaderboardIntent(String leaderboardId) {
        return screen("LEADERBOARD").putExtra("leaderboard_id", leaderboardId);
    }

    public Intent getAllLeaderboardsIntent() {
        return screen("ALL_LEADERBOARDS");
    }

    public Intent getSelectPlayersIntent(int minPlayers, int maxPlayers) {
        return screen("SELECT_PLAYERS")
                .putExtra("min_players", minPlayers)
                .putExtra("max_players", maxPlayers);
    }

    public Intent getInvitationInboxIntent() {
        return screen("INVITATION_INBOX");
    }

    public Intent getRealTimeWaitingRoomIntent(Room room, int minParticipantsToStart) {
        return screen("REAL_TIME_WAITING_ROOM")
                .putExtra("room", room)
                .putExtra("min_participants_to_start", minParticipantsToStart);
    }

    // Invitations

    public void registerInvitationListener(OnInvitationReceivedListener listener) {
        invitationListener = listener;
    }

    public void loadInvitations(OnInvitationsLoadedListener listener) {
        InvitationBuffer buffer = new InvitationBuffer(invitations);
        post(() -> listener.onInvitationsLoaded(STATUS_OK, buffer));
    }

    /**
     * Decline and dismiss both just remove the invitation in this stub. In Play services,
     * declining changes the room's state for the other participants, while dismissing does not.
     */
    public void declineRoomInvitation(String invitationId) {
        takeInvitation(invitationId);
    }

    public void dismissRoomInvitation(String invitationId) {
        takeInvitation(invitationId);
    }

    private Invitation takeInvitation(String invitationId) {
        for (Invitation held : invitations) {
            if (held.getInvitationId().equals(invitationId)) {
                invitations.remove(held);
                return held;
            }
        }
        return null;
    }

    /** The service's side: another player invites this one. */
    public void receiveInvitation(Invitation invitation) {
        invitations.add(invitation);
        OnInvitationReceivedListener listener = invitationListener;
        if (listener != null) {
            post(() -> listener.onInvitationReceived(invitation));
        }
    }

    /** The service's side: the inviter withdraws an invitation. */
    public void withdrawInvitation(String invitationId) {
        OnInvitationReceivedListener listener = invitationListener;
        if (takeInvitation(invitationId) != null && listener != null) {
            post(() -> listener.onInvitationRemoved(invitationId));
        }
    }

    // Real-time rooms

    private Room addRoom(RoomConfig config, List<String> participantIds) {
        Room room = new Room("room-" + (++lastRoomNumber), participantIds);
        roomConfigs.put(room.getRoomId(), config);
        return room;
    }

    public void createRoom(RoomConfig config) {
        Room room = addRoom(config, config.getInvitedPlayerIds());
        post(() -> config.getRoomUpdateListener().onRoomCreated(STATUS_OK, room));
    }

    /** Joins the room of an invitation that the service holds, with its inviter in it. */
    public void joinRoom(RoomConfig config) {
        Invitation invitation = takeInvitation(config.getInvitationId());
        Room room = invitation == null ? null
                : addRoom(config, Collections.singletonList(invitation.getInviterId()));
        post(() -> config.getRoomUpdateListener()
                .onJoinedRoom(room == null ? STATUS_FAILED : STATUS_OK, room));
    }

    public void leaveRoom(RoomUpdateListener listener, String roomId) {
        int status = roomConfigs.remove(roomId) == null ? STATUS_FAILED : STATUS_OK;
        post(() -> listener.onLeftRoom(status, roomId));
    }

    /** The service's side: the config, and so the listeners, of a room. */
    public RoomConfig getRoomConfig(String roomId) {
        return roomConfigs.get(roomId);
    }

    private int roomStatus(String roomId) {
        return roomConfigs.containsKey(roomId) ? STATUS_OK : STATUS_FAILED;
    }

    /**
     * messageData is never delivered. This stub only reports whether it holds the room, where Play
     * services sends the data to the recipient.
     */
    public int sendReliableRealTimeMessage(RealTimeReliableMessageSentListener listener,
                                           byte[] messageData, String roomId,
                                           String recipientParticipantId) {
        int token = ++lastToken;
        int status = roomStatus(roomId);
        post(() -> listener.onRealTimeMessageSent(status, token, recipientParticipantId));
        return token;
    }

    /**
     * This stub sends nothing and only reports whether it holds the room, unlike Play services,
     * which delivers the data to the recipients.
     */
    public int sendUnreliableRealTimeMessage(byte[] messageData, String roomId,
                                             List<String> recipientParticipantIds) {
        return roomStatus(roomId);
    }

    public int sendUnreliableRealTimeMessage(byte[] messageData, String roomId,
                                             String recipientParticipantId) {
        return roomStatus(roomId);
    }

    public int sendUnreliableRealTimeMessageToAll(byte[] messageData, String roomId) {
        return roomStatus(roomId);
    }
}
