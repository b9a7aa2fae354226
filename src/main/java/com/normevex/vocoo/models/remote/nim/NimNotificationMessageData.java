/*
 * Wraps one NimNotificationMessage together with an int id and makes the pair Parcelable.
 */
package com.normevex.vocoo.models.remote.nim;

import android.os.Parcel;
import android.os.Parcelable;

public class NimNotificationMessageData implements Parcelable {
    private NimNotificationMessage data;
    private int id;

    public NimNotificationMessageData() {
    }

    public NimNotificationMessage getData() {
        return data;
    }

    public int getId() {
        return id;
    }

    public void setData(NimNotificationMessage data) {
        this.data = data;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before the nested object's own fields, so the
        // reader can locate NimNotificationMessage.CREATOR. A null data is written as a null name
        // and read back as null.
        dest.writeParcelable(this.data, flags);
        dest.writeInt(this.id);
    }

    protected NimNotificationMessageData(Parcel in) {
        // The class loader of NimNotificationMessage resolves the recorded class name. data must
        // be read before id because it was written first.
        this.data = in.readParcelable(NimNotificationMessage.class.getClassLoader());
        this.id = in.readInt();
    }

    public static final Creator<NimNotificationMessageData> CREATOR = new Creator<NimNotificationMessageData>() {
        @Override
        public NimNotificationMessageData createFromParcel(Parcel source) {
            return new NimNotificationMessageData(source);
        }

        @Override
        public NimNotificationMessageData[] newArray(int size) {
            return new NimNotificationMessageData[size];
        }
    };
}
