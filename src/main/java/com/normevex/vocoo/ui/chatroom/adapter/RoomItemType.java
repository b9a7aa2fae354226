/*
 * Item kinds for the chat room adapter; getEntries returns them as Kotlin EnumEntries in
 * declaration order.
 */
package com.normevex.vocoo.ui.chatroom.adapter;

public enum RoomItemType {
    RoomInfoCard,
    MicSeat;

    @org.jetbrains.annotations.NotNull
    public static kotlin.enums.EnumEntries<RoomItemType> getEntries() {
        return ENTRIES;
    }

    private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
