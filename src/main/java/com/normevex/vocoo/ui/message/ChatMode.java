/*
 * Package-private enum of the two chat modes, normal and private, with getEntries returning a
 * shared list of both in declaration order.
 */
package com.normevex.vocoo.ui.message;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * 聊天模式
 */
enum ChatMode {
    /**
     * 普通模式
     */
    Normal,
    
    /**
     * 私密模式
     */
    Private;

    private static final EnumEntries<ChatMode> ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ChatMode> getEntries() {
        return ENTRIES;
    }
}
