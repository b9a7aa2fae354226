/*
 * Carries one invite: rid, a seat position, an auto-join flag and the inviting user, and flattens
 * them to a Parcel. writeToParcel and the Parcel constructor walk the fields in the same order
 * (inviter, position, rid, flag), which differs from declaration order.
 */
package com.normevex.vocoo.models.remote.nim;

import android.os.Parcel;
import android.os.Parcelable;

import com.normevex.vocoo.models.remote.response.ResponseRoomUser;

public class NimCustomMessageInviteData implements Parcelable {
    private long rid;
    private boolean auto_join_mic;
    private int position;
    private ResponseRoomUser inviter;

    public NimCustomMessageInviteData() {
    }

    public ResponseRoomUser getInviter() {
        return inviter;
    }

    public int getPosition() {
        return position;
    }

    public long getRid() {
        return rid;
    }

    public boolean isAuto_join_mic() {
        return auto_join_mic;
    }

    public void setAuto_join_mic(boolean auto_join_mic) {
        this.auto_join_mic = auto_join_mic;
    }

    public void setInviter(ResponseRoomUser inviter) {
        this.inviter = inviter;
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
        dest.writeParcelable(this.inviter, flags);
        dest.writeInt(this.position);
        dest.writeLong(this.rid);
        // Booleans go out as an int, 1 for true and 0 for false; the reader maps any nonzero value
        // to true, so true becomes 1 and comes back true.
        dest.writeInt(auto_join_mic ? 1 : 0);

    }

    /**
     * Reads must mirror writeToParcel exactly. Reading rid before position would take bytes meant
     * for one field as another and shift every later value. A null inviter comes back as null.
     */
    protected NimCustomMessageInviteData(Parcel in) {
        this.inviter = in.readParcelable(ResponseRoomUser.class.getClassLoader());
        this.position = in.readInt();
        this.rid = in.readLong();
        this.auto_join_mic = in.readInt() != 0;

    }

    public static final Creator<NimCustomMessageInviteData> CREATOR = new Creator<NimCustomMessageInviteData>() {
        @Override
        public NimCustomMessageInviteData createFromParcel(Parcel source) {
            return new NimCustomMessageInviteData(source);
        }

        @Override
        public NimCustomMessageInviteData[] newArray(int size) {
            return new NimCustomMessageInviteData[size];
        }
    };
}
