/*
 * Carries a room's settings: ids for the room and its owner, type, name, cover, theme,
 * announcement, greeting, mic mode and count, tag id, play mode, lock state and password. It also
 * has a boxed flag for whether the owner changed the cover by hand. Plain getters and setters
 * expose each field. writeToParcel and the Parcel constructor handle all fifteen fields in one
 * order. The boxed flag uses writeValue so that null is kept, the lock flag is written as a byte,
 * and the nested theme uses writeParcelable.
 */
package com.normevex.vocoo.models.remote.response;

import android.os.Parcel;
import android.os.Parcelable;

public class ResponseRoomInfo implements Parcelable {
    /**
     * This is a boxed Boolean that starts as false, so a new instance reports false. A setter call
     * or parceled data can still make it null, so callers that unbox the getter result must handle
     * null.
     */
    private Boolean isOwnerManualUpdateCover=false;                   // 房主手动更换了封面
    private long rid;                              // 房间ID
    private long uid;                              // 房主ID
    /**
     * type, mic_num_mode, tag_id, mic_num and play_mod are raw ints. This class stores them as
     * given and checks no range or allowed values.
     */
    private int type;                              // 房间类型
    private String name;                           // 房间名称
    private String cover;                         // 封面
    private ResponseRoomTheme theme;                             // 房间主题
    private String announce;                      // 房间公告
    private String greeting;                      // 房间欢迎语
    private int mic_num_mode;                      // 麦位模式
    private int tag_id;                            // 标签ID
    private int mic_num;                              // 麦位数量
    private int play_mod;                          // 播放模式
    private boolean is_locked;                         // 是否已锁房
    private String password;                      // 房间密码

    public ResponseRoomInfo() {
    }



    public Boolean getOwnerManualUpdateCover() {
        return isOwnerManualUpdateCover;
    }
    public String getAnnounce() {
        return announce;
    }

    public String getCover() {
        return cover;
    }

    public String getGreeting() {
        return greeting;
    }

    public int getMic_num() {
        return mic_num;
    }

    public int getMic_num_mode() {
        return mic_num_mode;
    }

    public String getName() {
        return name;
    }


    public String getPassword() {
        return password;
    }

    public int getPlay_mod() {
        return play_mod;
    }

    public long getRid() {
        return rid;
    }

    public int getTag_id() {
        return tag_id;
    }

    public ResponseRoomTheme getTheme() {
        return theme;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public boolean isIs_locked() {
        return is_locked;
    }

    public void setAnnounce(String announce) {
        this.announce = announce;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setGreeting(String greeting) {
        this.greeting = greeting;
    }

    public void setIs_locked(boolean is_locked) {
        this.is_locked = is_locked;
    }

    public void setMic_num(int mic_num) {
        this.mic_num = mic_num;
    }

    public void setMic_num_mode(int mic_num_mode) {
        this.mic_num_mode = mic_num_mode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwnerManualUpdateCover(Boolean ownerManualUpdateCover) {
        isOwnerManualUpdateCover = ownerManualUpdateCover;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPlay_mod(int play_mod) {
        this.play_mod = play_mod;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public void setTag_id(int tag_id) {
        this.tag_id = tag_id;
    }

    public void setTheme(ResponseRoomTheme theme) {
        this.theme = theme;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value with its type, so null, true and false all survive the round
        // trip. This must stay the first write because the constructor reads it first with
        // readValue.
        dest.writeValue(this.isOwnerManualUpdateCover);
        dest.writeLong(this.rid);
        dest.writeLong(this.uid);
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeString(this.cover);
        // The theme is written together with its class name, so reading it back needs
        // ResponseRoomTheme's class loader. A null theme is read back as null.
        dest.writeParcelable(this.theme, flags);
        dest.writeString(this.announce);
        dest.writeString(this.greeting);
        dest.writeInt(this.mic_num_mode);
        dest.writeInt(this.tag_id);
        dest.writeInt(this.mic_num);
        dest.writeInt(this.play_mod);
        // is_locked is written as a byte, 1 or 0. On read, any non-zero byte becomes true.
        dest.writeByte(this.is_locked ? (byte) 1 : (byte) 0);
        dest.writeString(this.password);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. For example, if the rid
     * write were removed, the first readLong here would take uid's value into rid, and every later
     * field would be off by one slot.
     */
    protected ResponseRoomInfo(Parcel in) {
        // The cast is needed because readValue returns Object. The value is a Boolean or null,
        // matching what writeValue stored.
        this.isOwnerManualUpdateCover = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.rid = in.readLong();
        this.uid = in.readLong();
        this.type = in.readInt();
        this.name = in.readString();
        this.cover = in.readString();
        this.theme = in.readParcelable(ResponseRoomTheme.class.getClassLoader());
        this.announce = in.readString();
        this.greeting = in.readString();
        this.mic_num_mode = in.readInt();
        this.tag_id = in.readInt();
        this.mic_num = in.readInt();
        this.play_mod = in.readInt();
        this.is_locked = in.readByte() != 0;
        this.password = in.readString();
    }

    public static final Parcelable.Creator<ResponseRoomInfo> CREATOR = new Parcelable.Creator<ResponseRoomInfo>() {
        @Override
        public ResponseRoomInfo createFromParcel(Parcel source) {
            return new ResponseRoomInfo(source);
        }

        @Override
        public ResponseRoomInfo[] newArray(int size) {
            return new ResponseRoomInfo[size];
        }
    };
}
