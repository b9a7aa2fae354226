/*
 * Holds the areaCode, phone and type strings plus an int channel, with Parcelable support. There
 * is no no-argument constructor, so callers must supply the three strings, and the four-argument
 * form also sets channel.
 */
package com.normevex.vocoo.models.remote.request;

import android.os.Parcel;
import android.os.Parcelable;

public class GetVerificationCodeRequest implements Parcelable {
    private String areaCode;
    private String phone;
    private String type;
    /**
     * Defaults to 0, so the three-argument constructor leaves channel at 0. The Parcel constructor
     * overwrites it with the value read.
     */
    private int channel=0;

    /**
     * Leaves channel at its initializer value, so new GetVerificationCodeRequest(a, p,
     * t).getChannel() returns 0.
     */
    public GetVerificationCodeRequest(String areaCode, String phone, String type) {
        this.areaCode = areaCode;
        this.phone = phone;
        this.type = type;
    }

    /**
     * Sets all four fields. Passing 0 as channel gives the same state as the three-argument
     * constructor.
     */
    public GetVerificationCodeRequest(String areaCode, String phone, String type, int channel) {
        this.areaCode = areaCode;
        this.phone = phone;
        this.type = type;
        this.channel = channel;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public int getChannel() {
        return channel;
    }

    public String getPhone() {
        return phone;
    }

    public String getType() {
        return type;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes areaCode, then phone, then type, then channel.
        dest.writeString(this.areaCode);
        dest.writeString(this.phone);
        dest.writeString(this.type);
        // channel is written even when it still holds the default 0, which keeps the layout fixed
        // for the reader.
        dest.writeInt(this.channel);
    }

    /**
     * Reads areaCode, then phone, then type, then channel, matching writeToParcel.
     */
    protected GetVerificationCodeRequest(Parcel in) {
        this.areaCode = in.readString();
        this.phone = in.readString();
        this.type = in.readString();
        this.channel = in.readInt();
    }

    public static final Creator<GetVerificationCodeRequest> CREATOR = new Creator<GetVerificationCodeRequest>() {
        @Override
        public GetVerificationCodeRequest createFromParcel(Parcel source) {
            return new GetVerificationCodeRequest(source);
        }

        @Override
        public GetVerificationCodeRequest[] newArray(int size) {
            return new GetVerificationCodeRequest[size];
        }
    };
}
