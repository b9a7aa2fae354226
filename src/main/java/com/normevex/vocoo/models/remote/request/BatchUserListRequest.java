/*
 * Holds a list of Long uids and parcels it through the untyped writeList and readList calls.
 */
package com.normevex.vocoo.models.remote.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BatchUserListRequest implements Parcelable {
    private List<Long> uid_list;

    public BatchUserListRequest() {
    }

    public List<Long> getUid_list() {
        return uid_list;
    }

    public void setUid_list(List<Long> uid_list) {
        this.uid_list = uid_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes the count, then each element through writeValue, which prefixes each
        // Long with a type tag.
        dest.writeList(this.uid_list);
    }

    protected BatchUserListRequest(Parcel in) {
        this.uid_list = new ArrayList<Long>();
        // readList appends into the list created just above, so the result is never null: a list
        // written as null comes back empty. Long's class loader is passed to resolve the elements.
        in.readList(this.uid_list, Long.class.getClassLoader());
    }

    public static final Creator<BatchUserListRequest> CREATOR = new Creator<BatchUserListRequest>() {
        @Override
        public BatchUserListRequest createFromParcel(Parcel source) {
            return new BatchUserListRequest(source);
        }

        @Override
        public BatchUserListRequest[] newArray(int size) {
            return new BatchUserListRequest[size];
        }
    };
}
