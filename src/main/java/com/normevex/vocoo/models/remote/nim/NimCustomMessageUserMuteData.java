/*
 * Holds a mute event with a user value stored as a long, a duration in seconds, the online count
 * and a user list, and parcels them in one fixed sequence. writeToParcel emits duration, count,
 * user, then list, unlike declaration order. The Parcel constructor reads that same sequence back.
 */
package com.normevex.vocoo.models.remote.nim;

import android.os.Parcel;
import android.os.Parcelable;

import com.normevex.vocoo.models.remote.response.ResponseRoomUser;

import java.util.List;

public class NimCustomMessageUserMuteData implements Parcelable {
    private long user;
    private long duration_seconds;

    private int online_user_num;
    private List<ResponseRoomUser> user_list;

    public NimCustomMessageUserMuteData() {
    }

    public long getDuration_seconds() {
        return duration_seconds;
    }

    public int getOnline_user_num() {
        return online_user_num;
    }

    public long getUser() {
        return user;
    }

    public List<ResponseRoomUser> getUser_list() {
        return user_list;
    }

    public void setDuration_seconds(long duration_seconds) {
        this.duration_seconds = duration_seconds;
    }

    public void setOnline_user_num(int online_user_num) {
        this.online_user_num = online_user_num;
    }

    public void setUser(long user) {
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
        // Duration comes first. Reading user first in the constructor would still type-check as a
        // long but silently swap the two values, so this order must match.
        dest.writeLong(this.duration_seconds);
        dest.writeInt(this.online_user_num);
        dest.writeLong(this.user);
        dest.writeTypedList(this.user_list);
    }

    protected NimCustomMessageUserMuteData(Parcel in) {
        this.duration_seconds = in.readLong();
        this.online_user_num = in.readInt();
        this.user = in.readLong();
        // A null list was written as size -1 and returns as null. Otherwise each element is
        // rebuilt as ResponseRoomUser through its CREATOR.
        this.user_list = in.createTypedArrayList(ResponseRoomUser.CREATOR);
    }

    public static final Parcelable.Creator<NimCustomMessageUserMuteData> CREATOR = new Parcelable.Creator<NimCustomMessageUserMuteData>() {
        @Override
        public NimCustomMessageUserMuteData createFromParcel(Parcel source) {
            return new NimCustomMessageUserMuteData(source);
        }

        @Override
        public NimCustomMessageUserMuteData[] newArray(int size) {
            return new NimCustomMessageUserMuteData[size];
        }
    };
}
