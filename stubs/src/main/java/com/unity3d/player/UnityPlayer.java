// Stand-in for Unity's UnityPlayer (an engine, not rebuilt): it holds the activity that whoever
// plays Unity's part sets, and prints each message that Unity would get, one line a message.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println(gameObject + "." + method + "(" + message + ")");
    }
}
