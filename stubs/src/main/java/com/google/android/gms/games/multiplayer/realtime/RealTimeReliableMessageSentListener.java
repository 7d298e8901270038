// Stand-in for Google Play services' games client (no registry serves it):
// answers a reliable send.
package com.google.android.gms.games.multiplayer.realtime;

public interface RealTimeReliableMessageSentListener {
    void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
}
