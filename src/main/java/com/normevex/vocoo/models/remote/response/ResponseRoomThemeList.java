/*
 * Wraps a list of ResponseRoomTheme entries so it can pass through a Parcel as one object. Each
 * entry is flattened by ResponseRoomTheme's writeToParcel and rebuilt through its CREATOR.
 */
package com.normevex.vocoo.models.remote.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ResponseRoomThemeList implements Parcelable {
    private List<ResponseRoomTheme> theme_list;

    public List<ResponseRoomTheme> getTheme_list() {
        return theme_list;
    }

    public void setTheme_list(List<ResponseRoomTheme> theme_list) {
        this.theme_list = theme_list;
    }

    public ResponseRoomThemeList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.theme_list);
    }

    protected ResponseRoomThemeList(Parcel in) {
        // The field is declared as a List, but the value read here is an ArrayList. A null list
        // written by writeTypedList reads back as null.
        this.theme_list = in.createTypedArrayList(ResponseRoomTheme.CREATOR);
    }

    public static final Parcelable.Creator<ResponseRoomThemeList> CREATOR = new Parcelable.Creator<ResponseRoomThemeList>() {
        @Override
        public ResponseRoomThemeList createFromParcel(Parcel source) {
            return new ResponseRoomThemeList(source);
        }

        @Override
        public ResponseRoomThemeList[] newArray(int size) {
            return new ResponseRoomThemeList[size];
        }
    };
}
