/*
 * Describes a user inside a room: a profile, a role number, mute and blocked flags, a nullable
 * lock-room permission, relationship data and a peer avatar. Helper checks compare the role with
 * UserRole values or ask UserSessionManager whether this is the signed-in user. The profile and
 * relationship objects are not parcelled as Parcelables but as JSON text produced by GsonUtils.
 * Writing and reading must therefore keep the same seven values in the same order.
 */
package com.normevex.vocoo.models.remote.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.blankj.utilcode.util.GsonUtils;
import com.normevex.vocoo.enums.UserRole;
import com.normevex.vocoo.manager.UserSessionManager;
import com.normevex.vocoo.models.remote.response.relationship.RoomRelationshipSummary;

/**
 * 房间用户信息
 * 包含用户在房间内的角色、状态等信息
 */
public class ResponseRoomUser implements Parcelable {
    private ResponseUserInfo user_info;
    private int role;
    private boolean mute;  // 是否禁言
    private boolean is_blocked;
    /**
     * Kept as a nullable Boolean so a missing value stays distinct from false.
     */
    private Boolean can_lock_room;  // 是否可锁房
    private RoomRelationshipSummary relationships;
    private String cp_peer_avatar;

    /**
     * Boolean.TRUE.equals avoids unboxing a null, so a null value returns false and only an
     * explicit true returns true.
     */
    public boolean canLockRoom() {
        return Boolean.TRUE.equals(this.can_lock_room);
    }

    public Boolean getCan_lock_room() {
        return can_lock_room;
    }

    public String getCp_peer_avatar() {
        return cp_peer_avatar;
    }

    public RoomRelationshipSummary getRelationships() {
        return relationships;
    }

    public int getRole() {
        return role;
    }

    public ResponseUserInfo getUser_info() {
        return user_info;
    }

    public boolean isIs_blocked() {
        return is_blocked;
    }

    public boolean isMute() {
        return mute;
    }

    public void setCan_lock_room(Boolean can_lock_room) {
        this.can_lock_room = can_lock_room;
    }

    public void setCp_peer_avatar(String cp_peer_avatar) {
        this.cp_peer_avatar = cp_peer_avatar;
    }

    public void setIs_blocked(boolean is_blocked) {
        this.is_blocked = is_blocked;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setRelationships(RoomRelationshipSummary relationships) {
        this.relationships = relationships;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setUser_info(ResponseUserInfo user_info) {
        this.user_info = user_info;
    }

    /**
     * Needs a non-null profile as well as the admin role value. A matching role without a profile
     * counts as not admin.
     */
    public boolean userIsAdmin() {
        return this.user_info != null && this.role == UserRole.ADMIN.getValue();
    }

    /**
     * Each step of the chain is null-checked before the uid reaches UserSessionManager, so a
     * missing profile or base info returns false instead of throwing.
     */
    public boolean userIsMySelf() {
        return this.user_info != null && this.user_info.getUser_base_info() != null && UserSessionManager.getInstance().isCurrentUser(this.user_info.getUser_base_info().getUid());
    }

    public boolean userIsOwner() {
        return this.user_info != null && this.role == UserRole.OWNER.getValue();
    }

    public ResponseRoomUser() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.role);
        // Each boolean goes out as one byte, 1 or 0, and the reader treats any non-zero byte as
        // true.
        dest.writeByte(this.mute ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_blocked ? (byte) 1 : (byte) 0);
        // writeValue is used so a null can_lock_room round-trips as null instead of turning into
        // false.
        dest.writeValue(this.can_lock_room);
        // A null object is written as a null string, and the reader parses JSON only when the
        // string is non-null, so null round-trips as null. The same rule applies to relationships
        // on the next line.
        dest.writeString(this.user_info != null ? GsonUtils.toJson(this.user_info) : null);
        dest.writeString(this.relationships != null ? GsonUtils.toJson(this.relationships) : null);
        dest.writeString(this.cp_peer_avatar);
    }

    protected ResponseRoomUser(Parcel in) {
        this.role = in.readInt();
        this.mute = in.readByte() != 0;
        this.is_blocked = in.readByte() != 0;
        this.can_lock_room = (Boolean) in.readValue(Boolean.class.getClassLoader());
        String userInfoJson = in.readString();
        this.user_info = userInfoJson != null ? GsonUtils.fromJson(userInfoJson, ResponseUserInfo.class) : null;
        String relationshipsJson = in.readString();
        this.relationships = relationshipsJson != null ? GsonUtils.fromJson(relationshipsJson, RoomRelationshipSummary.class) : null;
        this.cp_peer_avatar = in.readString();
    }

    public static final Parcelable.Creator<ResponseRoomUser> CREATOR = new Parcelable.Creator<ResponseRoomUser>() {
        @Override
        public ResponseRoomUser createFromParcel(Parcel source) {
            return new ResponseRoomUser(source);
        }

        @Override
        public ResponseRoomUser[] newArray(int size) {
            return new ResponseRoomUser[size];
        }
    };
}
