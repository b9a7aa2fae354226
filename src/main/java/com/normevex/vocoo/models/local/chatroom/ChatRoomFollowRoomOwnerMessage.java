/*
 * A chat room message that carries the room owner's user info, with a listener interface for taps
 * on the owner's avatar and on the follow action. Its display text is always empty, and the owner
 * data is exposed separately through the getter.
 */
package com.normevex.vocoo.models.local.chatroom;

import com.normevex.vocoo.models.remote.response.ResponseRoomUser;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChatRoomFollowRoomOwnerMessage extends BaseChatRoomMessage {

    private @Nullable ResponseRoomUser roomOwnerUserInfo;

    public ChatRoomFollowRoomOwnerMessage(@Nullable ResponseRoomUser roomOwnerInfo) {
        // Passes type code 11 and the current wall-clock time to the base message; the owner info
        // may be null.
        super(11, System.currentTimeMillis());
        this.roomOwnerUserInfo = roomOwnerInfo;
    }

    /**
     * Both callbacks take the owner's id as a primitive long.
     */
    public interface OnRoomOwnerAvatarClickUserListener {

        void roomOwnerAvatarClick(long userId);

        void roomOwnerFollowClick(long userId);

    }

    @Override
    public @NotNull CharSequence getDisplayContent() {
        // Always empty; the owner info lives in roomOwnerUserInfo instead.
        return "";
    }

    public @Nullable ResponseRoomUser getRoomOwnerUserInfo() {
        return roomOwnerUserInfo;
    }

    public void setRoomOwnerUserInfo(@Nullable ResponseRoomUser setRoomOwnerUserInfo) {
        this.roomOwnerUserInfo = setRoomOwnerUserInfo;
    }

}
