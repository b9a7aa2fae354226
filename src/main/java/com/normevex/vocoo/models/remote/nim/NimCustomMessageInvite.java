/*
 * Wraps one invite data object so Gson can fill it from a JSON message and Android can pass it as
 * a Parcel. The Parcel form is only the nested object, so that object's own writeToParcel and
 * Parcel constructor decide the byte layout.
 */
package com.normevex.vocoo.models.remote.nim;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NimCustomMessageInvite implements Parcelable {
    /**
     * Gson reads this field from either mic_invitation or auto_invite_join_mic but writes it back
     * only as mic_invitation. If both keys appear, the later one wins.
     */
    @SerializedName(value = "mic_invitation",alternate = "auto_invite_join_mic")
    private NimCustomMessageInviteData mic_invitation;

    public NimCustomMessageInvite() {
    }

    public NimCustomMessageInviteData getMic_invitation() {
        return mic_invitation;
    }

    public void setMic_invitation(NimCustomMessageInviteData mic_invitation) {
        this.mic_invitation = mic_invitation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mic_invitation, flags);
    }

    protected NimCustomMessageInvite(Parcel in) {
        this.mic_invitation = in.readParcelable(NimCustomMessageInviteData.class.getClassLoader());
    }

    public static final Parcelable.Creator<NimCustomMessageInvite> CREATOR = new Parcelable.Creator<NimCustomMessageInvite>() {
        @Override
        public NimCustomMessageInvite createFromParcel(Parcel source) {
            return new NimCustomMessageInvite(source);
        }

        @Override
        public NimCustomMessageInvite[] newArray(int size) {
            return new NimCustomMessageInvite[size];
        }
    };
}
