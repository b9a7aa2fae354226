/*
 * Holds a long uid and a list of filter strings, with Parcelable support.
 */
package com.normevex.vocoo.models.remote.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GetUserInfoRequest implements Parcelable {
    private long uid;
    private List<String> filter;

    public GetUserInfoRequest() {
    }

    public List<String> getFilter() {
        return filter;
    }

    public long getUid() {
        return uid;
    }

    public void setFilter(List<String> filter) {
        this.filter = filter;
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
        dest.writeLong(this.uid);
        // The uid goes first as a long, then the filter list as a count followed by its strings. A
        // null list is written as -1.
        dest.writeStringList(this.filter);
    }

    protected GetUserInfoRequest(Parcel in) {
        this.uid = in.readLong();
        // createStringArrayList yields null for a null filter list and a new ArrayList otherwise.
        this.filter = in.createStringArrayList();
    }

    public static final Creator<GetUserInfoRequest> CREATOR = new Creator<GetUserInfoRequest>() {
        @Override
        public GetUserInfoRequest createFromParcel(Parcel source) {
            return new GetUserInfoRequest(source);
        }

        @Override
        public GetUserInfoRequest[] newArray(int size) {
            return new GetUserInfoRequest[size];
        }
    };
}
