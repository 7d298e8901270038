// Stand-in for Google Play services' games client: answers loadGame.
package com.google.android.gms.games;

public interface OnGamesLoadedListener {
    void onGamesLoaded(int statusCode, GameBuffer buffer);
}
