/*
 * Pairs each gift scope with the integer code returned by getTypeCode; getEntries lists the scopes
 * in declaration order, built once from values().
 */
package com.normevex.vocoo.ui.gift;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

//房间类型枚举 1=房间；2=私聊
public enum GiftScope {
    ROOM(1),
    PRIVATE(2);

    private static final EnumEntries<GiftScope> entries = EnumEntriesKt.enumEntries(values());

    private final int typeCode;

    GiftScope(int typeCode) {
        this.typeCode = typeCode;
    }

    @NotNull
    public static EnumEntries<GiftScope> getEntries() {
        return entries;
    }

    public final int getTypeCode() {
        return typeCode;
    }
}
