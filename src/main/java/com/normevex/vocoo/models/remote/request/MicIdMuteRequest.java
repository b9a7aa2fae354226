/*
 * Adds a mute flag to the rid and position inherited from MicIdRequest, and declares the CREATOR
 * that the base class does not have.
 */
package com.normevex.vocoo.models.remote.request;

import android.os.Parcel;
import android.os.Parcelable;

public class MicIdMuteRequest extends MicIdRequest implements Parcelable {
    private boolean mute;

    public MicIdMuteRequest() {
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base rid and position go first, then the flag as byte 1 or 0. The constructor below
        // reads in the same order.
        super.writeToParcel(dest, flags);
        dest.writeByte(this.mute ? (byte) 1 : (byte) 0);
    }

    protected MicIdMuteRequest(Parcel in) {
        super(in);
        // super(in) has already consumed rid and position, so the next byte is the flag, and any
        // nonzero value is true.
        this.mute = in.readByte() != 0;
    }

    public static final Creator<MicIdMuteRequest> CREATOR = new Creator<MicIdMuteRequest>() {
        @Override
        public MicIdMuteRequest createFromParcel(Parcel source) {
            return new MicIdMuteRequest(source);
        }

        @Override
        public MicIdMuteRequest[] newArray(int size) {
            return new MicIdMuteRequest[size];
        }
    };
}
