/*
 * Holds the response for entering a room: the room's properties, join details, owner, level entry
 * and decoration, each a nested Parcelable object. Getters and setters only read and write these
 * fields. writeToParcel and the Parcel constructor flatten and rebuild all five in one fixed
 * order, and CREATOR hands that constructor to Android when an instance is unparceled.
 * ResponseRoomJoin extends this class and writes its own fields after these five, so this order
 * also governs the subclass's parcel layout.
 */
package com.normevex.vocoo.models.remote.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 进入房间
 */
public class ResponseRoom implements Parcelable {
    /**
     * Any of the five fields may be null. writeParcelable records a null marker and readParcelable
     * returns null for it, so a missing part comes back as null after parceling.
     */
    private ResponseRoomInfo room_property;
    private ResponseRoomRtc join_room_info;
    private ResponseRoomUser room_owner;
    private ResponseRoomLevelEntry room_level_entry;
    private RoomDecorateInfo room_decorate_info;

    public ResponseRoom() {
    }

    public ResponseRoomRtc getJoin_room_info() {
        return join_room_info;
    }

    public RoomDecorateInfo getRoom_decorate_info() {
        return room_decorate_info;
    }

    public ResponseRoomLevelEntry getRoom_level_entry() {
        return room_level_entry;
    }

    public ResponseRoomUser getRoom_owner() {
        return room_owner;
    }

    public ResponseRoomInfo getRoom_property() {
        return room_property;
    }

    public void setJoin_room_info(ResponseRoomRtc join_room_info) {
        this.join_room_info = join_room_info;
    }

    public void setRoom_decorate_info(RoomDecorateInfo room_decorate_info) {
        this.room_decorate_info = room_decorate_info;
    }

    public void setRoom_level_entry(ResponseRoomLevelEntry room_level_entry) {
        this.room_level_entry = room_level_entry;
    }

    public void setRoom_owner(ResponseRoomUser room_owner) {
        this.room_owner = room_owner;
    }

    public void setRoom_property(ResponseRoomInfo room_property) {
        this.room_property = room_property;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor reads the fields back in exactly this order. Adding, removing or
        // reordering a write here needs the same change in ResponseRoom(Parcel), or every later
        // read picks up the wrong data.
        dest.writeParcelable(this.room_property, flags);
        dest.writeParcelable(this.join_room_info, flags);
        dest.writeParcelable(this.room_owner, flags);
        dest.writeParcelable(this.room_level_entry, flags);
        dest.writeParcelable(this.room_decorate_info, flags);
    }

    /**
     * This constructor is protected so that ResponseRoomJoin can call it through super(in). That
     * call consumes these five fields before the subclass reads its own fields from the same
     * Parcel.
     */
    protected ResponseRoom(Parcel in) {
        this.room_property = in.readParcelable(ResponseRoomInfo.class.getClassLoader());
        this.join_room_info = in.readParcelable(ResponseRoomRtc.class.getClassLoader());
        this.room_owner = in.readParcelable(ResponseRoomUser.class.getClassLoader());
        this.room_level_entry = in.readParcelable(ResponseRoomLevelEntry.class.getClassLoader());
        this.room_decorate_info = in.readParcelable(RoomDecorateInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<ResponseRoom> CREATOR = new Parcelable.Creator<ResponseRoom>() {
        @Override
        public ResponseRoom createFromParcel(Parcel source) {
            return new ResponseRoom(source);
        }

        @Override
        public ResponseRoom[] newArray(int size) {
            return new ResponseRoom[size];
        }
    };
}
