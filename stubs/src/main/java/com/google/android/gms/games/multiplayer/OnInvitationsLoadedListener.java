// Stand-in for Google Play services' games client: answers loadInvitations.
package com.google.android.gms.games.multiplayer;

public interface OnInvitationsLoadedListener {
    void onInvitationsLoaded(int statusCode, InvitationBuffer buffer);
}
