/*
 * Extends the enter-room response with data about the joining user: role, whether they follow the
 * room or have sent a gift, the mic slots, mic mode, mic scores and whether the room can be
 * locked. writeToParcel first lets ResponseRoom write its five fields and then appends these. The
 * Parcel constructor calls super(in) before reading them, so both halves stay in step. Because the
 * class declares its own CREATOR, readParcelable on data written from a ResponseRoomJoin rebuilds
 * a ResponseRoomJoin rather than a plain ResponseRoom.
 */
package com.normevex.vocoo.models.remote.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ResponseRoomJoin extends ResponseRoom {
    private String score;
    private Long timestamp;
    private boolean is_follow_room;
    private boolean is_send_gift = false;
    private int role;//房间身份
    private List<ResponseRoomMic> mic_info_list;
    /**
     * This nullable Integer is separate from the int field of the same name in ResponseRoomInfo.
     * It may be null, and writeValue keeps that null through parceling.
     */
    private Integer mic_num_mode;
    private List<RoomMicScore> mic_score_list;
    private Boolean can_lock_room;

    public ResponseRoomJoin() {
    }

    /**
     * Boolean.TRUE.equals returns true only for a non-null true value. So a can_lock_room that is
     * null or false both make this method return false, and it never unboxes null.
     */
    public boolean canLockRoom() {
        return Boolean.TRUE.equals(can_lock_room);
    }

    public Boolean getCan_lock_room() {
        return can_lock_room;
    }

    public boolean getIs_send_gift() {
        return is_send_gift;
    }

    public List<ResponseRoomMic> getMic_info_list() {
        return mic_info_list;
    }

    public Integer getMic_num_mode() {
        return mic_num_mode;
    }

    public List<RoomMicScore> getMic_score_list() {
        return mic_score_list;
    }

    public int getRole() {
        return role;
    }

    public String getScore() {
        return score;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public boolean isIs_follow_room() {
        return is_follow_room;
    }

    public void setCan_lock_room(Boolean can_lock_room) {
        this.can_lock_room = can_lock_room;
    }

    public void setIs_follow_room(boolean is_follow_room) {
        this.is_follow_room = is_follow_room;
    }

    public void setIs_send_gift(boolean is_send_gift) {
        this.is_send_gift = is_send_gift;
    }

    public void setMic_info_list(List<ResponseRoomMic> mic_info_list) {
        this.mic_info_list = mic_info_list;
    }

    public void setMic_num_mode(Integer mic_num_mode) {
        this.mic_num_mode = mic_num_mode;
    }

    public void setMic_score_list(List<RoomMicScore> mic_score_list) {
        this.mic_score_list = mic_score_list;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent must write first because the constructor calls super(in) before its own
        // reads. Both sides consume the Parcel in sequence.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.role);
        dest.writeByte(this.is_follow_room ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_send_gift ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.mic_info_list);
        dest.writeValue(this.mic_num_mode);
        // writeList writes each element with writeValue, so every RoomMicScore must be a type that
        // Parcel can write. A null list is recorded with a negative length.
        dest.writeList(this.mic_score_list);
        dest.writeValue(this.can_lock_room);
    }

    protected ResponseRoomJoin(Parcel in) {
        super(in);
        this.role = in.readInt();
        this.is_follow_room = in.readByte() != 0;
        this.is_send_gift = in.readByte() != 0;
        this.mic_info_list = in.createTypedArrayList(ResponseRoomMic.CREATOR);
        this.mic_num_mode = (Integer) in.readValue(Integer.class.getClassLoader());
        // readList fills a fresh ArrayList, so a list written as null comes back empty rather than
        // null. mic_info_list behaves differently: createTypedArrayList returns null for it.
        this.mic_score_list = new ArrayList<RoomMicScore>();
        in.readList(this.mic_score_list, RoomMicScore.class.getClassLoader());
        this.can_lock_room = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Parcelable.Creator<ResponseRoomJoin> CREATOR = new Parcelable.Creator<ResponseRoomJoin>() {
        @Override
        public ResponseRoomJoin createFromParcel(Parcel source) {
            return new ResponseRoomJoin(source);
        }

        @Override
        public ResponseRoomJoin[] newArray(int size) {
            return new ResponseRoomJoin[size];
        }
    };
}
