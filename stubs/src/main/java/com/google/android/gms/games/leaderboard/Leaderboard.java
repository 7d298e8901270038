// Stand-in for Google Play services' games client: a leaderboard.
package com.google.android.gms.games.leaderboard;

public class Leaderboard {
    private final String leaderboardId;

    public Leaderboard(String leaderboardId) {
        this.leaderboardId = leaderboardId;
    }

    public String getLeaderboardId() {
        return leaderboardId;
    }
}
