/*
 * Bundles what a room reload carries: join data, the users in the room, an online count and a tag,
 * each with a getter and setter. Parcelling writes them in the order join data, users, count, tag,
 * which differs from the field declaration order. The Parcel constructor reads them in that same
 * write order, so any new value has to go in at matching positions on both sides.
 */
package com.normevex.vocoo.models.remote.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ResponseRoomReloadInfo implements Parcelable {
    private List<ResponseRoomUser> user_list;
    private int online_user_num;
    private ActiveRoomTag tag;
    private ResponseRoomJoin join_room_data;

    public ResponseRoomJoin getJoin_room_data() {
        return join_room_data;
    }

    public int getOnline_user_num() {
        return online_user_num;
    }

    public ActiveRoomTag getTag() {
        return tag;
    }

    public List<ResponseRoomUser> getUser_list() {
        return user_list;
    }

    public void setJoin_room_data(ResponseRoomJoin join_room_data) {
        this.join_room_data = join_room_data;
    }

    public void setOnline_user_num(int online_user_num) {
        this.online_user_num = online_user_num;
    }

    public void setTag(ActiveRoomTag tag) {
        this.tag = tag;
    }

    public void setUser_list(List<ResponseRoomUser> user_list) {
        this.user_list = user_list;
    }

    public ResponseRoomReloadInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the value's class along with the value, so a null join_room_data
        // comes back as null.
        dest.writeParcelable(this.join_room_data, flags);
        dest.writeTypedList(this.user_list);
        dest.writeInt(this.online_user_num);
        // writeValue writes a type marker before the value, and readValue uses that marker. The
        // cast below therefore has to match whatever kind of object was written here.
        dest.writeValue(this.tag);
    }

    protected ResponseRoomReloadInfo(Parcel in) {
        this.join_room_data = in.readParcelable(ResponseRoomJoin.class.getClassLoader());
        this.user_list = in.createTypedArrayList(ResponseRoomUser.CREATOR);
        this.online_user_num = in.readInt();
        this.tag = (ActiveRoomTag) in.readValue(ActiveRoomTag.class.getClassLoader());
    }

    public static final Parcelable.Creator<ResponseRoomReloadInfo> CREATOR = new Parcelable.Creator<ResponseRoomReloadInfo>() {
        @Override
        public ResponseRoomReloadInfo createFromParcel(Parcel source) {
            return new ResponseRoomReloadInfo(source);
        }

        @Override
        public ResponseRoomReloadInfo[] newArray(int size) {
            return new ResponseRoomReloadInfo[size];
        }
    };
}
