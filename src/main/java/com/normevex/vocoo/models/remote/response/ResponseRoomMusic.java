/*
 * Holds one room music entry: an id, a name, a length in seconds and a URL, each with a plain
 * getter and setter. getMusicDurationStr turns the stored seconds into a clock string for display.
 * The entry can pass through a Parcel. writeToParcel and the Parcel constructor must list the four
 * values in the same order and with the same types, and CREATOR is what rebuilds an entry on the
 * reading side.
 */
package com.normevex.vocoo.models.remote.response;

import android.os.Parcel;
import android.os.Parcelable;

public class ResponseRoomMusic implements Parcelable {
    private int music_id;
    private String music_name;
    private long duration_seconds;
    private String music_url;

    public long getDuration_seconds() {
        return duration_seconds;
    }
    /**
     * Zero or negative lengths give "00:00". Otherwise the seconds are split into hours, minutes
     * and seconds. For 3920 that is 1, 5 and 20, which gives "01:05:20". For 320 the hour part is
     * 0, so the shorter "05:20" is returned instead.
     */
    public String getMusicDurationStr() {
        if (duration_seconds <= 0) {
            return "00:00";
        }

        long hours = duration_seconds / 3600;      // 小时
        long minutes = (duration_seconds % 3600) / 60;  // 分钟
        long seconds = duration_seconds % 60;      // 秒数

        // 判断是否需要显示小时
        if (hours > 0) {
            // 有小时的情况: 01:05:20
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            // 无小时的情况: 05:20 (保持两位格式)
            return String.format("%02d:%02d", minutes, seconds);
        }
    }

    public int getMusic_id() {
        return music_id;
    }

    public String getMusic_name() {
        return music_name;
    }

    public String getMusic_url() {
        return music_url;
    }

    public void setDuration_seconds(long duration_seconds) {
        this.duration_seconds = duration_seconds;
    }

    public void setMusic_id(int music_id) {
        this.music_id = music_id;
    }

    public void setMusic_name(String music_name) {
        this.music_name = music_name;
    }

    public void setMusic_url(String music_url) {
        this.music_url = music_url;
    }

    public ResponseRoomMusic() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is int, string, long, string, and the Parcel constructor reads them back in
        // exactly this sequence, because a Parcel carries no field names.
        dest.writeInt(this.music_id);
        dest.writeString(this.music_name);
        dest.writeLong(this.duration_seconds);
        dest.writeString(this.music_url);
    }

    protected ResponseRoomMusic(Parcel in) {
        this.music_id = in.readInt();
        this.music_name = in.readString();
        this.duration_seconds = in.readLong();
        this.music_url = in.readString();
    }

    /**
     * Parcel readers rebuild entries through this, including createTypedArrayList in
     * ResponseRoomMusicList, which calls the protected constructor once per element.
     */
    public static final Parcelable.Creator<ResponseRoomMusic> CREATOR = new Parcelable.Creator<ResponseRoomMusic>() {
        @Override
        public ResponseRoomMusic createFromParcel(Parcel source) {
            return new ResponseRoomMusic(source);
        }

        @Override
        public ResponseRoomMusic[] newArray(int size) {
            return new ResponseRoomMusic[size];
        }
    };
}
