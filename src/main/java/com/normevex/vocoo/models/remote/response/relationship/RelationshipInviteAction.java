/*
 * Enumerates four invite action values, APPLY, APPLIED, PENDING and UNAVAILABLE; getEntries
 * returns them in declaration order from a list built once from values().
 */
package com.normevex.vocoo.models.remote.response.relationship;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum RelationshipInviteAction {
    APPLY,
    APPLIED,
    PENDING,
    UNAVAILABLE;

    @NotNull
    public static EnumEntries<RelationshipInviteAction> getEntries() {
        return ENTRIES;
    }

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
