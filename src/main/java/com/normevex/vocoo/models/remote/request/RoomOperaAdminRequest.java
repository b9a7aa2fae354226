/*
 * Holds a room id and a target user id and makes them Parcelable. The object carries no flag for
 * which admin action is meant, only the two ids. writeToParcel writes rid and then target_uid, and
 * the Parcel constructor reads them in that order for CREATOR.
 */
package com.normevex.vocoo.models.remote.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 设置解除管理员请求
 */
public class RoomOperaAdminRequest implements Parcelable {

    /**
     * 房间id
     */
    private long rid;
    /**
     * 目标用户 id
     */
    private long target_uid;

    public long getRid() {
        return rid;
    }

    public long getTarget_uid() {
        return target_uid;
    }

    public void setRid(long rid) {
        this.rid = rid;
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
        dest.writeLong(this.rid);
        // Both values are longs, so swapping these writes would not fail; the ids would come back
        // exchanged.
        dest.writeLong(this.target_uid);
    }

    public RoomOperaAdminRequest() {
    }

    protected RoomOperaAdminRequest(Parcel in) {
        this.rid = in.readLong();
        // Read order must mirror the write order: rid, then target_uid.
        this.target_uid = in.readLong();
    }

    public static final Parcelable.Creator<RoomOperaAdminRequest> CREATOR = new Parcelable.Creator<RoomOperaAdminRequest>() {
        @Override
        public RoomOperaAdminRequest createFromParcel(Parcel source) {
            return new RoomOperaAdminRequest(source);
        }

        @Override
        public RoomOperaAdminRequest[] newArray(int size) {
            return new RoomOperaAdminRequest[size];
        }
    };
}
