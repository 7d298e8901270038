/*
 * Forwards status events to one Unity GameObject through UnityPlayer.UnitySendMessage. The int
 * overload turns the status into its decimal text first, so 0 arrives as "0".
 */
package com.lorsarel.gpg.android;

import com.unity3d.player.UnityPlayer;

/**
 * What Unity makes first: it names the GameObject that gets the status messages, and sends each
 * message to it.
 */
public class GpgAndroidAdapter {
    private final String gameObject;

    public GpgAndroidAdapter(String gameObject) {
        this.gameObject = gameObject;
    }

    public void unitySendStatus(String event, int status) {
        unitySendStatus(event, Integer.toString(status));
    }

    public void unitySendStatus(String event, String message) {
        UnityPlayer.UnitySendMessage(gameObject, event, message);
    }
}
