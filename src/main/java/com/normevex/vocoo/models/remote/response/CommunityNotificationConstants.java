/*
 * Groups four sets of int codes for community notifications: where a click leads, the state of the
 * notified source, the notification type and the list filter.
 */
package com.normevex.vocoo.models.remote.response;

import org.jetbrains.annotations.NotNull;

public final class CommunityNotificationConstants {

    @NotNull
    public static final CommunityNotificationConstants INSTANCE = new CommunityNotificationConstants();

    /**
     * The private constructor leaves INSTANCE as the only object; the codes are static
     * compile-time constants. The value 1 means something different in each group.
     */
    private CommunityNotificationConstants() {}

    /** 点击通知的跳转目标 */
    public static final int JUMP_OPEN_POST_DETAIL = 0, JUMP_TOAST_POST_DELETED = 1, JUMP_TOAST_POST_HIDDEN = 2;

    /** 通知来源状态 */
    public static final int SOURCE_NORMAL = 0, SOURCE_POST_DELETED = 1, SOURCE_POST_INVISIBLE = 2,
            SOURCE_COMMENT_DELETED = 3, SOURCE_REPLY_DELETED = 4;

    /** 通知类型，数字表示 */
    public static final int TYPE_UNSPECIFIED = 0, TYPE_LIKE_POST = 1, TYPE_COMMENT_POST = 2,
            TYPE_REPLY_COMMENT = 3, TYPE_LIKE_COMMENT = 4, TYPE_LIKE_REPLY = 5;

    /** 通知过滤用常量 */
    public static final int FILTER_ALL = 0, FILTER_LIKE = 1, FILTER_COMMENT = 2;
}
