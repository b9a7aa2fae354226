/*
 * Extends MicIdRequest with a long target_uid and its own CREATOR.
 */
package com.normevex.vocoo.models.remote.request;

import android.os.Parcel;
import android.os.Parcelable;

public class MicIdTargetRequest extends MicIdRequest implements Parcelable {
    private long target_uid;

    public MicIdTargetRequest() {
    }

    public long getTarget_uid() {
        return target_uid;
    }

    public void setTarget_uid(long target_uid) {
        this.target_uid = target_uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base rid and position precede target_uid, so the parceled layout is long, int, long.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.target_uid);
    }

    protected MicIdTargetRequest(Parcel in) {
        // super(in) must run first to consume rid and position before target_uid is read.
        super(in);
        this.target_uid = in.readLong();
    }

    public static final Creator<MicIdTargetRequest> CREATOR = new Creator<MicIdTargetRequest>() {
        @Override
        public MicIdTargetRequest createFromParcel(Parcel source) {
            return new MicIdTargetRequest(source);
        }

        @Override
        public MicIdTargetRequest[] newArray(int size) {
            return new MicIdTargetRequest[size];
        }
    };
}
