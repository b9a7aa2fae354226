/*
 * Holds an int invite_id and an accept flag, parceled as an int followed by one byte.
 */
package com.normevex.vocoo.models.remote.request;

import android.os.Parcel;
import android.os.Parcelable;

public class AcceptInviteRequest implements Parcelable {
    private int invite_id;
    private boolean accept;

    public AcceptInviteRequest() {
    }

    public int getInvite_id() {
        return invite_id;
    }

    public boolean isAccept() {
        return accept;
    }

    public void setAccept(boolean accept) {
        this.accept = accept;
    }

    public void setInvite_id(int invite_id) {
        this.invite_id = invite_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.invite_id);
        // The flag is encoded as a single byte, 1 for true and 0 for false, and must stay after
        // invite_id to match the reader.
        dest.writeByte(this.accept ? (byte) 1 : (byte) 0);
    }

    protected AcceptInviteRequest(Parcel in) {
        this.invite_id = in.readInt();
        // Any nonzero byte reads as true, so a written 1 gives accept true and a written 0 gives
        // false.
        this.accept = in.readByte() != 0;
    }

    public static final Creator<AcceptInviteRequest> CREATOR = new Creator<AcceptInviteRequest>() {
        @Override
        public AcceptInviteRequest createFromParcel(Parcel source) {
            return new AcceptInviteRequest(source);
        }

        @Override
        public AcceptInviteRequest[] newArray(int size) {
            return new AcceptInviteRequest[size];
        }
    };
}
