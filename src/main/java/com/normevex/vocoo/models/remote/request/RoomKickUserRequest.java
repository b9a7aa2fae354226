/*
 * Holds a room id, the id of the user to remove and a mic position for a kick call, and implements
 * Parcelable. Fields are set through setters after the empty constructor. writeToParcel emits rid,
 * kick_uid and then position, and the Parcel constructor reads them back in the same sequence that
 * CREATOR depends on.
 */
package com.normevex.vocoo.models.remote.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 踢人请求
 */
public class RoomKickUserRequest implements Parcelable {

    /**
     * 房间 id
     */
    private long rid;
    /**
     * 要踢的用户 id
     */
    private long kick_uid;
    /**
     * 麦位号
     */
    private int position;

    public long getKick_uid() {
        return kick_uid;
    }

    public int getPosition() {
        return position;
    }

    public long getRid() {
        return rid;
    }

    public void setKick_uid(long kick_uid) {
        this.kick_uid = kick_uid;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.rid);
        dest.writeLong(this.kick_uid);
        // position goes last as an int. Because rid and kick_uid are both longs, reordering their
        // writes without changing the reads would swap them silently rather than fail.
        dest.writeInt(this.position);
    }

    /**
     * All three numeric fields start at 0 until set.
     */
    public RoomKickUserRequest() {
    }

    protected RoomKickUserRequest(Parcel in) {
        this.rid = in.readLong();
        this.kick_uid = in.readLong();
        this.position = in.readInt();
    }

    public static final Parcelable.Creator<RoomKickUserRequest> CREATOR = new Parcelable.Creator<RoomKickUserRequest>() {
        @Override
        public RoomKickUserRequest createFromParcel(Parcel source) {
            return new RoomKickUserRequest(source);
        }

        @Override
        public RoomKickUserRequest[] newArray(int size) {
            return new RoomKickUserRequest[size];
        }
    };
}
