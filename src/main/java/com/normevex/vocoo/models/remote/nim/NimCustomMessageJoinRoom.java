/*
 * Wraps the data of a user joining a room so it can be carried as a Parcel. Both directions go
 * only through the nested object's writeParcelable and its class loader, so changes to the layout
 * belong in NimCustomMessageJoinRoomData.
 */
package com.normevex.vocoo.models.remote.nim;

import android.os.Parcel;
import android.os.Parcelable;

public class NimCustomMessageJoinRoom implements Parcelable {
    private NimCustomMessageJoinRoomData user_join_room;

    public NimCustomMessageJoinRoom() {
    }

    public NimCustomMessageJoinRoomData getUser_join_room() {
        return user_join_room;
    }

    public void setUser_join_room(NimCustomMessageJoinRoomData user_join_room) {
        this.user_join_room = user_join_room;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.user_join_room, flags);
    }

    protected NimCustomMessageJoinRoom(Parcel in) {
        // A null user_join_room is written as a null marker and comes back as null here.
        this.user_join_room = in.readParcelable(NimCustomMessageJoinRoomData.class.getClassLoader());
    }

    public static final Parcelable.Creator<NimCustomMessageJoinRoom> CREATOR = new Parcelable.Creator<NimCustomMessageJoinRoom>() {
        @Override
        public NimCustomMessageJoinRoom createFromParcel(Parcel source) {
            return new NimCustomMessageJoinRoom(source);
        }

        @Override
        public NimCustomMessageJoinRoom[] newArray(int size) {
            return new NimCustomMessageJoinRoom[size];
        }
    };
}
