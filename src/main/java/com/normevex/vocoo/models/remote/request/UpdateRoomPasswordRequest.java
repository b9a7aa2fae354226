/*
 * Carries a room id, a lock flag and a password string for changing a room's lock state, and
 * implements Parcelable. writeToParcel emits rid, then the flag as a byte, then the password. The
 * Parcel constructor reads them back in that same order when CREATOR rebuilds an instance.
 */
package com.normevex.vocoo.models.remote.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 更新房间密码请求
 */
public class UpdateRoomPasswordRequest implements Parcelable {

    /**
     * 房间id
     */
    private long rid;

    /**
     * true 上锁；false 解锁
     */
    private boolean is_locked;

    /**
     * 房间密码
     */
    private String password;

    public String getPassword() {
        return password;
    }

    public long getRid() {
        return rid;
    }

    public boolean isIs_locked() {
        return is_locked;
    }

    public void setIs_locked(boolean is_locked) {
        this.is_locked = is_locked;
    }

    public void setPassword(String password) {
        this.password = password;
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
        dest.writeLong(this.rid);
        // true becomes 1 and false 0; on read, any nonzero byte counts as true.
        dest.writeByte(this.is_locked ? (byte) 1 : (byte) 0);
        // writeString accepts null, so a request with no password set comes back with password
        // null.
        dest.writeString(this.password);
    }

    /**
     * is_locked starts false and password null until they are set.
     */
    public UpdateRoomPasswordRequest() {
    }

    protected UpdateRoomPasswordRequest(Parcel in) {
        this.rid = in.readLong();
        this.is_locked = in.readByte() != 0;
        this.password = in.readString();
    }

    public static final Parcelable.Creator<UpdateRoomPasswordRequest> CREATOR = new Parcelable.Creator<UpdateRoomPasswordRequest>() {
        @Override
        public UpdateRoomPasswordRequest createFromParcel(Parcel source) {
            return new UpdateRoomPasswordRequest(source);
        }

        @Override
        public UpdateRoomPasswordRequest[] newArray(int size) {
            return new UpdateRoomPasswordRequest[size];
        }
    };
}
