/*
 * Enum of voice call lifecycle states, declared from IDLE through ENDED; ordinals follow that
 * order, with IDLE at 0 and ENDED at 6.
 */
package com.normevex.vocoo.manager.voicecall;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * 语音通话的状态定义。
 */
public enum CallState {
    /**
     * 空闲，无活动通话。
     */
    IDLE,

    /**
     * 正在发起通话邀请。
     */
    INVITING,

    /**
     * 收到通话邀请，正在响铃。
     */
    RINGING,

    /**
     * 正在建立连接。
     */
    CONNECTING,

    /**
     * 通话进行中。
     */
    IN_CALL,

    /**
     * 通话正在结束。
     */
    ENDING,

    /**
     * 通话已结束。
     */
    ENDED;

    /**
     * Holds all seven entries, built once and returned by getEntries without copying.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<CallState> getEntries() {
        return $ENTRIES;
    }
}
