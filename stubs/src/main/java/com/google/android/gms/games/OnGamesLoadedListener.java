// Stand-in for Google Play services' games client (no registry serves it):
// answers loadGame.
package com.google.android.gms.games;

public interface OnGamesLoadedListener {
    void onGamesLoaded(int statusCode, GameBuffer buffer);
}
