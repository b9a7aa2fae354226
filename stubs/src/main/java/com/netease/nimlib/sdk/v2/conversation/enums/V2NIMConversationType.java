// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): conversation type.
package com.netease.nimlib.sdk.v2.conversation.enums;

public enum V2NIMConversationType {
    V2NIM_CONVERSATION_TYPE_P2P(1);

    private final int value;
    V2NIMConversationType(int value) { this.value = value; }
    public int getValue() { return value; }

    public static V2NIMConversationType typeOfValue(int value) {
        for (V2NIMConversationType t : values()) if (t.value == value) return t;
        return null;
    }
}
