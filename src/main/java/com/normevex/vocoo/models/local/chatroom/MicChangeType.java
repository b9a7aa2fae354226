/*
 * Enumerates kinds of mic seat change: users joining, leaving or switching seats, mute and lock
 * toggles, speaking updates, and no change.
 */
package com.normevex.vocoo.models.local.chatroom;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MicChangeType {
    USER_JOIN,      // 用户上线
    USER_LEAVE,     // 用户下线
    USER_SWITCH,    // 用户换麦位
    MIC_MUTE,       // 麦位静音
    MIC_UNMUTE,     // 麦位解除静音
    MIC_LOCK,       // 麦位锁定
    MIC_UNLOCK,     // 麦位解锁
    SPEAKING_STATE, // 说话状态更新
    /**
     * NO_CHANGE covers the case of no seat change, alongside the eight change kinds above.
     */
    NO_CHANGE;

    /**
     * Cached once from values() and returned by getEntries in declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<MicChangeType> getEntries() {
        return $ENTRIES;
    }
}
