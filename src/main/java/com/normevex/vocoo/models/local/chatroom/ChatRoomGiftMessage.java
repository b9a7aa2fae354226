/*
 * A chat room message for a single sent gift, type code 5, which also declares a listener for test
 * playback of normal and lucky gifts. Its display text comes from GiftMessageFormatter using the
 * sender's base user info and the send-gift info under getSend_gift, not under a combo gift.
 */
package com.normevex.vocoo.models.local.chatroom;

import com.normevex.vocoo.manager.gift.GiftMessageFormatter;
import com.normevex.vocoo.models.remote.nim.NimCustomMessageGift;
import com.normevex.vocoo.models.remote.response.UserBasicInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChatRoomGiftMessage extends BaseChatRoomMessage {

    /**
     * Both test callbacks accept a nullable gift payload.
     */
    public interface OnTestItemGiftClickListener {

        void onTestGiftPlay(@Nullable NimCustomMessageGift nimCustomMessageGift);

        void onTestLuckGiftPlay(@Nullable NimCustomMessageGift nimCustomMessageGift);
    }

    private @Nullable NimCustomMessageGift roomGift;

    public ChatRoomGiftMessage(@Nullable NimCustomMessageGift roomGift) {
        // Type code 5 with the current time; roomGift may be null.
        super(5, System.currentTimeMillis());
        this.roomGift = roomGift;
    }

    @Override
    public @NotNull CharSequence getDisplayContent() {
        UserBasicInfo userInfo = null;
        // Reads through getSend_gift, checking each level for null, so a missing send gift, send
        // info, sender or user info leaves userInfo null rather than throwing.
        if (roomGift != null && roomGift.getSend_gift() != null && roomGift.getSend_gift().getRoom_send_gift_info() != null
                && roomGift.getSend_gift().getRoom_send_gift_info().getSender() != null && roomGift.getSend_gift().getRoom_send_gift_info().getSender().getUser_info() != null) {
            userInfo = roomGift.getSend_gift().getRoom_send_gift_info().getSender().getUser_info().getUser_base_info();
        }
        // The send info is passed only when roomGift and its send gift exist, and null otherwise,
        // so the formatter must accept null for both arguments.
        return GiftMessageFormatter.INSTANCE.formatSendGift(userInfo, roomGift != null && roomGift.getSend_gift() != null ? roomGift.getSend_gift().getRoom_send_gift_info() : null);
    }

    public @Nullable NimCustomMessageGift getRoomGift() {
        return roomGift;
    }

    public void setRoomGift(@Nullable NimCustomMessageGift setRoomGift) {
        this.roomGift = setRoomGift;
    }

}
