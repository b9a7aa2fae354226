/*
 * Holds an int application_id and a pass flag, parceled as an int followed by one byte.
 */
package com.normevex.vocoo.models.remote.request;

import android.os.Parcel;
import android.os.Parcelable;

public class GuildPassRequest implements Parcelable {
    private int application_id;
    private boolean pass;

    public GuildPassRequest() {
    }

    public int getApplication_id() {
        return application_id;
    }

    public boolean isPass() {
        return pass;
    }

    public void setApplication_id(int application_id) {
        this.application_id = application_id;
    }

    public void setPass(boolean pass) {
        this.pass = pass;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.application_id);
        // pass is encoded as byte 1 for true and 0 for false, and must stay after application_id
        // to match the reader.
        dest.writeByte(this.pass ? (byte) 1 : (byte) 0);
    }

    protected GuildPassRequest(Parcel in) {
        this.application_id = in.readInt();
        // Any nonzero byte is taken as true.
        this.pass = in.readByte() != 0;
    }

    public static final Creator<GuildPassRequest> CREATOR = new Creator<GuildPassRequest>() {
        @Override
        public GuildPassRequest createFromParcel(Parcel source) {
            return new GuildPassRequest(source);
        }

        @Override
        public GuildPassRequest[] newArray(int size) {
            return new GuildPassRequest[size];
        }
    };
}
