/*
 * Holds a registration profile (avatar, gender, nickname, birthday and an optional signature) and
 * lets Android pass it between components as a Parcelable. writeToParcel and the protected Parcel
 * constructor must handle the same four fields in the same order, because a Parcel is read back by
 * position with no field names. CREATOR calls that constructor when an instance is rebuilt. The
 * signature lives only in memory, so a rebuilt copy always has it null.
 */
package com.normevex.vocoo.models.remote.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 终端用户注册信息
 */
public class RegisterInfoRequest implements Parcelable {
    /**
     * 头像地址
     */
    private String avatar;

    /**
     * 性别
     */
    private int gender;

    /**
     * 昵称
     */
    private String nickname;

    /**
     * 生日
     */
    private String birthday;


    /**
     * 个性签名（不写入 Parcel）
     */
    private String signature;


    /**
     * There is no no-argument constructor, so callers always supply the four parcelled fields;
     * signature stays null here.
     */
    public RegisterInfoRequest(String avatar, int gender, String nickname, String birthday) {
        this.avatar = avatar;
        this.gender = gender;
        this.nickname = nickname;
        this.birthday = birthday;
    }

    /**
     * Same as the four-argument form but also sets signature, which is still not carried through a
     * Parcel.
     */
    public RegisterInfoRequest(String avatar, int gender, String nickname, String birthday, String signature) {
        this.avatar = avatar;
        this.gender = gender;
        this.nickname = nickname;
        this.birthday = birthday;
        this.signature = signature;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getGender() {
        return gender;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSignature() {
        return signature;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    @Override
    public int describeContents() {
        // 0 means the flattened contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: avatar, gender, nickname, birthday. A new field must be
        // written and read at the same position in both places.
        dest.writeString(this.avatar);
        dest.writeInt(this.gender);
        dest.writeString(this.nickname);
        dest.writeString(this.birthday);
    }

    /**
     * Reads in exactly the write order; signature is left null because it was never written.
     */
    protected RegisterInfoRequest(Parcel in) {
        this.avatar = in.readString();
        this.gender = in.readInt();
        this.nickname = in.readString();
        this.birthday = in.readString();
    }

    public static final Parcelable.Creator<RegisterInfoRequest> CREATOR = new Parcelable.Creator<RegisterInfoRequest>() {
        @Override
        public RegisterInfoRequest createFromParcel(Parcel source) {
            return new RegisterInfoRequest(source);
        }

        @Override
        public RegisterInfoRequest[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new RegisterInfoRequest[size];
        }
    };
}
