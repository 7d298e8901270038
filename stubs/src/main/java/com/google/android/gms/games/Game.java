// Stand-in for Google Play services' games client (no registry serves it):
// a game.
package com.google.android.gms.games;

public class Game {
    private final String applicationId;
    private final String displayName;

    public Game(String applicationId, String displayName) {
        this.applicationId = applicationId;
        this.displayName = displayName;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
