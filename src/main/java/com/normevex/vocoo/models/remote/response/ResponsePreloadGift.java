/*
 * Pairs an int gid with a url string and parcels both, the int first; getGift_effects derives a
 * resolved url from the stored one each time it is called.
 */
package com.normevex.vocoo.models.remote.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.normevex.vocoo.utils.ImageHelper;

public class ResponsePreloadGift implements Parcelable {
    private int gid;
    private String url;

    public int getGid() {
        return gid;
    }

    /**
     * This is not a stored field: each call passes the raw url and true to
     * ImageHelper.INSTANCE.resolveUrl and returns the result, so the resolved value is neither
     * cached nor parceled, and only the raw url is written to the parcel.
     */
    public String getGift_effects() {
        return ImageHelper.INSTANCE.resolveUrl(url,true);
    }

    public String getUrl() {
        return url;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ResponsePreloadGift() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.gid);
        dest.writeString(this.url);
    }

    protected ResponsePreloadGift(Parcel in) {
        this.gid = in.readInt();
        this.url = in.readString();
    }

    public static final Creator<ResponsePreloadGift> CREATOR = new Creator<ResponsePreloadGift>() {
        @Override
        public ResponsePreloadGift createFromParcel(Parcel source) {
            return new ResponsePreloadGift(source);
        }

        @Override
        public ResponsePreloadGift[] newArray(int size) {
            return new ResponsePreloadGift[size];
        }
    };
}
