/*
 * Requests a page of a room's member list: a room id plus a RequestCursor, wrapped as a
 * Parcelable. The cursor is nested as its own Parcelable, written with its class name and rebuilt
 * through RequestCursor's class loader. rid always precedes it in both directions.
 */
package com.normevex.vocoo.models.remote.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.normevex.vocoo.models.remote.response.RequestCursor;

/**
 * 房间成员列表请求
 */
public class RoomMembersRequest implements Parcelable {

    /**
     * 房间 id
     */
    private long rid;
    /**
     * 分页游标
     */
    private RequestCursor cursor;

    public RequestCursor getCursor() {
        return cursor;
    }

    public long getRid() {
        return rid;
    }

    public void setCursor(RequestCursor cursor) {
        this.cursor = cursor;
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
        // A null cursor is written as a null marker and reads back as null, so the cursor may be
        // left unset.
        dest.writeParcelable(this.cursor, flags);
    }

    public RoomMembersRequest() {
    }

    protected RoomMembersRequest(Parcel in) {
        this.rid = in.readLong();
        // The class loader is needed so the Parcel can resolve RequestCursor's CREATOR from the
        // stored name.
        this.cursor = in.readParcelable(RequestCursor.class.getClassLoader());
    }

    public static final Parcelable.Creator<RoomMembersRequest> CREATOR = new Parcelable.Creator<RoomMembersRequest>() {
        @Override
        public RoomMembersRequest createFromParcel(Parcel source) {
            return new RoomMembersRequest(source);
        }

        @Override
        public RoomMembersRequest[] newArray(int size) {
            return new RoomMembersRequest[size];
        }
    };
}
