/*
 * Wraps the answer to an invite so it can be parcelled between Android components. Its Parcel form
 * holds only the nested answer object, written with writeParcelable and read back with that
 * class's loader, so a null answer round-trips as null.
 */
package com.normevex.vocoo.models.remote.nim;

import android.os.Parcel;
import android.os.Parcelable;

public class NimCustomMessageInviteResult implements Parcelable {
    private NimCustomMessageInviteResultData answer_mic_invitation;

    public NimCustomMessageInviteResult() {
    }

    public NimCustomMessageInviteResultData getAnswer_mic_invitation() {
        return answer_mic_invitation;
    }

    public void setAnswer_mic_invitation(NimCustomMessageInviteResultData answer_mic_invitation) {
        this.answer_mic_invitation = answer_mic_invitation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.answer_mic_invitation, flags);
    }

    /**
     * Uses NimCustomMessageInviteResultData's class loader so readParcelable can find that class's
     * CREATOR when rebuilding the nested object.
     */
    protected NimCustomMessageInviteResult(Parcel in) {
        this.answer_mic_invitation = in.readParcelable(NimCustomMessageInviteResultData.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR to rebuild instances; newArray only returns an array of
     * nulls of the given size.
     */
    public static final Parcelable.Creator<NimCustomMessageInviteResult> CREATOR = new Parcelable.Creator<NimCustomMessageInviteResult>() {
        @Override
        public NimCustomMessageInviteResult createFromParcel(Parcel source) {
            return new NimCustomMessageInviteResult(source);
        }

        @Override
        public NimCustomMessageInviteResult[] newArray(int size) {
            return new NimCustomMessageInviteResult[size];
        }
    };
}
