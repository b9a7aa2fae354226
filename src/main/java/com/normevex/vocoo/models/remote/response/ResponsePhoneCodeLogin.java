/*
 * Holds a long user id, a token string and an is_full flag, and passes them between components as
 * a Parcelable written in the order long, string, byte.
 */
package com.normevex.vocoo.models.remote.response;

import android.os.Parcel;
import android.os.Parcelable;

public class ResponsePhoneCodeLogin implements Parcelable {
    private long user_id;
    private String token;
    private boolean is_full;
    /**
     * This is the only constructor declared, so the class has no no-argument one and other code
     * creates instances through CREATOR. It reads the long, the string and the byte in the order
     * writeToParcel writes them.
     */
    protected ResponsePhoneCodeLogin(Parcel in) {
        user_id = in.readLong();
        token = in.readString();
        // Any non-zero byte reads as true, which matches the 1 or 0 written in writeToParcel.
        is_full = in.readByte() != 0;
    }

    public String getToken() {
        return token;
    }

    public long getUser_id() {
        return user_id;
    }

    public boolean isIs_full() {
        return is_full;
    }

    public void setIs_full(boolean is_full) {
        this.is_full = is_full;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.user_id);
        dest.writeString(this.token);
        dest.writeByte(this.is_full ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResponsePhoneCodeLogin> CREATOR = new Creator<ResponsePhoneCodeLogin>() {
        @Override
        public ResponsePhoneCodeLogin createFromParcel(Parcel in) {
            return new ResponsePhoneCodeLogin(in);
        }

        @Override
        public ResponsePhoneCodeLogin[] newArray(int size) {
            return new ResponsePhoneCodeLogin[size];
        }
    };
}
