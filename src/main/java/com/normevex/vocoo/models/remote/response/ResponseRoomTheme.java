/*
 * A room theme made of a key and two image strings, a full image and a thumbnail, with plain
 * getters and setters. ResponseRoomThemeList carries these themes as its elements.
 */
package com.normevex.vocoo.models.remote.response;

import android.os.Parcel;
import android.os.Parcelable;

public class ResponseRoomTheme implements Parcelable {
    private String key;
    private String image;
    private String thumbnail;

    public String getImage() {
        return image;
    }

    public String getKey() {
        return key;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public ResponseRoomTheme() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All three values are strings, so the Parcel constructor must read them in this same
        // order. A swap would not fail; it would just mix up the key and the two images.
        dest.writeString(this.key);
        dest.writeString(this.image);
        dest.writeString(this.thumbnail);
    }

    protected ResponseRoomTheme(Parcel in) {
        this.key = in.readString();
        this.image = in.readString();
        this.thumbnail = in.readString();
    }

    public static final Parcelable.Creator<ResponseRoomTheme> CREATOR = new Parcelable.Creator<ResponseRoomTheme>() {
        @Override
        public ResponseRoomTheme createFromParcel(Parcel source) {
            return new ResponseRoomTheme(source);
        }

        @Override
        public ResponseRoomTheme[] newArray(int size) {
            return new ResponseRoomTheme[size];
        }
    };
}
