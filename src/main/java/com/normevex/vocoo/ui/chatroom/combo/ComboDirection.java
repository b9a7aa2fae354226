/*
 * Direction of a combo level change: none, up or down; getEntries returns the constants as Kotlin
 * EnumEntries in declaration order.
 */
package com.normevex.vocoo.ui.chatroom.combo;

/**
 * 连击升级方向
 */
public enum ComboDirection {
    NONE,      // 无升级/降级
    UP,        // 升级
    DOWN;      // 降级

    @org.jetbrains.annotations.NotNull
    public static kotlin.enums.EnumEntries<ComboDirection> getEntries() {
        return ENTRIES;
    }

    private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
