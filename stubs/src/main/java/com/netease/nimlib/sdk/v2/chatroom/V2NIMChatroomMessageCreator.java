// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): chat-room message creator.
package com.netease.nimlib.sdk.v2.chatroom;

import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomMessage;
import com.netease.nimlib.sdk.v2.message.attachment.V2NIMMessageAttachment;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageSendingState;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType;

import java.util.UUID;

public final class V2NIMChatroomMessageCreator {
    private V2NIMChatroomMessageCreator() {}

    public static V2NIMChatroomMessage createTextMessage(String text) {
        V2NIMChatroomMessage m = create(V2NIMMessageType.V2NIM_MESSAGE_TYPE_TEXT);
        m.setText(text);
        return m;
    }

    /** rawAttachment is the app's signalling text (JSON), kept as the attachment's raw. */
    public static V2NIMChatroomMessage createCustomMessage(String rawAttachment) {
        V2NIMChatroomMessage m = create(V2NIMMessageType.V2NIM_MESSAGE_TYPE_CUSTOM);
        V2NIMMessageAttachment a = new V2NIMMessageAttachment();
        a.setRaw(rawAttachment);
        m.setAttachment(a);
        return m;
    }

    private static V2NIMChatroomMessage create(V2NIMMessageType type) {
        V2NIMChatroomMessage m = new V2NIMChatroomMessage();
        m.setMessageClientId(UUID.randomUUID().toString());
        m.setMessageType(type);
        m.setSendingState(V2NIMMessageSendingState.V2NIM_MESSAGE_SENDING_STATE_UNKNOWN);
        return m;
    }
}
