/*
 * Extends MicIdRequest with a long inviter value and its own CREATOR.
 */
package com.normevex.vocoo.models.remote.request;

import android.os.Parcel;
import android.os.Parcelable;

public class MicInviteReplyRequest extends MicIdRequest implements Parcelable {
    private long inviter;

    public MicInviteReplyRequest() {
    }

    public long getInviter() {
        return inviter;
    }

    public void setInviter(long inviter) {
        this.inviter = inviter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base rid and position are written first, then inviter, giving a long, int, long
        // layout.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.inviter);
    }

    protected MicInviteReplyRequest(Parcel in) {
        // super(in) reads rid and position first, and only then is inviter read.
        super(in);
        this.inviter = in.readLong();
    }

    public static final Creator<MicInviteReplyRequest> CREATOR = new Creator<MicInviteReplyRequest>() {
        @Override
        public MicInviteReplyRequest createFromParcel(Parcel source) {
            return new MicInviteReplyRequest(source);
        }

        @Override
        public MicInviteReplyRequest[] newArray(int size) {
            return new MicInviteReplyRequest[size];
        }
    };
}
