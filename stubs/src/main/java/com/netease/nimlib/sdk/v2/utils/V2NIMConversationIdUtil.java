// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): conversation ids, "<self account>|<type>|<target id>".
package com.netease.nimlib.sdk.v2.utils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginService;
import com.netease.nimlib.sdk.v2.conversation.enums.V2NIMConversationType;

public final class V2NIMConversationIdUtil {
    private V2NIMConversationIdUtil() {}

    /** Null when nobody is logged in or an argument is missing. */
    public static String conversationId(String targetId, V2NIMConversationType type) {
        String self = NIMClient.getService(V2NIMLoginService.class).getLoginUser();
        if (self == null || targetId == null || targetId.isEmpty() || type == null) return null;
        return self + "|" + type.getValue() + "|" + targetId;
    }

    public static String conversationTargetId(String conversationId) {
        String[] parts = split(conversationId);
        return parts == null ? null : parts[2];
    }

    public static V2NIMConversationType conversationType(String conversationId) {
        String[] parts = split(conversationId);
        if (parts == null) return null;
        try {
            return V2NIMConversationType.typeOfValue(Integer.parseInt(parts[1]));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String[] split(String conversationId) {
        if (conversationId == null) return null;
        String[] parts = conversationId.split("\\|", 3);
        return parts.length == 3 && !parts[2].isEmpty() ? parts : null;
    }
}
