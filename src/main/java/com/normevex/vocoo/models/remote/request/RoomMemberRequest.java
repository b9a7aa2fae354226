/*
 * Identifies a single member lookup by room id and user id and makes that pair Parcelable. Both
 * values are longs written rid first, then uid. The Parcel constructor must read them in that same
 * order because the Parcel carries no field names.
 */
package com.normevex.vocoo.models.remote.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 房间成员请求
 */
public class RoomMemberRequest implements Parcelable {

    /**
     * 房间id
     */
    private long rid;
    /**
     * 查询用户id
     */
    private long uid;

    public long getRid() {
        return rid;
    }

    public long getUid() {
        return uid;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.rid);
        // Swapping these two writes would not fail at runtime; the two ids would just come back
        // exchanged.
        dest.writeLong(this.uid);
    }

    /**
     * rid and uid stay 0 until the setters run.
     */
    public RoomMemberRequest() {
    }

    protected RoomMemberRequest(Parcel in) {
        this.rid = in.readLong();
        this.uid = in.readLong();
    }

    public static final Parcelable.Creator<RoomMemberRequest> CREATOR = new Parcelable.Creator<RoomMemberRequest>() {
        @Override
        public RoomMemberRequest createFromParcel(Parcel source) {
            return new RoomMemberRequest(source);
        }

        @Override
        public RoomMemberRequest[] newArray(int size) {
            return new RoomMemberRequest[size];
        }
    };
}
