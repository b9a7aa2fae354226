/*
 * Three task actions, with their entries list built once from values() when the class loads and
 * returned unchanged on every getEntries call.
 */
package com.normevex.vocoo.ui.task.adapter;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum TaskAction {
    GO,
    CLAIM,
    COMPLETE;

    private static final EnumEntries<TaskAction> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<TaskAction> getEntries() {
        return entries;
    }
}
