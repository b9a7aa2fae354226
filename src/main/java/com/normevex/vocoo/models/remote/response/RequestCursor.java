/*
 * Holds a page size and a cursor string for a paged request and copies both through a parcel, the
 * int first and then the string; the parcel constructor has to read them in that same order.
 */
package com.normevex.vocoo.models.remote.response;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestCursor implements Parcelable {
    /**
     * Because it is a primitive, an instance from the no-argument constructor carries a page size
     * of 0 until setPage_size is called.
     */
    private int page_size;
    private String cursor;

    public String getCursor() {
        return cursor;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public RequestCursor() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.page_size);
        dest.writeString(this.cursor);
    }

    protected RequestCursor(Parcel in) {
        this.page_size = in.readInt();
        this.cursor = in.readString();
    }

    public static final Creator<RequestCursor> CREATOR = new Creator<RequestCursor>() {
        @Override
        public RequestCursor createFromParcel(Parcel source) {
            return new RequestCursor(source);
        }

        @Override
        public RequestCursor[] newArray(int size) {
            return new RequestCursor[size];
        }
    };
}
