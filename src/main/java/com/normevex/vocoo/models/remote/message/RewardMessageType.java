/*
 * Two reward message kinds, DISTRIBUTION and TRANSFER. getEntries returns them in that order from
 * a list built once when the class loads.
 */
package com.normevex.vocoo.models.remote.message;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum RewardMessageType {
    DISTRIBUTION, //分配
    TRANSFER; // 转赠

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<RewardMessageType> getEntries() {
        return $ENTRIES;
    }
}
