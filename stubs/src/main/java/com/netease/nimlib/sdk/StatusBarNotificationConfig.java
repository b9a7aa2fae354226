// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): status-bar notification config.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.constant.NotificationExtraTypeEnum;

public class StatusBarNotificationConfig {
    public Class<? extends android.app.Activity> notificationEntrance;
    public boolean showBadge = true;
    public NotificationFoldStyle notificationFoldStyle;
    public NotificationExtraTypeEnum notificationExtraType;
}
