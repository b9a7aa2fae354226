// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): notification fold style.
package com.netease.nimlib.sdk;

public enum NotificationFoldStyle {
    CONTACT
}
