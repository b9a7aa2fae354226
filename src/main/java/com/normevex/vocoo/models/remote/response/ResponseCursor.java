/*
 * Holds the cursor returned with a page and a flag for whether more pages follow, and parcels them
 * as a string followed by a single byte.
 */
package com.normevex.vocoo.models.remote.response;

import android.os.Parcel;
import android.os.Parcelable;

public class ResponseCursor implements Parcelable {
    private String cursor;
    /**
     * Written as 1 or 0, with any non-zero byte read back as true; a new instance starts as false
     * until setHas_more is called.
     */
    private boolean has_more;

    public String getCursor() {
        return cursor;
    }

    public boolean isHas_more() {
        return has_more;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setHas_more(boolean has_more) {
        this.has_more = has_more;
    }

    public ResponseCursor() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cursor);
        dest.writeByte(this.has_more ? (byte) 1 : (byte) 0);
    }

    protected ResponseCursor(Parcel in) {
        this.cursor = in.readString();
        this.has_more = in.readByte() != 0;
    }

    public static final Creator<ResponseCursor> CREATOR = new Creator<ResponseCursor>() {
        @Override
        public ResponseCursor createFromParcel(Parcel source) {
            return new ResponseCursor(source);
        }

        @Override
        public ResponseCursor[] newArray(int size) {
            return new ResponseCursor[size];
        }
    };
}
