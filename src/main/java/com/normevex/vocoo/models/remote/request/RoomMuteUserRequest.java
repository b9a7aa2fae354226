/*
 * Describes a mute or unmute action in a room (room id, target user, the mute flag, mic position
 * and a duration in seconds) and implements Parcelable. Values are set through setters after the
 * empty constructor. writeToParcel and the Parcel constructor walk all five fields in one fixed
 * order, which CREATOR relies on to rebuild a matching copy.
 */
package com.normevex.vocoo.models.remote.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 禁言用户请求
 */
public class RoomMuteUserRequest implements Parcelable {

    /**
     * 房间id
     */
    private long rid;
    /**
     * 禁言或取消禁言的用户 id
     */
    private long mute_uid;
    /**
     * <b>true</b> 禁言或锁麦;
     * <b>false</b>取消禁言或取消锁麦
     */
    private boolean mute;
    /**
     * 麦位号
     */
    private int position;
    /**
     * 禁言时长，单位：s
     */
    private long duration_seconds = 0;

    /**
     * duration_seconds is 0 unless setDuration_seconds is called; the shown code gives 0 no
     * special handling.
     */
    public long getDuration_seconds() {
        return duration_seconds;
    }

    public long getMute_uid() {
        return mute_uid;
    }

    public int getPosition() {
        return position;
    }

    public long getRid() {
        return rid;
    }

    public boolean isMute() {
        return mute;
    }

    public void setDuration_seconds(long duration_seconds) {
        this.duration_seconds = duration_seconds;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setMute_uid(long mute_uid) {
        this.mute_uid = mute_uid;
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
        dest.writeLong(this.mute_uid);
        // The mute flag is written as a byte, 1 or 0, between the two longs and the int.
        dest.writeByte(this.mute ? (byte) 1 : (byte) 0);
        dest.writeInt(this.position);
        // duration_seconds is written last as a long. Any new field must come after it here and in
        // the constructor alike.
        dest.writeLong(this.duration_seconds);
    }

    /**
     * Every field keeps its default: 0 for the numbers (duration_seconds through its initializer)
     * and false for mute.
     */
    public RoomMuteUserRequest() {
    }

    protected RoomMuteUserRequest(Parcel in) {
        this.rid = in.readLong();
        this.mute_uid = in.readLong();
        // A nonzero byte reads as mute true.
        this.mute = in.readByte() != 0;
        this.position = in.readInt();
        this.duration_seconds = in.readLong();
    }

    public static final Parcelable.Creator<RoomMuteUserRequest> CREATOR = new Parcelable.Creator<RoomMuteUserRequest>() {
        @Override
        public RoomMuteUserRequest createFromParcel(Parcel source) {
            return new RoomMuteUserRequest(source);
        }

        @Override
        public RoomMuteUserRequest[] newArray(int size) {
            return new RoomMuteUserRequest[size];
        }
    };
}
