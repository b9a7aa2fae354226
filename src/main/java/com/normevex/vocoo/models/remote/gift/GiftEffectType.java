/*
 * Lists gift effect formats, each carrying a lowercase string tag that getEffect_type returns,
 * such as "pag" for PAG. UNKNOWN is its own constant with tag "unknown".
 */
package com.normevex.vocoo.models.remote.gift;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum GiftEffectType {
    SVGA("svga"),
    MP4("mp4"),
    IMAGE("image"),
    PAG("pag"),
    UNKNOWN("unknown");

    /**
     * Built once from values(), so getEntries hands back the same list, in declaration order, on
     * every call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String effect_type;

    GiftEffectType(String type) {
        this.effect_type = type;
    }

    @NotNull
    public final String getEffect_type() {
        return effect_type;
    }

    @NotNull
    public static EnumEntries<GiftEffectType> getEntries() {
        return $ENTRIES;
    }
}
