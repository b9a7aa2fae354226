/*
 * Describes one mic slot in a room: its position, lock and mute state, the user on it if any, a
 * cpPeerId and a score that defaults to -1. hasUser checks the whole chain from user_info through
 * the inner user info to the base info. getMicUserId and the three role checks call hasUser first,
 * so on an empty slot they return 0 or false instead of failing. userIsMySelf compares the slot's
 * uid with UserSessionManager's current user. The slot is parceled field by field in a fixed
 * order.
 */
package com.normevex.vocoo.models.remote.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.normevex.vocoo.enums.UserRole;
import com.normevex.vocoo.manager.UserSessionManager;

public class ResponseRoomMic implements Parcelable {
    private ResponseRoomUser user_info;

    private int position;

    private boolean locked;

    private boolean muted;
    private long cpPeerId;//cp打call
    private long score=-1;//ktv的音准值 -1无效

    public ResponseRoomMic() {
        // Setting cpPeerId to 0 here gives the same value as the long default. score keeps its -1
        // from the field initializer.
        cpPeerId=0;
    }

    public long getCpPeerId() {
        return cpPeerId;
    }
    public long getMicUserId() {
        // Returns 0 when hasUser is false. Callers therefore cannot tell an empty slot from a uid
        // of 0 by this value alone.
        return hasUser()?user_info.getUser_info().getUser_base_info().getUid():0;
    }

    public int getPosition() {
        return position;
    }

    public long getScore() {
        return score;
    }

    public ResponseRoomUser getUser_info() {
        return user_info;
    }

    public boolean hasUser(){
        // All three levels must be non-null. A user_info whose inner user info or base info is
        // null counts as an empty slot.
        return user_info!=null&&user_info.getUser_info()!=null&&user_info.getUser_info().getUser_base_info()!=null;
    }
    public boolean isLocked() {
        return locked;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setCpPeerId(long cpPeerId) {
        this.cpPeerId = cpPeerId;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public void setUser_info(ResponseRoomUser user_info) {
        this.user_info = user_info;
    }

    public boolean userIsAdmin() {
        // Compares the raw role int with the value of UserRole.ADMIN. The && stops before getRole
        // is called when the slot is empty.
        return hasUser()&&(user_info.getRole() == UserRole.ADMIN.getValue());
    }


    public boolean userIsMySelf() {
        // Passes the uid from getMicUserId to the shared UserSessionManager singleton. hasUser
        // runs first, so an empty slot never reaches that check with its 0.
        return hasUser()&&UserSessionManager.getInstance().isCurrentUser(this.getMicUserId());
    }

    public boolean userIsOwner() {
        return hasUser()&&(user_info.getRole() == UserRole.OWNER.getValue());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.user_info, flags);
        dest.writeInt(this.position);
        dest.writeByte(this.locked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.muted ? (byte) 1 : (byte) 0);
        dest.writeLong(this.cpPeerId);
        // score is written as a raw long, so -1 comes back as -1 after parceling.
        dest.writeLong(this.score);
    }

    /**
     * Reads in the same order that writeToParcel writes: user, position, locked, muted, cpPeerId,
     * then score.
     */
    protected ResponseRoomMic(Parcel in) {
        this.user_info = in.readParcelable(ResponseRoomUser.class.getClassLoader());
        this.position = in.readInt();
        this.locked = in.readByte() != 0;
        this.muted = in.readByte() != 0;
        this.cpPeerId = in.readLong();
        this.score = in.readLong();
    }

    public static final Parcelable.Creator<ResponseRoomMic> CREATOR = new Parcelable.Creator<ResponseRoomMic>() {
        @Override
        public ResponseRoomMic createFromParcel(Parcel source) {
            return new ResponseRoomMic(source);
        }

        @Override
        public ResponseRoomMic[] newArray(int size) {
            return new ResponseRoomMic[size];
        }
    };
}
