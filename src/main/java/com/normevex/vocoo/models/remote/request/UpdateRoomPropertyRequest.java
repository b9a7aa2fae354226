/*
 * Collects room properties to update (name, cover, theme, announcement, mic mode and tag)
 * alongside the room id, and implements Parcelable. The two numeric properties are boxed Integers,
 * so they can be null. The parcel code keeps null distinct from 0 by using writeValue and
 * readValue instead of writeInt. writeToParcel and the Parcel constructor must visit all seven
 * fields in the same order for CREATOR to rebuild a matching copy.
 */
package com.normevex.vocoo.models.remote.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 更新房间属性请求
 */
public class UpdateRoomPropertyRequest implements Parcelable {

    /**
     * 房间id
     */
    private long rid;

    /**
     * 房间名称
     */
    private String name;

    /**
     * 房间封面
     */
    private String cover;

    /**
     * 房间主题
     */
    private String theme;

    /**
     * 房间公告
     */
    private String announce;

    /**
     * 麦位模式
     */
    private Integer mic_num_mode;

    /**
     * 标签id
     */
    private Integer tag_id;

    public String getAnnounce() {
        return announce;
    }

    public String getCover() {
        return cover;
    }

    public Integer getMic_num_mode() {
        return mic_num_mode;
    }

    public String getName() {
        return name;
    }

    public long getRid() {
        return rid;
    }

    public Integer getTag_id() {
        return tag_id;
    }

    public String getTheme() {
        return theme;
    }

    public void setAnnounce(String announce) {
        this.announce = announce;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setMic_num_mode(Integer mic_num_mode) {
        this.mic_num_mode = mic_num_mode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public void setTag_id(Integer tag_id) {
        this.tag_id = tag_id;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.rid);
        // Each string field may be null; writeString and readString carry null through unchanged.
        dest.writeString(this.name);
        dest.writeString(this.cover);
        dest.writeString(this.theme);
        dest.writeString(this.announce);
        // writeValue writes a type tag before the value, so null goes out as a null tag and an
        // Integer as its tag plus the int. For example, mic_num_mode null reads back null, while 0
        // reads back 0.
        dest.writeValue(this.mic_num_mode);
        dest.writeValue(this.tag_id);
    }

    /**
     * rid starts at 0, and every string and Integer field starts null until set.
     */
    public UpdateRoomPropertyRequest() {
    }

    protected UpdateRoomPropertyRequest(Parcel in) {
        this.rid = in.readLong();
        this.name = in.readString();
        this.cover = in.readString();
        this.theme = in.readString();
        this.announce = in.readString();
        // readValue returns Object, so the result is cast back to Integer; a null tag yields null
        // rather than 0.
        this.mic_num_mode = (Integer) in.readValue(Integer.class.getClassLoader());
        this.tag_id = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<UpdateRoomPropertyRequest> CREATOR = new Parcelable.Creator<UpdateRoomPropertyRequest>() {
        @Override
        public UpdateRoomPropertyRequest createFromParcel(Parcel source) {
            return new UpdateRoomPropertyRequest(source);
        }

        @Override
        public UpdateRoomPropertyRequest[] newArray(int size) {
            return new UpdateRoomPropertyRequest[size];
        }
    };
}
