// Stand-in for Google Play services' games client (no registry serves it):
// answers loadLeaderboardMetadata.
package com.google.android.gms.games.leaderboard;

public interface OnLeaderboardMetadataLoadedListener {
    void onLeaderboardMetadataLoaded(int statusCode, LeaderboardBuffer buffer);
}
