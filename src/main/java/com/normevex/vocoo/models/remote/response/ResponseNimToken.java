/*
 * Holds an access token string and a long expiry value and copies them through a parcel in that
 * order, string first and then long.
 */
package com.normevex.vocoo.models.remote.response;

import android.os.Parcel;
import android.os.Parcelable;

public class ResponseNimToken implements Parcelable {
    private String access_token;
    /**
     * Stored as given and never compared with a clock here, so nothing in this class tells whether
     * the token is still valid.
     */
    private long expires_in;

    public String getAccess_token() {
        return access_token;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }

    public ResponseNimToken() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.access_token);
        dest.writeLong(this.expires_in);
    }

    /**
     * Reads follow the write order; reading the long before the string would take the wrong bytes
     * and corrupt both fields.
     */
    protected ResponseNimToken(Parcel in) {
        this.access_token = in.readString();
        this.expires_in = in.readLong();
    }

    public static final Creator<ResponseNimToken> CREATOR = new Creator<ResponseNimToken>() {
        @Override
        public ResponseNimToken createFromParcel(Parcel source) {
            return new ResponseNimToken(source);
        }

        @Override
        public ResponseNimToken[] newArray(int size) {
            return new ResponseNimToken[size];
        }
    };
}
