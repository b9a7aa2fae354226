// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): message type.
package com.netease.nimlib.sdk.v2.message.enums;

public enum V2NIMMessageType {
    V2NIM_MESSAGE_TYPE_TEXT,
    V2NIM_MESSAGE_TYPE_IMAGE,
    V2NIM_MESSAGE_TYPE_AUDIO,
    V2NIM_MESSAGE_TYPE_TIPS,
    V2NIM_MESSAGE_TYPE_CUSTOM
}
