/*
 * Plays Unity's side in one test. It gives UnityPlayer a Robolectric activity, builds the adapter
 * and scope, fills the stub service with two achievements, connects, loads, and prints each
 * achievement. The stub client posts every answer to the main looper and sets itself connected
 * only when that post runs. So the connect must be idled before the load, and the load idled
 * before its buffer is read.
 */
package com.lorsarel.gpg.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: plays Unity's part under Robolectric. Run it with
 * {@code mvn -q test -Dtest=UnityExample}; the lines GameObject.event(message) are what Unity got.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    @Test
    public void run() {
        // Set before anything in the scope starts a screen, since it uses
        // UnityPlayer.currentActivity.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        GpgAndroidAdapter adapter = new GpgAndroidAdapter("GpgManager");
        GamesScope scope = new GamesScope(adapter);

        // The service's part: the achievements that it holds.
        GamesClient service = scope.getClient();
        service.achievements.add(new Achievement("first-win", "First win"));
        service.achievements.add(new Achievement("ten-wins", "Ten wins"));

        scope.connect();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("loadAchievements: " + scope.loadAchievements());
        shadowOf(Looper.getMainLooper()).idle();

        AchievementBuffer achievements = scope.getAchievements();
        for (int i = 0; i < achievements.getCount(); i++) {
            System.out.println("achievement " + achievements.get(i).getAchievementId()
                    + ": " + achievements.get(i).getName());
        }
    }
}
