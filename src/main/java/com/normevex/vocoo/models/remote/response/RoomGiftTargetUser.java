/*
 * Pairs a room user with a mic seat position. hasUser checks the whole chain from room user to
 * profile to base info. getMicUserId, userIsMySelf and userIsOwner all go through hasUser, so when
 * any level is missing they return 0 or false instead of failing. The position and the room user
 * are both parcelled, the room user through writeParcelable.
 */
package com.normevex.vocoo.models.remote.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.normevex.vocoo.enums.UserRole;
import com.normevex.vocoo.manager.UserSessionManager;

/**
 * 房间礼物目标用户
 * 包含用户信息和麦位位置
 */
public class RoomGiftTargetUser implements Parcelable {
    /**
     * -1 means no seat until setPosition is called, and it is also what a fresh instance parcels.
     */
    private int position = -1;  // 麦位位置，默认 -1
    private ResponseRoomUser user_info;

    public RoomGiftTargetUser() {
    }

    public long getMicUserId() {
        // Returns 0 when hasUser is false, so a caller cannot tell that result apart from a real
        // uid of 0.
        return hasUser() ? this.user_info.getUser_info().getUser_base_info().getUid() : 0;
    }

    public int getPosition() {
        return position;
    }

    public ResponseRoomUser getUser_info() {
        return user_info;
    }

    public boolean hasUser() {
        return this.user_info != null && this.user_info.getUser_info() != null && this.user_info.getUser_info().getUser_base_info() != null;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setUser_info(ResponseRoomUser user_info) {
        this.user_info = user_info;
    }

    public boolean userIsMySelf() {
        return hasUser() && UserSessionManager.getInstance().isCurrentUser(getMicUserId());
    }

    public boolean userIsOwner() {
        // Unlike ResponseRoomUser.userIsOwner, this also requires base info, because hasUser
        // checks the full chain.
        return hasUser() && this.user_info.getRole() == UserRole.OWNER.getValue();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.position);
        // writeParcelable stores the class with the value, so a null room user comes back as null
        // from readParcelable below.
        dest.writeParcelable(this.user_info, flags);
    }

    protected RoomGiftTargetUser(Parcel in) {
        this.position = in.readInt();
        this.user_info = in.readParcelable(ResponseRoomUser.class.getClassLoader());
    }

    public static final Parcelable.Creator<RoomGiftTargetUser> CREATOR = new Parcelable.Creator<RoomGiftTargetUser>() {
        @Override
        public RoomGiftTargetUser createFromParcel(Parcel source) {
            return new RoomGiftTargetUser(source);
        }

        @Override
        public RoomGiftTargetUser[] newArray(int size) {
            return new RoomGiftTargetUser[size];
        }
    };
}
