// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): notification extra type.
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationExtraTypeEnum {
    MESSAGE
}
