// Stand-in for Google Play services' games client:
// a real-time room: its id and the ids of its participants.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Room implements Parcelable {
    private final String roomId;
    private final ArrayList<String> participantIds;

    public Room(String roomId, List<String> participantIds) {
        this.roomId = roomId;
        this.participantIds = new ArrayList<String>(participantIds);
    }

    public String getRoomId() {
        return roomId;
    }

    public ArrayList<String> getParticipantIds() {
        return participantIds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * No CREATOR here, unlike the library's Room, so nothing can read this back.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(roomId);
        out.writeStringList(participantIds);
    }
}
