/*
 * Wraps the data of an unmute event so it can travel as a Parcel. Its only Parcel content is the
 * nested NimCustomMessageUserUnMuteData, written with writeParcelable and read with that class's
 * loader. A null field round-trips as null, and the nested class fixes the layout.
 */
package com.normevex.vocoo.models.remote.nim;

import android.os.Parcel;
import android.os.Parcelable;

public class NimCustomMessageUserUnMute implements Parcelable {
    private NimCustomMessageUserUnMuteData user_unmuted;

    public NimCustomMessageUserUnMute() {
    }

    public NimCustomMessageUserUnMuteData getUser_unmuted() {
        return user_unmuted;
    }

    public void setUser_unmuted(NimCustomMessageUserUnMuteData user_unmuted) {
        this.user_unmuted = user_unmuted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.user_unmuted, flags);
    }

    protected NimCustomMessageUserUnMute(Parcel in) {
        this.user_unmuted = in.readParcelable(NimCustomMessageUserUnMuteData.class.getClassLoader());
    }

    /**
     * Android reads this static CREATOR to rebuild instances from a Parcel; newArray returns an
     * array of nulls of the requested size.
     */
    public static final Parcelable.Creator<NimCustomMessageUserUnMute> CREATOR = new Parcelable.Creator<NimCustomMessageUserUnMute>() {
        @Override
        public NimCustomMessageUserUnMute createFromParcel(Parcel source) {
            return new NimCustomMessageUserUnMute(source);
        }

        @Override
        public NimCustomMessageUserUnMute[] newArray(int size) {
            return new NimCustomMessageUserUnMute[size];
        }
    };
}
