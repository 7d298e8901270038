// Stand-in for Google Play services' games client: one player's score on a leaderboard.
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {
    private final String scoreHolderId;
    private final long rawScore;

    public LeaderboardScore(String scoreHolderId, long rawScore) {
        this.scoreHolderId = scoreHolderId;
        this.rawScore = rawScore;
    }

    public String getScoreHolderId() {
        return scoreHolderId;
    }

    public long getRawScore() {
        return rawScore;
    }
}
