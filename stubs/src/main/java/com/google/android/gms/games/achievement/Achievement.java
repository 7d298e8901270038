// Stand-in for Google Play services' games client: an achievement.
package com.google.android.gms.games.achievement;

public class Achievement {
    private final String achievementId;
    private final String name;

    public Achievement(String achievementId, String name) {
        this.achievementId = achievementId;
        this.name = name;
    }

    public String getAchievementId() {
        return achievementId;
    }

    public String getName() {
        return name;
    }
}
