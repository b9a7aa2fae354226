/*
 * Describes a user leaving a room by uid, with the online count and a user list, and parcels them
 * as count, uid, then list. The Parcel constructor reads that same order, which differs from
 * declaration order, so both sides must change together.
 */
package com.normevex.vocoo.models.remote.nim;

import android.os.Parcel;
import android.os.Parcelable;

import com.normevex.vocoo.models.remote.response.ResponseRoomUser;

import java.util.List;

public class NimCustomMessageLeaveRoomData implements Parcelable {
    private long uid;
    private int online_user_num;
    private List<ResponseRoomUser> user_list;

    public NimCustomMessageLeaveRoomData() {
    }

    public int getOnline_user_num() {
        return online_user_num;
    }

    public long getUid() {
        return uid;
    }

    public List<ResponseRoomUser> getUser_list() {
        return user_list;
    }

    public void setOnline_user_num(int online_user_num) {
        this.online_user_num = online_user_num;
    }

    public void setUid(long uid) {
        this.uid = uid;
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
        dest.writeLong(this.uid);
        // The list goes out as its size and then each ResponseRoomUser. A null list is written as
        // -1 and read back as null; an empty one comes back as an empty ArrayList.
        dest.writeTypedList(this.user_list);
    }

    protected NimCustomMessageLeaveRoomData(Parcel in) {
        this.online_user_num = in.readInt();
        // uid is read as a long after the int count. Swapping these two reads would shift every
        // later value.
        this.uid = in.readLong();
        this.user_list = in.createTypedArrayList(ResponseRoomUser.CREATOR);
    }

    public static final Parcelable.Creator<NimCustomMessageLeaveRoomData> CREATOR = new Parcelable.Creator<NimCustomMessageLeaveRoomData>() {
        @Override
        public NimCustomMessageLeaveRoomData createFromParcel(Parcel source) {
            return new NimCustomMessageLeaveRoomData(source);
        }

        @Override
        public NimCustomMessageLeaveRoomData[] newArray(int size) {
            return new NimCustomMessageLeaveRoomData[size];
        }
    };
}
