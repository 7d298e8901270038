// Stand-in for Google Play services' games client: answers loadLeaderboardMetadata.
package com.google.android.gms.games.leaderboard;

public interface OnLeaderboardMetadataLoadedListener {
    void onLeaderboardMetadataLoaded(int statusCode, LeaderboardBuffer buffer);
}
