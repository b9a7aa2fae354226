/*
 * Holds an answer to an invite, the answering user and whether it was accepted, and flattens both
 * to a Parcel. Unlike declaration order, the flag goes first as a single byte and the user
 * follows. The Parcel constructor reads them in that same order.
 */
package com.normevex.vocoo.models.remote.nim;

import android.os.Parcel;
import android.os.Parcelable;

import com.normevex.vocoo.models.remote.response.ResponseRoomUser;

public class NimCustomMessageInviteResultData implements Parcelable {
    private ResponseRoomUser answer_user;
    private boolean accept;

    public NimCustomMessageInviteResultData() {
    }

    public ResponseRoomUser getAnswer_user() {
        return answer_user;
    }

    public boolean isAccept() {
        return accept;
    }

    public void setAccept(boolean accept) {
        this.accept = accept;
    }

    public void setAnswer_user(ResponseRoomUser answer_user) {
        this.answer_user = answer_user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // True becomes byte 1 and false byte 0; on read, any nonzero byte counts as true.
        dest.writeByte(this.accept ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.answer_user, flags);
    }

    protected NimCustomMessageInviteResultData(Parcel in) {
        this.accept = in.readByte() != 0;
        // Reading the user before the flag would misread the stream, so this order must track
        // writeToParcel.
        this.answer_user = in.readParcelable(ResponseRoomUser.class.getClassLoader());
    }

    public static final Parcelable.Creator<NimCustomMessageInviteResultData> CREATOR = new Parcelable.Creator<NimCustomMessageInviteResultData>() {
        @Override
        public NimCustomMessageInviteResultData createFromParcel(Parcel source) {
            return new NimCustomMessageInviteResultData(source);
        }

        @Override
        public NimCustomMessageInviteResultData[] newArray(int size) {
            return new NimCustomMessageInviteResultData[size];
        }
    };
}
