/*
 * Lists the three actions that can be applied to a family member, each paired with the string
 * resource used as its label; getStringResId returns that id and getEntries returns the constants
 * in declaration order.
 */
package com.normevex.vocoo.ui.family;

import androidx.annotation.StringRes;

import com.normevex.vocoo.AppResources;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * 家族成员操作类型
 */
public enum FamilyMemberAction {
    SET_AS_VICE_LEADER(AppResources.StringIds.set_as_vice_leader),
    REMOVE_VICE_LEADER(AppResources.StringIds.remove_vice_leader),
    REMOVE_FROM_FAMILY(AppResources.StringIds.remove_from_family);

    /**
     * Built once from values(), so the entries follow the declaration order above.
     */
    private static final EnumEntries<FamilyMemberAction> entries = EnumEntriesKt.enumEntries(values());

    @StringRes
    private final int stringResId;

    FamilyMemberAction(@StringRes int stringResId) {
        this.stringResId = stringResId;
    }

    @NotNull
    public static EnumEntries<FamilyMemberAction> getEntries() {
        return entries;
    }

    public final int getStringResId() {
        return stringResId;
    }
}
