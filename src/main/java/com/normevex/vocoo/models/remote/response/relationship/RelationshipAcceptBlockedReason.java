/*
 * Enumerates the two reasons an accept can be blocked, CP_OCCUPIED and SLOTS_FULL; getEntries
 * returns them in declaration order from a list built once.
 */
package com.normevex.vocoo.models.remote.response.relationship;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum RelationshipAcceptBlockedReason {
    CP_OCCUPIED,
    SLOTS_FULL;

    @NotNull
    public static EnumEntries<RelationshipAcceptBlockedReason> getEntries() {
        return ENTRIES;
    }

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
