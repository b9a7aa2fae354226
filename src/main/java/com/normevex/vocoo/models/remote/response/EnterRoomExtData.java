/*
 * Moves a single user record through a parcel: writeToParcel writes it as a nested Parcelable, the
 * protected constructor reads it back, and CREATOR is the entry point the platform uses.
 */
package com.normevex.vocoo.models.remote.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wraps one UserBasicInfo for parcel transfer.
 */
public class EnterRoomExtData implements Parcelable {
    private UserBasicInfo user;

    public UserBasicInfo getUser() {
        return user;
    }

    public void setUser(UserBasicInfo user) {
        this.user = user;
    }

    public EnterRoomExtData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are passed on so the nested user is written under the same conditions as this
        // wrapper; a null user is written as null and read back as null.
        dest.writeParcelable(this.user, flags);
    }

    protected EnterRoomExtData(Parcel in) {
        // The class loader from UserBasicInfo lets the reader find that class.
        this.user = in.readParcelable(UserBasicInfo.class.getClassLoader());
    }

    public static final Creator<EnterRoomExtData> CREATOR = new Creator<EnterRoomExtData>() {
        @Override
        public EnterRoomExtData createFromParcel(Parcel source) {
            return new EnterRoomExtData(source);
        }

        @Override
        public EnterRoomExtData[] newArray(int size) {
            return new EnterRoomExtData[size];
        }
    };
}
