/*
 * Fixed set of gift recipient scopes, each pairing an int code with a localized display label;
 * getEntries exposes the constants as one shared list in declaration order.
 */
package com.normevex.vocoo.ui.gift.popup;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.utils.ResourceHelper;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum GiftScope {
    /** 麦位全部用户 */
    EVERYONE_MIC(1, ResourceHelper.getString(AppResources.StringIds.gift_scope_everyone_mic)),

    /** 房间全部用户 */
    EVERYONE_ROOM(2, ResourceHelper.getString(AppResources.StringIds.gift_scope_everyone_room));

    private static final EnumEntries<GiftScope> ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int value;
    /** 展示用文案（国际化） */
    @NotNull
    private final String label;

    GiftScope(int value, String label) {
        this.value = value;
        this.label = label;
    }

    @NotNull
    public static EnumEntries<GiftScope> getEntries() {
        return ENTRIES;
    }

    @NotNull
    public final String getLabel() {
        return label;
    }

    public final int getValue() {
        return value;
    }
}
