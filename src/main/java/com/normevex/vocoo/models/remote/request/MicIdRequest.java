/*
 * Base class holding a long rid and an int position, extended by the lock, mute, target and
 * invite-reply request classes. It declares no CREATOR. Instances are rebuilt from a Parcel
 * through a subclass CREATOR, and each of those subclasses writes and reads these fields before
 * its own.
 */
package com.normevex.vocoo.models.remote.request;

import android.os.Parcel;
import android.os.Parcelable;

public class MicIdRequest implements Parcelable {
    private int position;
    private long rid;

    public MicIdRequest() {
    }

    public int getPosition() {
        return position;
    }

    public long getRid() {
        return rid;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // rid is written before position, the reverse of the declaration order. The protected
        // constructor reads in this same order.
        dest.writeLong(this.rid);
        dest.writeInt(this.position);
    }

    protected MicIdRequest(Parcel in) {
        this.rid = in.readLong();
        this.position = in.readInt();
    }
}
