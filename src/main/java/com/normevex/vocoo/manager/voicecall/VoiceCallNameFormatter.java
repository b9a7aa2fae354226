/*
 * Turns a nickname and a user id into the text shown for a voice call. It prefers a non-blank
 * nickname, then a positive id, and otherwise returns an empty string.
 */
package com.normevex.vocoo.manager.voicecall;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 语音通话展示名称格式化。
 */
public final class VoiceCallNameFormatter {

    @NotNull
    public static final VoiceCallNameFormatter INSTANCE = new VoiceCallNameFormatter();

    private VoiceCallNameFormatter() { }

    /**
     * 计算展示用名称：优先使用非空白昵称，否则使用大于 0 的 ID 的数字形式，都没有时返回空串。
     */
    @NotNull
    public static String formatDisplayText(@Nullable final String nickname,
                                    @Nullable final Long uid) {
        // 昵称优先
        final String trimmedNickname = (nickname == null || StringsKt.isBlank(nickname)) ? null : nickname;
        // A nickname made only of whitespace counts as missing; a non-blank one is returned as
        // given, with any surrounding spaces kept.
        if (trimmedNickname != null) {
            return trimmedNickname;
        }
        // 其次使用 uid
        final String uidText = uid != null && uid > 0L ? uid.toString() : null;
        // A null, zero or negative id falls through to the empty string. For example, nickname "
        // " with uid 42 gives "42", and uid 0 gives "".
        if (uidText != null) {
            return uidText;
        }
        // Fallback
        return "";
    }
}
