/*
 * Carries a room id, a target user id, a block/unblock flag and a mic position for a room
 * blacklist call, and implements Parcelable so it can be passed between components. Fields are
 * filled through setters after the no-argument constructor. writeToParcel and the Parcel
 * constructor share one fixed field order that CREATOR relies on.
 */
package com.normevex.vocoo.models.remote.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 黑名单用户请求
 */
public class RoomBlackUserRequest implements Parcelable {

    /**
     * 房间 id
     */
    private long rid;
    /**
     * 要拉黑或取消拉黑的用户 id
     */
    private long block_uid;
    /**
     * <b>true</b>拉黑;
     * <b>false</b>取消拉黑
     */
    private boolean block;
    /**
     * 麦位号
     */
    private int position;

    public long getBlock_uid() {
        return block_uid;
    }

    public int getPosition() {
        return position;
    }

    public long getRid() {
        return rid;
    }

    public boolean isBlock() {
        return block;
    }

    public void setBlock(boolean block) {
        this.block = block;
    }

    public void setBlock_uid(long block_uid) {
        this.block_uid = block_uid;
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
        dest.writeLong(this.rid);
        dest.writeLong(this.block_uid);
        // The boolean goes out as one byte: true as 1, false as 0.
        dest.writeByte(this.block ? (byte) 1 : (byte) 0);
        dest.writeInt(this.position);
    }

    /**
     * Leaves rid, block_uid and position at 0 and block false until the setters run.
     */
    public RoomBlackUserRequest() {
    }

    protected RoomBlackUserRequest(Parcel in) {
        this.rid = in.readLong();
        this.block_uid = in.readLong();
        // Any nonzero byte reads as true, matching the 1/0 written above.
        this.block = in.readByte() != 0;
        this.position = in.readInt();
    }

    public static final Parcelable.Creator<RoomBlackUserRequest> CREATOR = new Parcelable.Creator<RoomBlackUserRequest>() {
        @Override
        public RoomBlackUserRequest createFromParcel(Parcel source) {
            return new RoomBlackUserRequest(source);
        }

        @Override
        public RoomBlackUserRequest[] newArray(int size) {
            return new RoomBlackUserRequest[size];
        }
    };
}
