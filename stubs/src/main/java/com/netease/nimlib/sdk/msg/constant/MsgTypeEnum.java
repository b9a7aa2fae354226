// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): v1 message type.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    image,
    audio,
    custom
}
