/*
 * Wraps the data of a user leaving a room so it can travel as a Parcel. Its layout is only the
 * nested leave data, written by writeParcelable and read with that class's loader, so a null field
 * survives the round trip as null.
 */
package com.normevex.vocoo.models.remote.nim;

import android.os.Parcel;
import android.os.Parcelable;

public class NimCustomMessageLeaveRoom implements Parcelable {
    private NimCustomMessageLeaveRoomData user_leave_room;

    public NimCustomMessageLeaveRoom() {
    }

    public NimCustomMessageLeaveRoomData getUser_leave_room() {
        return user_leave_room;
    }

    public void setUser_leave_room(NimCustomMessageLeaveRoomData user_leave_room) {
        this.user_leave_room = user_leave_room;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.user_leave_room, flags);
    }

    protected NimCustomMessageLeaveRoom(Parcel in) {
        // The class loader given here lets Android find NimCustomMessageLeaveRoomData's CREATOR
        // for the nested object.
        this.user_leave_room = in.readParcelable(NimCustomMessageLeaveRoomData.class.getClassLoader());
    }

    public static final Parcelable.Creator<NimCustomMessageLeaveRoom> CREATOR = new Parcelable.Creator<NimCustomMessageLeaveRoom>() {
        @Override
        public NimCustomMessageLeaveRoom createFromParcel(Parcel source) {
            return new NimCustomMessageLeaveRoom(source);
        }

        @Override
        public NimCustomMessageLeaveRoom[] newArray(int size) {
            return new NimCustomMessageLeaveRoom[size];
        }
    };
}
