/*
 * Holds an int type, a RequestCursor and an int tag_id, with getters, setters and Parcelable
 * support.
 */
package com.normevex.vocoo.models.remote.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.normevex.vocoo.models.remote.response.RequestCursor;

public class GetRoomListRequest implements Parcelable {
    private int type;
    private RequestCursor cursor;
    private int tag_id;

    public GetRoomListRequest() {
    }

    public RequestCursor getCursor() {
        return cursor;
    }

    public int getTag_id() {
        return tag_id;
    }

    public int getType() {
        return type;
    }

    public void setCursor(RequestCursor cursor) {
        this.cursor = cursor;
    }

    public void setTag_id(int tag_id) {
        this.tag_id = tag_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        // The cursor sits between the two ints and is written with its class name. A null cursor
        // is written as null and read back as null, so a request without a cursor still parcels.
        dest.writeParcelable(this.cursor, flags);
        dest.writeInt(this.tag_id);
    }

    protected GetRoomListRequest(Parcel in) {
        this.type = in.readInt();
        // Reads in the written order of type, cursor, tag_id, using RequestCursor's class loader
        // to resolve the nested class.
        this.cursor = in.readParcelable(RequestCursor.class.getClassLoader());
        this.tag_id = in.readInt();
    }

    public static final Creator<GetRoomListRequest> CREATOR = new Creator<GetRoomListRequest>() {
        @Override
        public GetRoomListRequest createFromParcel(Parcel source) {
            return new GetRoomListRequest(source);
        }

        @Override
        public GetRoomListRequest[] newArray(int size) {
            return new GetRoomListRequest[size];
        }
    };
}
