/*
 * Holds one mentioned user's uid and display name so the pair can travel between Android
 * components as a Parcelable. writeToParcel writes the id and then the name, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.normevex.vocoo.models.remote.nim;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One mentioned user in a chat-room message's server extension ("at_users"): uid and the name
 * shown after "@".
 */
public class ServerExtensionAtUser implements Parcelable {
    private long id;
    private String name;

    public ServerExtensionAtUser(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. Changing the order on only one side
     * would make the long and the string misread each other's bytes.
     */
    protected ServerExtensionAtUser(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
    }

    public static final Creator<ServerExtensionAtUser> CREATOR = new Creator<ServerExtensionAtUser>() {
        @Override
        public ServerExtensionAtUser createFromParcel(Parcel source) {
            return new ServerExtensionAtUser(source);
        }

        @Override
        public ServerExtensionAtUser[] newArray(int size) {
            return new ServerExtensionAtUser[size];
        }
    };
}
