/*
 * Holds what is needed to enter a room: a numeric room id, plus a room id and a token for RTC and
 * another pair for IM. Each value has a plain getter and setter, and nothing is checked or
 * derived. The values are parcelled as one long followed by four strings, and the Parcel
 * constructor mirrors that order.
 */
package com.normevex.vocoo.models.remote.response;

import android.os.Parcel;
import android.os.Parcelable;

public class ResponseRoomRtc implements Parcelable {
    /**
     * Stays 0 until setRid is called, and 0 is also what a fresh instance writes to a Parcel.
     */
    private long rid = 0L;//房间id
    private String rtc_rid;//rtc房间id
    private String im_rid;//IM房间id
    private String rtc_token;//rtc token
    private String im_token;//IM token

    public String getIm_rid() {
        return im_rid;
    }

    public String getIm_token() {
        return im_token;
    }

    public long getRid() {
        return rid;
    }

    public String getRtc_rid() {
        return rtc_rid;
    }

    public String getRtc_token() {
        return rtc_token;
    }

    public void setIm_rid(String im_rid) {
        this.im_rid = im_rid;
    }

    public void setIm_token(String im_token) {
        this.im_token = im_token;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public void setRtc_rid(String rtc_rid) {
        this.rtc_rid = rtc_rid;
    }

    public void setRtc_token(String rtc_token) {
        this.rtc_token = rtc_token;
    }

    public ResponseRoomRtc() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.rid);
        // All four values after the long are strings. If the writer and reader disagreed on their
        // order, no error would be raised; the ids and tokens would simply land in the wrong
        // fields.
        dest.writeString(this.rtc_rid);
        dest.writeString(this.im_rid);
        dest.writeString(this.rtc_token);
        dest.writeString(this.im_token);
    }

    protected ResponseRoomRtc(Parcel in) {
        this.rid = in.readLong();
        this.rtc_rid = in.readString();
        this.im_rid = in.readString();
        this.rtc_token = in.readString();
        this.im_token = in.readString();
    }

    public static final Parcelable.Creator<ResponseRoomRtc> CREATOR = new Parcelable.Creator<ResponseRoomRtc>() {
        @Override
        public ResponseRoomRtc createFromParcel(Parcel source) {
            return new ResponseRoomRtc(source);
        }

        @Override
        public ResponseRoomRtc[] newArray(int size) {
            return new ResponseRoomRtc[size];
        }
    };
}
