/*
 * Wraps a room info object so it can be carried between Android components as a Parcel. The Parcel
 * holds only the nested ResponseRoomInfo, written with writeParcelable and read with that class's
 * loader. Its layout is set by ResponseRoomInfo, and a null value comes back as null.
 */
package com.normevex.vocoo.models.remote.nim;

import android.os.Parcel;
import android.os.Parcelable;

import com.normevex.vocoo.models.remote.response.ResponseRoomInfo;

public class NimCustomMessageNoticeUpdate implements Parcelable {
    private ResponseRoomInfo room_property;

    public NimCustomMessageNoticeUpdate() {
    }

    public ResponseRoomInfo getRoom_property() {
        return room_property;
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
        dest.writeParcelable(this.room_property, flags);
    }

    protected NimCustomMessageNoticeUpdate(Parcel in) {
        this.room_property = in.readParcelable(ResponseRoomInfo.class.getClassLoader());
    }

    /**
     * Android uses this static CREATOR to rebuild instances; newArray only sizes an array of
     * nulls.
     */
    public static final Parcelable.Creator<NimCustomMessageNoticeUpdate> CREATOR = new Parcelable.Creator<NimCustomMessageNoticeUpdate>() {
        @Override
        public NimCustomMessageNoticeUpdate createFromParcel(Parcel source) {
            return new NimCustomMessageNoticeUpdate(source);
        }

        @Override
        public NimCustomMessageNoticeUpdate[] newArray(int size) {
            return new NimCustomMessageNoticeUpdate[size];
        }
    };
}
