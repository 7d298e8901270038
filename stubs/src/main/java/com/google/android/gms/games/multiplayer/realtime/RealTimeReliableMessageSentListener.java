// Stand-in for Google Play services' games client: answers a reliable send.
package com.google.android.gms.games.multiplayer.realtime;

public interface RealTimeReliableMessageSentListener {
    void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
}
