/*
 * Lists two activity banner kinds, ROCKET then FIRST_TOP_UP, and exposes them in declaration order
 * through a Kotlin EnumEntries list built once from values().
 */
package com.normevex.vocoo.ui.chatroom.menuBanner;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * 枚举名称：BannerType
 * 枚举说明：活动 Banner 类型分类。
 * 功能点：
 * 1) 区分火箭与首充两类活动。
 */
public enum BannerType {
    ROCKET,
    FIRST_TOP_UP;

    private static final EnumEntries<BannerType> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<BannerType> getEntries() {
        return entries;
    }
}
