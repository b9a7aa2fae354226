/*
 * Describes one room as it appears in a listing: its properties, the online users and their count,
 * two flags and a tag. The object moves between Android components as a Parcelable. writeToParcel
 * and the protected Parcel constructor walk the same six fields in the same order, and CREATOR
 * calls that constructor. The tag differs from the other fields: it goes through a JSON string
 * built with GsonUtils instead of a Parcelable write.
 */
package com.normevex.vocoo.models.remote.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.blankj.utilcode.util.GsonUtils;

import java.util.List;

public class ResponseRoomData implements Parcelable {
    private ResponseRoomInfo room_property;
    /**
     * Nothing in this class ties online_user_num to the size of this list. The two are set and
     * parceled independently, so a caller showing a count should decide which one it reads.
     */
    private List<ResponseRoomUser> online_user_list;
    private int online_user_num;
    private boolean show_red_packet;
    private boolean is_welcome_room;
    private ActiveRoomTag tag;

    public ResponseRoomData() {
    }

    public List<ResponseRoomUser> getOnline_user_list() {
        return online_user_list;
    }

    public int getOnline_user_num() {
        return online_user_num;
    }

    public ResponseRoomInfo getRoom_property() {
        return room_property;
    }

    public ActiveRoomTag getTag() {
        return tag;
    }

    public boolean isIs_welcome_room() {
        return is_welcome_room;
    }

    public boolean isShow_red_packet() {
        return show_red_packet;
    }

    public void setIs_welcome_room(boolean is_welcome_room) {
        this.is_welcome_room = is_welcome_room;
    }

    public void setOnline_user_list(List<ResponseRoomUser> online_user_list) {
        this.online_user_list = online_user_list;
    }

    public void setOnline_user_num(int online_user_num) {
        this.online_user_num = online_user_num;
    }

    public void setRoom_property(ResponseRoomInfo room_property) {
        this.room_property = room_property;
    }

    public void setShow_red_packet(boolean show_red_packet) {
        this.show_red_packet = show_red_packet;
    }

    public void setTag(ActiveRoomTag tag) {
        this.tag = tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.room_property, flags);
        dest.writeTypedList(this.online_user_list);
        dest.writeInt(this.online_user_num);
        // Each boolean is written as a single byte, 1 for true and 0 for false. The reader treats
        // any non-zero byte as true.
        dest.writeByte(this.show_red_packet ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_welcome_room ? (byte) 1 : (byte) 0);
        // tag is stored as JSON
        dest.writeString(this.tag != null ? GsonUtils.toJson(this.tag) : null);
    }

    protected ResponseRoomData(Parcel in) {
        this.room_property = in.readParcelable(ResponseRoomInfo.class.getClassLoader());
        // A list that writeTypedList wrote as null comes back as null from createTypedArrayList. A
        // non-null list comes back as an ArrayList whose elements are rebuilt through
        // ResponseRoomUser.CREATOR.
        this.online_user_list = in.createTypedArrayList(ResponseRoomUser.CREATOR);
        this.online_user_num = in.readInt();
        this.show_red_packet = in.readByte() != 0;
        this.is_welcome_room = in.readByte() != 0;
        // A null string means no tag was written, so the field is restored as null. Otherwise
        // GsonUtils parses the JSON into a new ActiveRoomTag instance, not the object that was
        // written.
        String tag = in.readString();
        this.tag = tag != null ? GsonUtils.fromJson(tag, ActiveRoomTag.class) : null;
    }

    public static final Parcelable.Creator<ResponseRoomData> CREATOR = new Parcelable.Creator<ResponseRoomData>() {
        @Override
        public ResponseRoomData createFromParcel(Parcel source) {
            return new ResponseRoomData(source);
        }

        @Override
        public ResponseRoomData[] newArray(int size) {
            return new ResponseRoomData[size];
        }
    };
}
