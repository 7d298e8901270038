// Stand-in for Google Play services' games client:
// an invitation from another player to a real-time room.
package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

public class Invitation implements Parcelable {
    private final String invitationId;
    private final String inviterId;

    public Invitation(String invitationId, String inviterId) {
        this.invitationId = invitationId;
        this.inviterId = inviterId;
    }

    public String getInvitationId() {
        return invitationId;
    }

    public String getInviterId() {
        return inviterId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * No CREATOR here, unlike the library's class, so nothing can read this back.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(invitationId);
        out.writeString(inviterId);
    }
}
