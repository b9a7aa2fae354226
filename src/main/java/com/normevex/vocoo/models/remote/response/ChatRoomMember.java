/*
 * Carries one chatroom member across Android parcels by pairing a string id with the SDK member
 * object and the app's user info. Callers fill it through the setters, writeToParcel and the
 * protected constructor move the three fields in one fixed order, and CREATOR is what the platform
 * calls to rebuild it.
 */
package com.normevex.vocoo.models.remote.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomMember;

/**
 * 聊天室成员
 */
public class ChatRoomMember implements Parcelable {
    private String userId;
    private V2NIMChatroomMember member;//成员信息
    private UserBasicInfo userInfo;//成员用户信息

    public ChatRoomMember() {
    }

    public V2NIMChatroomMember getMember() {
        return member;
    }

    public String getUserId() {
        return userId;
    }

    public UserBasicInfo getUserInfo() {
        return userInfo;
    }

    public void setMember(V2NIMChatroomMember member) {
        this.member = member;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserInfo(UserBasicInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        // writeSerializable accepts only a Serializable, so V2NIMChatroomMember must implement
        // that interface for this to compile; the member goes across as one serialized object, not
        // field by field.
        dest.writeSerializable(this.member);
        dest.writeParcelable(this.userInfo, flags);
    }

    protected ChatRoomMember(Parcel in) {
        this.userId = in.readString();
        // Reads follow the write order of id, member, then user info, and the cast restores the
        // type that readSerializable hands back as Serializable.
        this.member = (V2NIMChatroomMember) in.readSerializable();
        this.userInfo = in.readParcelable(UserBasicInfo.class.getClassLoader());
    }

    public static final Creator<ChatRoomMember> CREATOR = new Creator<ChatRoomMember>() {
        @Override
        public ChatRoomMember createFromParcel(Parcel source) {
            return new ChatRoomMember(source);
        }

        @Override
        public ChatRoomMember[] newArray(int size) {
            return new ChatRoomMember[size];
        }
    };
}
