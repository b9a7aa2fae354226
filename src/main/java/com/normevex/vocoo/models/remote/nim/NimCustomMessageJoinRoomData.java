/*
 * Describes a room join with the online count, the joining user, an avatar string and a user list,
 * and parcels them in one fixed order. writeToParcel emits count, user, avatar, then list, and the
 * Parcel constructor reads the same sequence. Any new field must go at the same spot in both.
 */
package com.normevex.vocoo.models.remote.nim;

import android.os.Parcel;
import android.os.Parcelable;

import com.normevex.vocoo.models.remote.response.ResponseRoomUser;

import java.util.List;

public class NimCustomMessageJoinRoomData implements Parcelable {
    private int online_user_num;
    private ResponseRoomUser user;
    private String cp_peer_avatar;
    private List<ResponseRoomUser> user_list;

    public NimCustomMessageJoinRoomData() {
    }

    public String getCp_peer_avatar() {
        return cp_peer_avatar;
    }

    public int getOnline_user_num() {
        return online_user_num;
    }

    public ResponseRoomUser getUser() {
        return user;
    }

    public List<ResponseRoomUser> getUser_list() {
        return user_list;
    }

    public void setCp_peer_avatar(String cp_peer_avatar) {
        this.cp_peer_avatar = cp_peer_avatar;
    }

    public void setOnline_user_num(int online_user_num) {
        this.online_user_num = online_user_num;
    }

    public void setUser(ResponseRoomUser user) {
        this.user = user;
    }

    public void setUser_list(List<ResponseRoomUser> user_list) {
        this.user_list = user_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.online_user_num);
        dest.writeParcelable(this.user, flags);
        dest.writeString(this.cp_peer_avatar);
        // writeTypedList stores the size and then each element without class names, so elements
        // are rebuilt as plain ResponseRoomUser. A null list is written as size -1.
        dest.writeTypedList(this.user_list);
    }

    protected NimCustomMessageJoinRoomData(Parcel in) {
        this.online_user_num = in.readInt();
        this.user = in.readParcelable(ResponseRoomUser.class.getClassLoader());
        this.cp_peer_avatar = in.readString();
        // createTypedArrayList turns size -1 back into null and an empty list into an empty
        // ArrayList, so callers still need a null check on user_list.
        this.user_list = in.createTypedArrayList(ResponseRoomUser.CREATOR);
    }

    public static final Parcelable.Creator<NimCustomMessageJoinRoomData> CREATOR = new Parcelable.Creator<NimCustomMessageJoinRoomData>() {
        @Override
        public NimCustomMessageJoinRoomData createFromParcel(Parcel source) {
            return new NimCustomMessageJoinRoomData(source);
        }

        @Override
        public NimCustomMessageJoinRoomData[] newArray(int size) {
            return new NimCustomMessageJoinRoomData[size];
        }
    };
}
