/*
 * Converts an audio message attachment's raw duration into a whole number of seconds that is never
 * below one.
 */
package com.normevex.vocoo.ktx;

import com.netease.nimlib.sdk.v2.message.attachment.V2NIMMessageAudioAttachment;

import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.Nullable;

/**
 * 音频消息时长（秒）。
 * <p>
 * duration&gt;300 时按毫秒 /1000；否则按秒（最小 1 秒）。
 */
public final class AudioAttachmentKt {

    public static final int getAudioDurationSeconds(@Nullable V2NIMMessageAudioAttachment attach) {
        if (attach == null) {
            return 1;
        }
        int raw = attach.getDuration();
        long ms = raw;
        if (ms <= 0L) return 1;
        // Examples: 4500 gives 4; 800 gives 0, which is clamped to 1; 300 stays 300 seconds.
        if (ms > 300L) {
            return RangesKt.coerceAtLeast((int) (ms / 1000L), 1);
        }
        return RangesKt.coerceAtLeast(raw, 1);
    }
}
