/*
 * Parcelable wrapper holding a single ServerExtensionRoomUser in its data field.
 */
package com.normevex.vocoo.models.remote.nim;

import android.os.Parcel;
import android.os.Parcelable;

public class NimSendMessageServerExtension implements Parcelable {
    private ServerExtensionRoomUser data;

    public NimSendMessageServerExtension() {
    }

    public ServerExtensionRoomUser getData() {
        return data;
    }

    public void setData(ServerExtensionRoomUser data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested object is written together with its class name, so reading depends on
        // ServerExtensionRoomUser keeping its CREATOR. A null data is written and read back as
        // null.
        dest.writeParcelable(this.data, flags);
    }

    protected NimSendMessageServerExtension(Parcel in) {
        // ServerExtensionRoomUser's class loader is used to resolve the class name written by
        // writeParcelable.
        this.data = in.readParcelable(ServerExtensionRoomUser.class.getClassLoader());
    }

    public static final Creator<NimSendMessageServerExtension> CREATOR = new Creator<NimSendMessageServerExtension>() {
        @Override
        public NimSendMessageServerExtension createFromParcel(Parcel source) {
            return new NimSendMessageServerExtension(source);
        }

        @Override
        public NimSendMessageServerExtension[] newArray(int size) {
            return new NimSendMessageServerExtension[size];
        }
    };
}
