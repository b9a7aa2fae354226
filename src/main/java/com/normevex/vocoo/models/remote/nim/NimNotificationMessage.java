/*
 * Mutable holder for an ext string, the opeNick and operator strings, and two string lists,
 * tarNick and target, parceled field by field. NimNotificationMessageData nests it with
 * writeParcelable, so that wrapper depends on this class keeping its write and read order in step.
 */
package com.normevex.vocoo.models.remote.nim;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NimNotificationMessage implements Parcelable {
    private String ext;
    private String opeNick;
    private List<String> tarNick;
    private String operator;
    private List<String> target;

    public NimNotificationMessage() {
    }

    public String getExt() {
        return ext;
    }

    public String getOpeNick() {
        return opeNick;
    }

    public String getOperator() {
        return operator;
    }

    public List<String> getTarNick() {
        return tarNick;
    }

    public List<String> getTarget() {
        return target;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setOpeNick(String opeNick) {
        this.opeNick = opeNick;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setTarNick(List<String> tarNick) {
        this.tarNick = tarNick;
    }

    public void setTarget(List<String> target) {
        this.target = target;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ext);
        dest.writeString(this.opeNick);
        dest.writeStringList(this.tarNick);
        dest.writeString(this.operator);
        dest.writeStringList(this.target);
    }

    protected NimNotificationMessage(Parcel in) {
        this.ext = in.readString();
        this.opeNick = in.readString();
        // createStringArrayList returns null when a null list was written and a fresh ArrayList
        // otherwise, so the list read back is never the instance passed to setTarNick.
        this.tarNick = in.createStringArrayList();
        this.operator = in.readString();
        this.target = in.createStringArrayList();
    }

    public static final Creator<NimNotificationMessage> CREATOR = new Creator<NimNotificationMessage>() {
        @Override
        public NimNotificationMessage createFromParcel(Parcel source) {
            return new NimNotificationMessage(source);
        }

        @Override
        public NimNotificationMessage[] newArray(int size) {
            return new NimNotificationMessage[size];
        }
    };
}
