/*
 * Enumerates custom notification kinds, each bound to a fixed integer code read through getCode,
 * including a group of voice call signalling kinds; getEntries exposes all constants in
 * declaration order from a list built once.
 */
package com.normevex.vocoo.nim;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum CustomNotificationType {
    INTIMACY_VALUE_CHANGED(996),
    GROWTH_LEVEL_UP(20001),
    COMMUNITY_INTERACTION_NOTIFY(70001),
    FAMILY_JOIN_AUDIT_NOTIFY(80001),
    USER_BIG_AREA_CHANGED(90001),
    HIGH_BANNER(26),
    /* 语音通话信令 */
    VOICE_CALL_INVITE(990),
    VOICE_CALL_ACCEPTED(989),
    VOICE_CALL_CONNECTED(991),
    VOICE_CALL_ENDED(988),
    VOICE_CALL_BALANCE_WARNING(992);

    /**
     * Set only by the constructor, so each constant keeps the code given in its declaration.
     */
    private final int code;

    private CustomNotificationType(int code) {
        this.code = code;
    }

    @NotNull
    public static EnumEntries<CustomNotificationType> getEntries() {
        return entries;
    }

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public final int getCode() {
        return this.code;
    }
}
