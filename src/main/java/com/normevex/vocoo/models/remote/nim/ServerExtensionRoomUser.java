/*
 * Groups one ResponseRoomUser with a list of ServerExtensionAtUser entries, and is the payload
 * held by NimSendMessageServerExtension. Parceling writes room_user before at_users even though
 * the fields are declared in the other order, and the Parcel constructor follows the written
 * order.
 */
package com.normevex.vocoo.models.remote.nim;

import android.os.Parcel;
import android.os.Parcelable;

import com.normevex.vocoo.models.remote.response.ResponseRoomUser;

import java.util.List;

public class ServerExtensionRoomUser implements Parcelable {
    private List<ServerExtensionAtUser> at_users;
    private ResponseRoomUser room_user;

    public ServerExtensionRoomUser() {
    }

    public List<ServerExtensionAtUser> getAt_users() {
        return at_users;
    }

    public ResponseRoomUser getRoom_user() {
        return room_user;
    }

    public void setAt_users(List<ServerExtensionAtUser> at_users) {
        this.at_users = at_users;
    }

    public void setRoom_user(ResponseRoomUser room_user) {
        this.room_user = room_user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // room_user goes first, with its class name. This order, not the field declaration order,
        // is what the constructor must follow.
        dest.writeParcelable(this.room_user, flags);
        dest.writeTypedList(this.at_users);
    }

    protected ServerExtensionRoomUser(Parcel in) {
        this.room_user = in.readParcelable(ResponseRoomUser.class.getClassLoader());
        // Rebuilt through ServerExtensionAtUser.CREATOR. A null list comes back as null, and an
        // empty one as an empty list.
        this.at_users = in.createTypedArrayList(ServerExtensionAtUser.CREATOR);
    }

    public static final Creator<ServerExtensionRoomUser> CREATOR = new Creator<ServerExtensionRoomUser>() {
        @Override
        public ServerExtensionRoomUser createFromParcel(Parcel source) {
            return new ServerExtensionRoomUser(source);
        }

        @Override
        public ServerExtensionRoomUser[] newArray(int size) {
            return new ServerExtensionRoomUser[size];
        }
    };
}
