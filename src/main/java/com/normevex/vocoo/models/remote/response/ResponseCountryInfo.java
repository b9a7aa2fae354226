/*
 * Holds four strings for one country, en, cn, ar and code, and copies all four through a parcel in
 * that order, with CREATOR rebuilding instances such as the elements of ResponseCountryArea's
 * typed lists.
 */
package com.normevex.vocoo.models.remote.response;

import android.os.Parcel;
import android.os.Parcelable;

public class ResponseCountryInfo implements Parcelable {
    /**
     * ResponseCountryArea.toContactModels reads only en and code; cn and ar are stored and
     * parceled but not used there.
     */
    private String en;
    private String cn;
    private String ar;
    private String code;

    public String getAr() {
        return ar;
    }

    public String getCn() {
        return cn;
    }

    public String getCode() {
        return code;
    }

    public String getEn() {
        return en;
    }

    public void setAr(String ar) {
        this.ar = ar;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public ResponseCountryInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire order, and the constructor reads en, cn, ar and code in the
        // same sequence; because all four are strings, a mismatch would not fail but would put
        // values in the wrong fields.
        dest.writeString(this.en);
        dest.writeString(this.cn);
        dest.writeString(this.ar);
        dest.writeString(this.code);
    }

    protected ResponseCountryInfo(Parcel in) {
        this.en = in.readString();
        this.cn = in.readString();
        this.ar = in.readString();
        this.code = in.readString();
    }

    public static final Creator<ResponseCountryInfo> CREATOR = new Creator<ResponseCountryInfo>() {
        @Override
        public ResponseCountryInfo createFromParcel(Parcel source) {
            return new ResponseCountryInfo(source);
        }

        @Override
        public ResponseCountryInfo[] newArray(int size) {
            return new ResponseCountryInfo[size];
        }
    };
}
