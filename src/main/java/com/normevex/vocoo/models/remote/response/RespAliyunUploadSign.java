/*
 * Holds the upload settings for a storage bucket: bucket, base path, endpoint, a key id, a key
 * secret and a security token, plus an expire value. It passes them between components as a
 * Parcelable, with six strings written in declaration order followed by one long, and the parcel
 * constructor reads them back in that same order.
 */
package com.normevex.vocoo.models.remote.response;

import android.os.Parcel;
import android.os.Parcelable;

public class RespAliyunUploadSign implements Parcelable {
    private String bucket;
    private String base_path;
    private String endpoint;
    private String access_key_id;
    private String access_key_secret;
    private String security_token;
    /**
     * Stored and parceled as given; nothing in this class compares it with the current time, so
     * any expiry check has to be done by the caller.
     */
    private long expire;

    public String getAccess_key_id() {
        return access_key_id;
    }

    public String getAccess_key_secret() {
        return access_key_secret;
    }

    public String getBase_path() {
        return base_path;
    }

    public String getBucket() {
        return bucket;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public long getExpire() {
        return expire;
    }

    public String getSecurity_token() {
        return security_token;
    }

    public void setAccess_key_id(String access_key_id) {
        this.access_key_id = access_key_id;
    }

    public void setAccess_key_secret(String access_key_secret) {
        this.access_key_secret = access_key_secret;
    }

    public void setBase_path(String base_path) {
        this.base_path = base_path;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public void setSecurity_token(String security_token) {
        this.security_token = security_token;
    }

    public RespAliyunUploadSign() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel keeps no field names, only order, so adding, removing or reordering a write here
        // needs the same change in the parcel constructor, or each later string lands in the wrong
        // field.
        dest.writeString(this.bucket);
        dest.writeString(this.base_path);
        dest.writeString(this.endpoint);
        dest.writeString(this.access_key_id);
        dest.writeString(this.access_key_secret);
        dest.writeString(this.security_token);
        dest.writeLong(this.expire);
    }

    /**
     * Mirrors writeToParcel step for step; a null string written there comes back as null here.
     */
    protected RespAliyunUploadSign(Parcel in) {
        this.bucket = in.readString();
        this.base_path = in.readString();
        this.endpoint = in.readString();
        this.access_key_id = in.readString();
        this.access_key_secret = in.readString();
        this.security_token = in.readString();
        this.expire = in.readLong();
    }

    public static final Creator<RespAliyunUploadSign> CREATOR = new Creator<RespAliyunUploadSign>() {
        @Override
        public RespAliyunUploadSign createFromParcel(Parcel source) {
            return new RespAliyunUploadSign(source);
        }

        @Override
        public RespAliyunUploadSign[] newArray(int size) {
            return new RespAliyunUploadSign[size];
        }
    };
}
