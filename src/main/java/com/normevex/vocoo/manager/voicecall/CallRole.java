/*
 * Enum of the current user's role in a voice call, either caller or callee.
 */
package com.normevex.vocoo.manager.voicecall;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * 定义当前用户在语音通话中的角色。
 */
public enum CallRole {
    /**
     * 主叫方，发起通话邀请的一方。
     */
    CALLER,

    /**
     * 被叫方，接收通话邀请的一方。
     */
    CALLEE;

    /**
     * Cached entries list in declaration order, CALLER then CALLEE, and getEntries shares it on
     * every call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<CallRole> getEntries() {
        return $ENTRIES;
    }
}
