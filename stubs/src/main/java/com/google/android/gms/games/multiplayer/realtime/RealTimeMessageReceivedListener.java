// Stand-in for Google Play services' games client:
// gets the messages that a room's participants send.
package com.google.android.gms.games.multiplayer.realtime;

public interface RealTimeMessageReceivedListener {
    void onRealTimeMessageReceived(RealTimeMessage message);
}
