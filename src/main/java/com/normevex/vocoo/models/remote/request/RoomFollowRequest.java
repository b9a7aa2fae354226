/*
 * Pairs a room id with a follow/unfollow flag and makes the pair Parcelable. writeToParcel writes
 * rid and then the flag byte. The Parcel constructor reads them in that same order, and CREATOR
 * uses it to rebuild instances.
 */
package com.normevex.vocoo.models.remote.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 关注房间请求
 */
public class RoomFollowRequest implements Parcelable {

    /**
     * 房间id
     */
    private long rid;

    /**
     * true 关注；false 取消关注
     */
    private boolean follow;

    public long getRid() {
        return rid;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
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
        // The boolean is stored as a byte: 1 for follow, 0 for unfollow.
        dest.writeByte(this.follow ? (byte) 1 : (byte) 0);
    }

    public RoomFollowRequest() {
    }

    protected RoomFollowRequest(Parcel in) {
        this.rid = in.readLong();
        // A nonzero byte means follow.
        this.follow = in.readByte() != 0;
    }

    public static final Parcelable.Creator<RoomFollowRequest> CREATOR = new Parcelable.Creator<RoomFollowRequest>() {
        @Override
        public RoomFollowRequest createFromParcel(Parcel source) {
            return new RoomFollowRequest(source);
        }

        @Override
        public RoomFollowRequest[] newArray(int size) {
            return new RoomFollowRequest[size];
        }
    };
}
