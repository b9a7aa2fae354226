/*
 * Mutable holder for a duration, an online count, a long user value and a list of ResponseRoomUser
 * entries, with getters, setters and Android Parcelable support. writeToParcel and the Parcel
 * constructor must handle the four fields in the same order. CREATOR is what the platform calls to
 * rebuild an instance from a Parcel.
 */
package com.normevex.vocoo.models.remote.nim;

import android.os.Parcel;
import android.os.Parcelable;

import com.normevex.vocoo.models.remote.response.ResponseRoomUser;

import java.util.List;

public class NimCustomMessageUserUnMuteData implements Parcelable {
    private long duration_seconds;
    private int online_user_num;
    private long user;
    private List<ResponseRoomUser> user_list;

    public NimCustomMessageUserUnMuteData() {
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
        dest.writeLong(this.duration_seconds);
        dest.writeInt(this.online_user_num);
        dest.writeLong(this.user);
        // writeTypedList writes the element count followed by each ResponseRoomUser, and a null
        // list is written as a count of -1.
        dest.writeTypedList(this.user_list);
    }

    protected NimCustomMessageUserUnMuteData(Parcel in) {
        this.duration_seconds = in.readLong();
        this.online_user_num = in.readInt();
        this.user = in.readLong();
        // Gives null when -1 was written, otherwise a new ArrayList built with
        // ResponseRoomUser.CREATOR, so callers of getUser_list must still handle null.
        this.user_list = in.createTypedArrayList(ResponseRoomUser.CREATOR);
    }

    public static final Creator<NimCustomMessageUserUnMuteData> CREATOR = new Creator<NimCustomMessageUserUnMuteData>() {
        @Override
        public NimCustomMessageUserUnMuteData createFromParcel(Parcel source) {
            return new NimCustomMessageUserUnMuteData(source);
        }

        @Override
        public NimCustomMessageUserUnMuteData[] newArray(int size) {
            return new NimCustomMessageUserUnMuteData[size];
        }
    };
}
