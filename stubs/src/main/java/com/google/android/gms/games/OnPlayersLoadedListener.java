// Stand-in for Google Play services' games client: answers a load of players.
package com.google.android.gms.games;

public interface OnPlayersLoadedListener {
    void onPlayersLoaded(int statusCode, PlayerBuffer buffer);
}
