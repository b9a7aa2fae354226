/*
 * Carries one page of a room listing: a ResponseCursor, the rooms on this page as
 * ResponseRoomData, and a separate my_room entry. writeToParcel and the Parcel constructor handle
 * the three fields in the same order. A change to one of them must be mirrored in the other.
 */
package com.normevex.vocoo.models.remote.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ResponseRoomList implements Parcelable {
    private ResponseCursor cursor;
    private List<ResponseRoomData> rooms;
    private ResponseRoomData my_room;
    public ResponseRoomList() {
    }

    public ResponseCursor getCursor() {
        return cursor;
    }

    public ResponseRoomData getMy_room() {
        return my_room;
    }

    public List<ResponseRoomData> getRooms() {
        return rooms;
    }

    public void setCursor(ResponseCursor cursor) {
        this.cursor = cursor;
    }

    public void setMy_room(ResponseRoomData my_room) {
        this.my_room = my_room;
    }

    public void setRooms(List<ResponseRoomData> rooms) {
        this.rooms = rooms;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.cursor, flags);
        // rooms uses writeTypedList, and the constructor reads it with createTypedArrayList and
        // ResponseRoomData.CREATOR. No class name is stored for each element, and a null list
        // comes back as null.
        dest.writeTypedList(this.rooms);
        dest.writeParcelable(this.my_room, flags);
    }

    protected ResponseRoomList(Parcel in) {
        this.cursor = in.readParcelable(ResponseCursor.class.getClassLoader());
        this.rooms = in.createTypedArrayList(ResponseRoomData.CREATOR);
        // my_room uses writeParcelable instead, which stores the class name and needs a class
        // loader to read. A null my_room stays null.
        this.my_room = in.readParcelable(ResponseRoomData.class.getClassLoader());
    }

    public static final Parcelable.Creator<ResponseRoomList> CREATOR = new Parcelable.Creator<ResponseRoomList>() {
        @Override
        public ResponseRoomList createFromParcel(Parcel source) {
            return new ResponseRoomList(source);
        }

        @Override
        public ResponseRoomList[] newArray(int size) {
            return new ResponseRoomList[size];
        }
    };
}
