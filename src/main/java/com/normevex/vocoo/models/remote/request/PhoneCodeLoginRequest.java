/*
 * Holds the country, cellphone and code strings, parceled as three strings. There is no
 * no-argument constructor, so every instance built in code starts with all three values passed in.
 */
package com.normevex.vocoo.models.remote.request;

import android.os.Parcel;
import android.os.Parcelable;

public class PhoneCodeLoginRequest implements Parcelable {
    private String country;
    private String cellphone;
    private String code;

    public PhoneCodeLoginRequest(String country, String cellphone, String code) {
        this.country = country;
        this.cellphone = cellphone;
        this.code = code;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getCode() {
        return code;
    }

    public String getCountry() {
        return country;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order country, cellphone, code. All three use writeString, so a null
        // value is written and read back as null.
        dest.writeString(this.country);
        dest.writeString(this.cellphone);
        dest.writeString(this.code);
    }

    /**
     * Reads must follow the write order of country, cellphone, code. Swapping two reads would
     * silently exchange their values, since all three are strings and no type check catches it.
     */
    protected PhoneCodeLoginRequest(Parcel in) {
        this.country = in.readString();
        this.cellphone = in.readString();
        this.code = in.readString();
    }

    public static final Creator<PhoneCodeLoginRequest> CREATOR = new Creator<PhoneCodeLoginRequest>() {
        @Override
        public PhoneCodeLoginRequest createFromParcel(Parcel source) {
            return new PhoneCodeLoginRequest(source);
        }

        @Override
        public PhoneCodeLoginRequest[] newArray(int size) {
            return new PhoneCodeLoginRequest[size];
        }
    };
}
