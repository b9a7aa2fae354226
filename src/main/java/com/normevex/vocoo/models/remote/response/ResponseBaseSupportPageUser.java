/*
 * Carries one page of users together with the total, page and limit values reported alongside it,
 * and moves them through a parcel as three ints followed by a typed list of UserBasicInfo. The
 * protected constructor reads the same four values in the same order and rebuilds the list with
 * UserBasicInfo.CREATOR.
 */
package com.normevex.vocoo.models.remote.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ResponseBaseSupportPageUser implements Parcelable {
    /**
     * Values are stored exactly as given; nothing here checks that the list holds at most limit
     * entries or that page and limit agree with total.
     */
    private int total;
    private int page;
    private int limit;
    private List<UserBasicInfo> list;

    public int getLimit() {
        return limit;
    }

    public List<UserBasicInfo> getList() {
        return list;
    }

    public int getPage() {
        return page;
    }

    public int getTotal() {
        return total;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setList(List<UserBasicInfo> list) {
        this.list = list;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ResponseBaseSupportPageUser() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.total);
        dest.writeInt(this.page);
        dest.writeInt(this.limit);
        // A null list is written as a null marker and comes back null, not as an empty list.
        dest.writeTypedList(this.list);
    }

    protected ResponseBaseSupportPageUser(Parcel in) {
        this.total = in.readInt();
        this.page = in.readInt();
        this.limit = in.readInt();
        this.list = in.createTypedArrayList(UserBasicInfo.CREATOR);
    }

    public static final Creator<ResponseBaseSupportPageUser> CREATOR = new Creator<ResponseBaseSupportPageUser>() {
        @Override
        public ResponseBaseSupportPageUser createFromParcel(Parcel source) {
            return new ResponseBaseSupportPageUser(source);
        }

        @Override
        public ResponseBaseSupportPageUser[] newArray(int size) {
            return new ResponseBaseSupportPageUser[size];
        }
    };
}
