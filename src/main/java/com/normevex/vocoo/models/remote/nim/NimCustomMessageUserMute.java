/*
 * Wraps the data of a mute event so it can be passed as a Parcel. Only the nested
 * NimCustomMessageUserMuteData is written, through writeParcelable, so the byte layout lives in
 * that class and a null field reads back as null.
 */
package com.normevex.vocoo.models.remote.nim;

import android.os.Parcel;
import android.os.Parcelable;

public class NimCustomMessageUserMute implements Parcelable {
    private NimCustomMessageUserMuteData user_muted;

    public NimCustomMessageUserMute() {
    }

    public NimCustomMessageUserMuteData getUser_muted() {
        return user_muted;
    }

    public void setUser_muted(NimCustomMessageUserMuteData user_muted) {
        this.user_muted = user_muted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.user_muted, flags);
    }

    protected NimCustomMessageUserMute(Parcel in) {
        // Needs the nested class's loader so readParcelable can locate its CREATOR.
        this.user_muted = in.readParcelable(NimCustomMessageUserMuteData.class.getClassLoader());
    }

    public static final Parcelable.Creator<NimCustomMessageUserMute> CREATOR = new Parcelable.Creator<NimCustomMessageUserMute>() {
        @Override
        public NimCustomMessageUserMute createFromParcel(Parcel source) {
            return new NimCustomMessageUserMute(source);
        }

        @Override
        public NimCustomMessageUserMute[] newArray(int size) {
            return new NimCustomMessageUserMute[size];
        }
    };
}
