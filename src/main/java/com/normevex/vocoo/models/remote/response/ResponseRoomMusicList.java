/*
 * Wraps a list of ResponseRoomMusic entries so the whole list can cross a Parcel as one object.
 * Each entry is flattened by ResponseRoomMusic's own writeToParcel and rebuilt through its
 * CREATOR.
 */
package com.normevex.vocoo.models.remote.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ResponseRoomMusicList implements Parcelable {
    private ArrayList<ResponseRoomMusic> music_list;

    public ArrayList<ResponseRoomMusic> getMusic_list() {
        return music_list;
    }

    public void setMusic_list(ArrayList<ResponseRoomMusic> music_list) {
        this.music_list = music_list;
    }

    public ResponseRoomMusicList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the element count first and then each element in turn. A null list
        // is recorded as a marker rather than a count.
        dest.writeTypedList(this.music_list);
    }

    protected ResponseRoomMusicList(Parcel in) {
        // A null list written above comes back as null here, not as an empty list.
        this.music_list = in.createTypedArrayList(ResponseRoomMusic.CREATOR);
    }

    public static final Parcelable.Creator<ResponseRoomMusicList> CREATOR = new Parcelable.Creator<ResponseRoomMusicList>() {
        @Override
        public ResponseRoomMusicList createFromParcel(Parcel source) {
            return new ResponseRoomMusicList(source);
        }

        @Override
        public ResponseRoomMusicList[] newArray(int size) {
            return new ResponseRoomMusicList[size];
        }
    };
}
