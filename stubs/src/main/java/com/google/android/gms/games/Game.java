// Stand-in for Google Play services' games client: a game.
package com.google.android.gms.games;

public class Game {
    private final String applicationId;

    public Game(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getApplicationId() {
        return applicationId;
    }
}
