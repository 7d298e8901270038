// Stand-in for Google Play services' games client:
// gets the invitations that other players send, and their withdrawal.
package com.google.android.gms.games.multiplayer;

public interface OnInvitationReceivedListener {
    void onInvitationReceived(Invitation invitation);

    void onInvitationRemoved(String invitationId);
}
