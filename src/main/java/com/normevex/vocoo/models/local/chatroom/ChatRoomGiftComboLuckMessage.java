/*
 * A chat room message for a lucky combo gift, with a tap listener that receives a multiple. Its
 * display text is built by GiftMessageFormatter from the sender's base user info and the combo
 * gift's send info. Both are pulled from the nested payload with a null check at every level.
 */
package com.normevex.vocoo.models.local.chatroom;

import com.normevex.vocoo.manager.gift.GiftMessageFormatter;
import com.normevex.vocoo.models.remote.nim.NimCustomMessageComboGift;
import com.normevex.vocoo.models.remote.response.UserBasicInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChatRoomGiftComboLuckMessage extends BaseChatRoomMessage {

    private @Nullable NimCustomMessageComboGift roomGift;

    public ChatRoomGiftComboLuckMessage(@Nullable NimCustomMessageComboGift roomGift) {
        // Type code 15 with the current time; the payload may be null.
        super(15, System.currentTimeMillis());
        this.roomGift = roomGift;
    }

    public interface OnLuckClickListener {

        /**
         * The multiple is a boxed Integer and may be null.
         */
        void roomLuckGiftClick(@Nullable Integer multiple);

    }

    @Override
    public @NotNull CharSequence getDisplayContent() {
        UserBasicInfo userInfo = null;
        // The guard walks combo gift, send info, sender and user info in turn; any null along the
        // way keeps userInfo null, so no exception is thrown.
        if (roomGift != null && roomGift.getCombo_gift() != null && roomGift.getCombo_gift().getRoom_send_gift_info() != null
                && roomGift.getCombo_gift().getRoom_send_gift_info().getSender() != null && roomGift.getCombo_gift().getRoom_send_gift_info().getSender().getUser_info() != null) {
            userInfo = roomGift.getCombo_gift().getRoom_send_gift_info().getSender().getUser_info().getUser_base_info();
        }
        // The send-gift info is passed only when both roomGift and its combo gift are present;
        // otherwise null goes to the formatter.
        return GiftMessageFormatter.INSTANCE.formatSendGift(userInfo, roomGift != null && roomGift.getCombo_gift() != null ? roomGift.getCombo_gift().getRoom_send_gift_info() : null);
    }

    public @Nullable NimCustomMessageComboGift getRoomGift() {
        return roomGift;
    }

    public void setRoomGift(@Nullable NimCustomMessageComboGift setRoomGift) {
        this.roomGift = setRoomGift;
    }

}
