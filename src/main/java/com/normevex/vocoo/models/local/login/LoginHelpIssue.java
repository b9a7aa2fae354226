/*
 * Holds a help issue as a numeric id plus its text, and lets Android pass it between components as
 * a Parcel. writeToParcel puts the int first and then the string. The Parcel constructor used by
 * CREATOR and readFromParcel both read them back in that same order.
 */
package com.normevex.vocoo.models.local.login;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginHelpIssue implements Parcelable {
    private int isSueId;
    private String isSueStr;

    public LoginHelpIssue() {
    }

    public int getIsSueId() {
        return isSueId;
    }

    public String getIsSueStr() {
        return isSueStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Refills an existing instance from a Parcel. It must read the int before the string to match
     * writeToParcel, or both fields come back wrong.
     */
    public void readFromParcel(Parcel source) {
        this.isSueId = source.readInt();
        this.isSueStr = source.readString();
    }

    public void setIsSueId(int isSueId) {
        this.isSueId = isSueId;
    }

    public void setIsSueStr(String isSueStr) {
        this.isSueStr = isSueStr;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.isSueId);
        dest.writeString(this.isSueStr);
    }

    protected LoginHelpIssue(Parcel in) {
        this.isSueId = in.readInt();
        this.isSueStr = in.readString();
    }

    public static final Parcelable.Creator<LoginHelpIssue> CREATOR = new Parcelable.Creator<LoginHelpIssue>() {
        @Override
        public LoginHelpIssue createFromParcel(Parcel source) {
            return new LoginHelpIssue(source);
        }

        @Override
        public LoginHelpIssue[] newArray(int size) {
            return new LoginHelpIssue[size];
        }
    };
}
