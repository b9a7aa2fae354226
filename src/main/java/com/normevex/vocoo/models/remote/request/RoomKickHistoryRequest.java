/*
 * Bundles a room id with a RequestCursor for paging through a room's kick history, as a
 * Parcelable. The cursor is nested as its own Parcelable, so writeToParcel hands it to the Parcel.
 * The Parcel constructor rebuilds it using RequestCursor's class loader.
 */
package com.normevex.vocoo.models.remote.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.normevex.vocoo.models.remote.response.RequestCursor;

/**
 * 房间踢人历史请求
 */
public class RoomKickHistoryRequest implements Parcelable {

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
        // writeParcelable records the cursor's class name before its data and writes a null marker
        // when cursor is unset. A request without a cursor therefore comes back with cursor null.
        dest.writeParcelable(this.cursor, flags);
    }

    public RoomKickHistoryRequest() {
    }

    protected RoomKickHistoryRequest(Parcel in) {
        this.rid = in.readLong();
        // The class loader lets the Parcel find RequestCursor's CREATOR from the stored class
        // name. This read must follow rid, as written.
        this.cursor = in.readParcelable(RequestCursor.class.getClassLoader());
    }

    public static final Parcelable.Creator<RoomKickHistoryRequest> CREATOR = new Parcelable.Creator<RoomKickHistoryRequest>() {
        @Override
        public RoomKickHistoryRequest createFromParcel(Parcel source) {
            return new RoomKickHistoryRequest(source);
        }

        @Override
        public RoomKickHistoryRequest[] newArray(int size) {
            return new RoomKickHistoryRequest[size];
        }
    };
}
