// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): v1 session type.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    None(-1), P2P(0);

    private final int value;
    SessionTypeEnum(int value) { this.value = value; }
    public int getValue() { return value; }

    public static SessionTypeEnum typeOfValue(int value) {
        for (SessionTypeEnum t : values()) if (t.value == value) return t;
        return None;
    }
}
