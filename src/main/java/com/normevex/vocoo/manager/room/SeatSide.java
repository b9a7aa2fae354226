/*
 * Two-valued enum marking which side, left or right, a seat belongs to.
 */
package com.normevex.vocoo.manager.room;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * 麦位所属侧边（左 / 右）
 */
public enum SeatSide {
    LEFT,
    RIGHT;

    /**
     * Built once from values() when the class loads; getEntries returns this same list on every
     * call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SeatSide> getEntries() {
        return $ENTRIES;
    }
}
