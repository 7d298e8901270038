/*
 * Base for the tests. Before each test it captures System.out, where Unity's messages appear,
 * builds a Robolectric activity as Unity's, makes a scope on a "Gpg" adapter, then connects and
 * runs the looper so onConnected has arrived. After each test it restores the console. unity()
 * drains the captured lines, and answerScreen plays ProxyActivity and the screen it opens.
 */
package com.lorsarel.gpg.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.games.GamesClient;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Plays Unity's part as the example does: makes the adapter and the scope, and connects. */
@RunWith(RobolectricTestRunner.class)
public abstract class UnityPart {
    protected Activity unityActivity;
    protected GamesScope scope;
    /** The games client's stand-in, on whose service's side the tests play the other players. */
    protected GamesClient service;
    private final ByteArrayOutputStream got = new ByteArrayOutputStream();
    private PrintStream console;

    @Before
    public void playUnity() {
        console = System.out;
        // Autoflush sends each printed line into the buffer at once, so unity() never misses one.
        System.setOut(new PrintStream(got, true));
        unityActivity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = unityActivity;
        scope = new GamesScope(new GpgAndroidAdapter("Gpg"));
        service = scope.getClient();
        scope.connect();
        idle();
    }

    @After
    public void restoreConsole() {
        System.setOut(console);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages that Unity got since the last call, a line each. */
    protected String unity() {
        // Line separators become \n so expected strings match on any platform; resetting makes the
        // next call return only newer lines.
        String messages = got.toString().replace(System.lineSeparator(), "\n");
        got.reset();
        return messages;
    }

    /** Plays the screen that ProxyActivity starts: it answers; returns the screen's intent. */
    protected Intent answerScreen(int result, Intent data) {
        // The proxy is the next thing Unity's activity started, through
        // ProxyActivity.startForResult.
        Intent proxyIntent = shadowOf(unityActivity).getNextStartedActivity();
        ProxyActivity proxy =
                Robolectric.buildActivity(ProxyActivity.class, proxyIntent).setup().get();
        ShadowActivity.IntentForResult screen = shadowOf(proxy).getNextStartedActivityForResult();
        // receiveResult runs the proxy's onActivityResult, which hands the answer to the callback
        // and finishes.
        shadowOf(proxy).receiveResult(screen.intent, result, data);
        return screen.intent;
    }
}
