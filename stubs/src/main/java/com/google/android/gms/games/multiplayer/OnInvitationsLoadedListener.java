// Stand-in for Google Play services' games client (no registry serves it):
// answers loadInvitations.
package com.google.android.gms.games.multiplayer;

public interface OnInvitationsLoadedListener {
    void onInvitationsLoaded(int statusCode, InvitationBuffer buffer);
}
