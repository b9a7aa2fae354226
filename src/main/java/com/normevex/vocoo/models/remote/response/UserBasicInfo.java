/*
 * A user's basic profile: uid, nickname, signature, avatar, gender, birthday, area id, country
 * name, a nullable country-change flag, status and online status, plus a deregistered flag and an
 * age. Beyond getters and setters the class only holds data. Parcelling covers eleven of these
 * fields, written in a fixed order that the Parcel constructor mirrors line for line. Any field
 * left out of writeToParcel keeps its Java default in a copy rebuilt from a Parcel.
 */
package com.normevex.vocoo.models.remote.response;

import android.os.Parcel;
import android.os.Parcelable;

public class UserBasicInfo implements Parcelable {
    private long uid;
    private String nickname;
    private String signature;
    private String avatar;
    private int gender;
    private String birthday;
    private int big_area_id;
    private String country_name;
    /**
     * writeValue and readValue keep a null here as null across a Parcel, which a primitive boolean
     * could not.
     */
    private Boolean can_change_country;  // 允许为 null
    private int status;
    private int online_status;

    public String getAvatar() {
        return avatar;
    }

    public int getBig_area_id() {
        return big_area_id;
    }

    public String getBirthday() {
        return birthday;
    }

    public Boolean getCan_change_country() {
        return can_change_country;
    }

    public String getCountry_name() {
        return country_name;
    }

    public int getGender() {
        return gender;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOnline_status() {
        return online_status;
    }

    public String getSignature() {
        return signature;
    }

    public int getStatus() {
        return status;
    }

    public long getUid() {
        return uid;
    }

    /**
     * The field it returns is declared further down, after the setters; its placement in the class
     * body does not matter to Java.
     */
    public boolean isIs_deregistered() {
        return is_deregistered;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBig_area_id(int big_area_id) {
        this.big_area_id = big_area_id;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCan_change_country(Boolean can_change_country) {
        this.can_change_country = can_change_country;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIs_deregistered(boolean is_deregistered) {
        this.is_deregistered = is_deregistered;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOnline_status(int online_status) {
        this.online_status = online_status;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    private boolean is_deregistered;  // 是否已注销

    /**
     * Age in years as the server computed it from the birthday. Like is_deregistered it is not
     * parcelled.
     */
    private int age;

    public int getAge() {
        return age;
    }

    /**
     * Every field starts at its Java default, so numbers are 0, strings and the Boolean are null,
     * and is_deregistered is false.
     */
    public UserBasicInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is a long uid, three strings, an int, a string, an int, a string, a nullable
        // Boolean and two ints. The constructor must read with the same types and order, because a
        // Parcel has no field names and any mismatch shifts every later read.
        dest.writeLong(this.uid);
        dest.writeString(this.nickname);
        dest.writeString(this.signature);
        dest.writeString(this.avatar);
        dest.writeInt(this.gender);
        dest.writeString(this.birthday);
        dest.writeInt(this.big_area_id);
        dest.writeString(this.country_name);
        dest.writeValue(this.can_change_country);
        dest.writeInt(this.status);
        dest.writeInt(this.online_status);
    }

    protected UserBasicInfo(Parcel in) {
        this.uid = in.readLong();
        this.nickname = in.readString();
        this.signature = in.readString();
        this.avatar = in.readString();
        this.gender = in.readInt();
        this.birthday = in.readString();
        this.big_area_id = in.readInt();
        this.country_name = in.readString();
        // The cast relies on the writeValue call above having written a Boolean or null.
        this.can_change_country = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.status = in.readInt();
        this.online_status = in.readInt();
    }

    public static final Parcelable.Creator<UserBasicInfo> CREATOR = new Parcelable.Creator<UserBasicInfo>() {
        @Override
        public UserBasicInfo createFromParcel(Parcel source) {
            return new UserBasicInfo(source);
        }

        @Override
        public UserBasicInfo[] newArray(int size) {
            return new UserBasicInfo[size];
        }
    };
}
