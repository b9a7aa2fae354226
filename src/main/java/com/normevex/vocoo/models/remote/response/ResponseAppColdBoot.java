/*
 * Holds the startup settings delivered by a cold-boot response: two domains, three system account
 * ids, a Zego app id, two feature switches, a message price, two web links and a list of system
 * accounts with avatars. Instances come either from the no-argument constructor, which keeps the
 * field-initializer defaults until setters replace them, or from the parcel constructor, which
 * overwrites every field. writeToParcel and that constructor share one fixed field order, and the
 * nested SystemAccountUid type parcels its own two strings so the list can travel as a typed list.
 */
package com.normevex.vocoo.models.remote.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ResponseAppColdBoot implements Parcelable {
    private String image_domain;
    private String api_domain;

    /**
     * These defaults hold until a setter replaces them. The parcel constructor replaces all three
     * with the written values, even when the written value is null.
     */
    private String im_system_notify_uid = "10000000";//系统通知账号uid
    private String customer_service_uid = "10000002";//客服号uid
    private String activity_notify_uid = "10000003";//活动通知号uid

    /**
     * This is a primitive long, so it reads 0 until it is set.
     */
    private long zego_app_id;//即构account
    /**
     * Both booleans cross the parcel as one byte each, 1 for true and 0 for false; on read, any
     * non-zero byte counts as true.
     */
    private boolean use_app_camera = false;//是否使用应用相机 默认不使用
    private boolean isCancelAutoSizeAdapt = true;//是否禁用自动适配

    /**
     * The default of 10 applies only until a setter or the parcel constructor assigns a value, and
     * a parceled copy carries whatever was set, including 0.
     */
    private int private_msg_price = 10;//收费消息价格
    private String rank_rule_h5_link;
    private String help_center;//帮助中心

    /**
     * Null unless set. writeTypedList writes null as a marker that createTypedArrayList turns back
     * into null, so null and an empty list stay distinct across a parcel.
     */
    private List<SystemAccountUid> system_account_uid_list;//系统账号

    public String getActivity_notify_uid() {
        return activity_notify_uid;
    }

    public String getApi_domain() {
        return api_domain;
    }

    public String getCustomer_service_uid() {
        return customer_service_uid;
    }

    public String getHelp_center() {
        return help_center;
    }

    public String getIm_system_notify_uid() {
        return im_system_notify_uid;
    }

    public String getImage_domain() {
        return image_domain;
    }

    public int getPrivate_msg_price() {
        return private_msg_price;
    }

    public String getRank_rule_h5_link() {
        return rank_rule_h5_link;
    }

    public List<SystemAccountUid> getSystem_account_uid_list() {
        return system_account_uid_list;
    }

    public long getZego_app_id() {
        return zego_app_id;
    }

    public boolean isCancelAutoSizeAdapt() {
        return isCancelAutoSizeAdapt;
    }

    public boolean isUse_app_camera() {
        return use_app_camera;
    }

    public void setActivity_notify_uid(String activity_notify_uid) {
        this.activity_notify_uid = activity_notify_uid;
    }

    public void setApi_domain(String api_domain) {
        this.api_domain = api_domain;
    }

    public void setCancelAutoSizeAdapt(boolean cancelAutoSizeAdapt) {
        isCancelAutoSizeAdapt = cancelAutoSizeAdapt;
    }

    public void setCustomer_service_uid(String customer_service_uid) {
        this.customer_service_uid = customer_service_uid;
    }

    public void setHelp_center(String help_center) {
        this.help_center = help_center;
    }

    public void setIm_system_notify_uid(String im_system_notify_uid) {
        this.im_system_notify_uid = im_system_notify_uid;
    }

    public void setImage_domain(String image_domain) {
        this.image_domain = image_domain;
    }

    public void setPrivate_msg_price(int private_msg_price) {
        this.private_msg_price = private_msg_price;
    }

    public void setRank_rule_h5_link(String rank_rule_h5_link) {
        this.rank_rule_h5_link = rank_rule_h5_link;
    }

    public void setSystem_account_uid_list(List<SystemAccountUid> system_account_uid_list) {
        this.system_account_uid_list = system_account_uid_list;
    }

    public void setUse_app_camera(boolean use_app_camera) {
        this.use_app_camera = use_app_camera;
    }

    public void setZego_app_id(long zego_app_id) {
        this.zego_app_id = zego_app_id;
    }

    public ResponseAppColdBoot() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every field crosses the parcel: api domain, image domain, system notify uid, zego app id,
     * the system account list, then customer service uid, activity notify uid, the camera and
     * adapt switches, private message price, rank rule link and help center.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.api_domain);
        dest.writeString(this.image_domain);
        dest.writeString(this.im_system_notify_uid);
        dest.writeLong(this.zego_app_id);
        // The list sits mid-sequence, between the Zego id and the customer service uid, and the
        // constructor reads it at the same position using SystemAccountUid.CREATOR.
        dest.writeTypedList(this.system_account_uid_list);
        dest.writeString(this.customer_service_uid);
        dest.writeString(this.activity_notify_uid);
        dest.writeByte(this.use_app_camera ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCancelAutoSizeAdapt ? (byte) 1 : (byte) 0);
        dest.writeInt(this.private_msg_price);
        dest.writeString(this.rank_rule_h5_link);
        dest.writeString(this.help_center);
    }

    /**
     * Field initializers run before this body, so the defaults above are first assigned and then
     * overwritten by the values read from the parcel.
     */
    protected ResponseAppColdBoot(Parcel in) {
        this.api_domain = in.readString();
        this.image_domain = in.readString();
        this.im_system_notify_uid = in.readString();
        this.zego_app_id = in.readLong();
        this.system_account_uid_list = in.createTypedArrayList(SystemAccountUid.CREATOR);
        this.customer_service_uid = in.readString();
        this.activity_notify_uid = in.readString();
        this.use_app_camera = in.readByte() != 0;
        this.isCancelAutoSizeAdapt = in.readByte() != 0;
        this.private_msg_price = in.readInt();
        this.rank_rule_h5_link = in.readString();
        this.help_center = in.readString();
    }

    public static final Creator<ResponseAppColdBoot> CREATOR = new Creator<ResponseAppColdBoot>() {
        @Override
        public ResponseAppColdBoot createFromParcel(Parcel source) {
            return new ResponseAppColdBoot(source);
        }

        @Override
        public ResponseAppColdBoot[] newArray(int size) {
            return new ResponseAppColdBoot[size];
        }
    };

    /**
     * Describes one system account as a uid string plus an avatar string. It is Parcelable so the
     * outer class can write the list with writeTypedList and rebuild it with createTypedArrayList.
     */
    public static class SystemAccountUid implements Parcelable {
        private String uid;
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public String getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public SystemAccountUid() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The uid goes before the avatar, matching the read order in the constructor below;
            // both are strings, so a swap would not fail but would exchange the two values.
            dest.writeString(this.uid);
            dest.writeString(this.avatar);
        }

        protected SystemAccountUid(Parcel in) {
            this.uid = in.readString();
            this.avatar = in.readString();
        }

        public static final Creator<SystemAccountUid> CREATOR = new Creator<SystemAccountUid>() {
            @Override
            public SystemAccountUid createFromParcel(Parcel source) {
                return new SystemAccountUid(source);
            }

            @Override
            public SystemAccountUid[] newArray(int size) {
                return new SystemAccountUid[size];
            }
        };
    }
}
