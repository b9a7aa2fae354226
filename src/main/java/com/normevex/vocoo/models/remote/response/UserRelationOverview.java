/*
 * Four counts for a user's social links: friends, followers, following and visitors, each with a
 * plain getter and setter. They are parcelled as four ints in field order. Because all four share
 * a type, a reader that used a different order would still succeed but return swapped counts.
 */
package com.normevex.vocoo.models.remote.response;

import android.os.Parcel;
import android.os.Parcelable;

public class UserRelationOverview implements Parcelable {
    private int friend_count;      // 朋友数量
    private int follower_count;    // 粉丝数量
    private int following_count;   // 关注数量
    private int visitor_count;     // 访客数量

    public int getFollower_count() {
        return follower_count;
    }

    public int getFollowing_count() {
        return following_count;
    }

    public int getFriend_count() {
        return friend_count;
    }

    public int getVisitor_count() {
        return visitor_count;
    }

    public void setFollower_count(int follower_count) {
        this.follower_count = follower_count;
    }

    public void setFollowing_count(int following_count) {
        this.following_count = following_count;
    }

    public void setFriend_count(int friend_count) {
        this.friend_count = friend_count;
    }

    public void setVisitor_count(int visitor_count) {
        this.visitor_count = visitor_count;
    }

    /**
     * In an instance built by this constructor, every count starts at 0.
     */
    public UserRelationOverview() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is friend, follower, following, visitor, and the Parcel constructor below
        // reads them back in exactly that order.
        dest.writeInt(this.friend_count);
        dest.writeInt(this.follower_count);
        dest.writeInt(this.following_count);
        dest.writeInt(this.visitor_count);
    }

    /**
     * Four readInt calls consume exactly the four ints written above, leaving the Parcel
     * positioned just after this object for any reader that continues.
     */
    protected UserRelationOverview(Parcel in) {
        this.friend_count = in.readInt();
        this.follower_count = in.readInt();
        this.following_count = in.readInt();
        this.visitor_count = in.readInt();
    }

    public static final Parcelable.Creator<UserRelationOverview> CREATOR = new Parcelable.Creator<UserRelationOverview>() {
        @Override
        public UserRelationOverview createFromParcel(Parcel source) {
            return new UserRelationOverview(source);
        }

        @Override
        public UserRelationOverview[] newArray(int size) {
            return new UserRelationOverview[size];
        }
    };
}
