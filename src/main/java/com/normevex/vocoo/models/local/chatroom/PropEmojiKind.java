/*
 * Three prop emoji kinds, with entries cached for iteration in the order NORMAL, DICE, NUMBER.
 */
package com.normevex.vocoo.models.local.chatroom;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * 道具表情类型。
 * <ul>
 *   <li>{@link #NORMAL}：普通表情</li>
 *   <li>{@link #DICE}：骰子表情</li>
 *   <li>{@link #NUMBER}：数字表情</li>
 * </ul>
 */
public enum PropEmojiKind {
    NORMAL,
    DICE,
    NUMBER;

    /**
     * Created once from values(), so getEntries does not copy an array on each call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<PropEmojiKind> getEntries() {
        return $ENTRIES;
    }
}
