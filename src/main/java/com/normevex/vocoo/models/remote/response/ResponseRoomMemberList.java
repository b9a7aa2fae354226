/*
 * Holds a page of room members: the member list, an online count and a ResponseCursor. The getters
 * and setters are plain. writeToParcel and the Parcel constructor move the three fields in the
 * same order, and CREATOR calls that constructor.
 */
package com.normevex.vocoo.models.remote.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 房间成员列表
 */
public class ResponseRoomMemberList implements Parcelable {
    /**
     * The field is typed as ArrayList, the type createTypedArrayList returns, so the read assigns
     * the result directly. online_user_num is stored separately, and nothing here keeps it equal
     * to the list size.
     */
    private ArrayList<ResponseRoomUser> user_list;
    private int online_user_num;
    private ResponseCursor cursor;

    public ResponseRoomMemberList() {
    }

    public ResponseCursor getCursor() {
        return cursor;
    }

    public int getOnline_user_num() {
        return online_user_num;
    }

    public ArrayList<ResponseRoomUser> getUser_list() {
        return user_list;
    }

    public void setCursor(ResponseCursor cursor) {
        this.cursor = cursor;
    }

    public void setOnline_user_num(int online_user_num) {
        this.online_user_num = online_user_num;
    }

    public void setUser_list(ArrayList<ResponseRoomUser> user_list) {
        this.user_list = user_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the constructor: list, then count, then cursor.
        dest.writeTypedList(this.user_list);
        dest.writeInt(this.online_user_num);
        dest.writeParcelable(this.cursor, flags);
    }

    protected ResponseRoomMemberList(Parcel in) {
        this.user_list = in.createTypedArrayList(ResponseRoomUser.CREATOR);
        this.online_user_num = in.readInt();
        this.cursor = in.readParcelable(ResponseCursor.class.getClassLoader());
    }

    public static final Parcelable.Creator<ResponseRoomMemberList> CREATOR = new Parcelable.Creator<ResponseRoomMemberList>() {
        @Override
        public ResponseRoomMemberList createFromParcel(Parcel source) {
            return new ResponseRoomMemberList(source);
        }

        @Override
        public ResponseRoomMemberList[] newArray(int size) {
            return new ResponseRoomMemberList[size];
        }
    };
}
