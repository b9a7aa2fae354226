/*
 * Package-private enum that declares a single kind, Text, with getEntries returning it as a
 * one-element list.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

enum MessageKind {
    Text;

    private static final EnumEntries<MessageKind> ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<MessageKind> getEntries() {
        return ENTRIES;
    }
}
