// Stand-in for Google Play services' games client (no registry serves it):
// a leaderboard.
package com.google.android.gms.games.leaderboard;

public class Leaderboard {
    private final String leaderboardId;
    private final String displayName;

    public Leaderboard(String leaderboardId, String displayName) {
        this.leaderboardId = leaderboardId;
        this.displayName = displayName;
    }

    public String getLeaderboardId() {
        return leaderboardId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
