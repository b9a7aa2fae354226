/*
 * Adds a lock flag to the rid and position inherited from MicIdRequest, and declares the CREATOR
 * that the base class does not have.
 */
package com.normevex.vocoo.models.remote.request;

import android.os.Parcel;
import android.os.Parcelable;

public class MicIdLockRequest extends MicIdRequest implements Parcelable {
    private boolean lock;

    public MicIdLockRequest() {
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first and the flag last. The Parcel constructor calls super(in)
        // before reading lock, which keeps both sides aligned.
        super.writeToParcel(dest, flags);
        dest.writeByte(this.lock ? (byte) 1 : (byte) 0);
    }

    protected MicIdLockRequest(Parcel in) {
        super(in);
        // The flag is read as a byte, and any nonzero value means true.
        this.lock = in.readByte() != 0;
    }

    public static final Creator<MicIdLockRequest> CREATOR = new Creator<MicIdLockRequest>() {
        @Override
        public MicIdLockRequest createFromParcel(Parcel source) {
            return new MicIdLockRequest(source);
        }

        @Override
        public MicIdLockRequest[] newArray(int size) {
            return new MicIdLockRequest[size];
        }
    };
}
