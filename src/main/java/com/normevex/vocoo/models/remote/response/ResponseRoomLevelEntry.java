/*
 * Holds a room's level data: level number, icon, total and target experience, a progress value,
 * two flags and the colour spec for the room name. Every scalar is boxed, so each one can be null.
 * writeToParcel uses writeValue for these so that null is kept across parceling. The Parcel
 * constructor reads the eight fields back in the same order, casting each readValue result to its
 * box type, and CREATOR exposes that constructor to Android.
 */
package com.normevex.vocoo.models.remote.response;

import android.os.Parcel;
import android.os.Parcelable;

public class ResponseRoomLevelEntry implements Parcelable {
    /**
     * Callers that unbox these getters, for example comparing getLevel() or doing arithmetic on
     * getTotal_exp() and getTarget_exp(), must check for null first.
     */
    private Integer level;
    private String level_icon;
    private Long total_exp;
    private Long target_exp;
    private Integer progress_bps;
    private Boolean detail_enabled;
    private Boolean is_max_level;
    private RoomNameColorSpec room_color;

    public ResponseRoomLevelEntry() {
    }

    public Boolean getDetail_enabled() {
        return detail_enabled;
    }

    public Boolean getIs_max_level() {
        return is_max_level;
    }

    public Integer getLevel() {
        return level;
    }

    public String getLevel_icon() {
        return level_icon;
    }

    public Integer getProgress_bps() {
        return progress_bps;
    }

    public RoomNameColorSpec getRoom_color() {
        return room_color;
    }

    public Long getTarget_exp() {
        return target_exp;
    }

    public Long getTotal_exp() {
        return total_exp;
    }

    public void setDetail_enabled(Boolean detail_enabled) {
        this.detail_enabled = detail_enabled;
    }

    public void setIs_max_level(Boolean is_max_level) {
        this.is_max_level = is_max_level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setLevel_icon(String level_icon) {
        this.level_icon = level_icon;
    }

    public void setProgress_bps(Integer progress_bps) {
        this.progress_bps = progress_bps;
    }

    public void setRoom_color(RoomNameColorSpec room_color) {
        this.room_color = room_color;
    }

    public void setTarget_exp(Long target_exp) {
        this.target_exp = target_exp;
    }

    public void setTotal_exp(Long total_exp) {
        this.total_exp = total_exp;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue puts a type tag before each value. A null Integer is therefore written as a
        // null marker and not as 0, and readValue returns null for it.
        dest.writeValue(this.level);
        dest.writeString(this.level_icon);
        dest.writeValue(this.total_exp);
        dest.writeValue(this.target_exp);
        dest.writeValue(this.progress_bps);
        dest.writeValue(this.detail_enabled);
        dest.writeValue(this.is_max_level);
        // room_color goes through writeParcelable. Reading it back needs RoomNameColorSpec's class
        // loader, and a null spec comes back as null.
        dest.writeParcelable(this.room_color, flags);
    }

    protected ResponseRoomLevelEntry(Parcel in) {
        // Each cast must match the box type written in that slot. For example, writing an Integer
        // where a Long is read here would throw ClassCastException at this cast.
        this.level = (Integer) in.readValue(Integer.class.getClassLoader());
        this.level_icon = in.readString();
        this.total_exp = (Long) in.readValue(Long.class.getClassLoader());
        this.target_exp = (Long) in.readValue(Long.class.getClassLoader());
        this.progress_bps = (Integer) in.readValue(Integer.class.getClassLoader());
        this.detail_enabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.is_max_level = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.room_color = in.readParcelable(RoomNameColorSpec.class.getClassLoader());
    }

    public static final Parcelable.Creator<ResponseRoomLevelEntry> CREATOR = new Parcelable.Creator<ResponseRoomLevelEntry>() {
        @Override
        public ResponseRoomLevelEntry createFromParcel(Parcel source) {
            return new ResponseRoomLevelEntry(source);
        }

        @Override
        public ResponseRoomLevelEntry[] newArray(int size) {
            return new ResponseRoomLevelEntry[size];
        }
    };
}
