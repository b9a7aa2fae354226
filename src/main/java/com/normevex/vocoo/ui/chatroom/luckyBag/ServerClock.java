package com.normevex.vocoo.ui.chatroom.luckyBag;

import android.os.SystemClock;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * ServerClock
 * 方法说明：维护一份以服务器时间为基准的时间源，对外提供统一的当前时间与剩余秒数。
 * 功能点：
 * 1) 记录服务器基准时间与本地耗时，快速计算当前绝对时间。
 * 2) 接受秒级/毫秒级的服务器时间并统一转换为毫秒。
 * 3) 提供剩余秒数计算（永不为负）。
 *
 * 注意点：
 * 1) 未同步服务器时间之前，降级使用本地时钟。
 * 2) 小于阈值的数值自动认定为秒，乘以 1000 转为毫秒。
 */
public final class ServerClock {

    private ServerClock() {
    }

    @NotNull
    public static final ServerClock INSTANCE = new ServerClock();

    /**
     * 方法说明：区分秒与毫秒的阈值，10^11 足以覆盖到近代的毫秒级时间。
     * 功能点：
     * 1) 小于该值认定为秒级时间戳。
     * 2) 大于等于该值认定为毫秒级时间戳。
     */
    private static final long THRESHOLD_SECONDS = 100_000_000_000L;

    /**
     * 方法说明：缓存最近一次同步的服务器时间基准。
     * 功能点：
     * 1) 保存服务器时间（毫秒）与对应的 elapsedRealtime，便于快速外推。
     *
     * 注意点：
     * 1) 当为空时，当前时间默认取系统时间。
     */
    @Nullable
    private static Long serverTimeBase = null;

    /**
     * 方法说明：记录服务器时间对应的 elapsedRealtime，用于差值计算。
     * 功能点：
     * 1) 与 serverTimeBase 成对更新，保持基准一致。
     *
     * 注意点：
     * 1) 单位为毫秒。
     */
    private static long elapsedBase = 0L;

    /**
     * 方法说明：毫秒级时间戳转换为秒，秒级时间戳原样返回。
     */
    @Nullable
    public Long toSeconds(@Nullable Long maybe) {
        if (maybe == null) {
            return null;
        }
        long value = maybe;
        // Values at or above 10^11 count as milliseconds and are divided, e.g. 1700000000000
        // becomes 1700000000. Smaller values are returned as they are. Null stays null.
        return value >= THRESHOLD_SECONDS ? value / 1000L : value;
    }

    /**
     * 方法说明：根据服务器原始值解析并转换为毫秒时间戳。
     * 功能点：
     * 1) 去掉首尾空格并转换为 Long。
     * 2) 自动识别秒/毫秒并统一为毫秒。
     *
     * 注意点：
     * 1) 解析失败或不大于 0 时返回 null。
     */
    @Nullable
    private Long parseToMillis(@Nullable String raw) {
        Long value = raw == null ? null : StringsKt.toLongOrNull(StringsKt.trim(raw).toString());
        if (value == null || value <= 0L) {
            return null;
        }
        // Seconds are scaled up, e.g. "1700000000" becomes 1700000000000. A value below 10^11
        // times 1000 stays under 10^14, so it cannot overflow. Zero, negatives and non-numbers
        // were rejected above.
        return value >= THRESHOLD_SECONDS ? value : value * 1000L;
    }

    /**
     * 方法说明：获取当前服务器时间对应的毫秒时间戳。
     * 功能点：
     * 1) 若已同步，则使用 base + elapsedRealtime 外推。
     * 2) 若未同步，降级返回本地系统时间。
     *
     * 注意点：
     * 1) 返回单位为毫秒。
     */
    public long nowMillis() {
        Long base = serverTimeBase;
        // The elapsed time comes from elapsedRealtime, which is monotonic, so changing the device
        // wall clock does not shift the result. Before the first sync this returns local wall
        // time.
        return base == null ? System.currentTimeMillis() : base + (SystemClock.elapsedRealtime() - elapsedBase);
    }

    /**
     * 方法说明：获取当前服务器时间对应的秒级时间戳。
     * 功能点：
     * 1) 将毫秒除以 1000 得到秒值。
     *
     * 注意点：
     * 1) 结果为 Unix 时间戳（秒）。
     */
    public long nowSeconds() {
        return nowMillis() / 1000L;
    }

    /**
     * 方法说明：根据结束秒数（或毫秒）计算剩余秒数。
     * 功能点：
     * 1) 以传入的当前秒数为基准计算差值。
     *
     * 注意点：
     * 1) 返回值不会小于 0。
     */
    public long remainingSeconds(@Nullable Long endLike, long now) {
        Long end = toSeconds(endLike);
        // A null end gives 0 and a past end is clamped to 0. endLike may be seconds or
        // milliseconds, but now must be seconds.
        return end == null ? 0L : Math.max(0L, end - now);
    }

    /**
     * 方法说明：以当前服务器秒数为基准计算剩余秒数。
     */
    public long remainingSeconds(@Nullable Long endLike) {
        return remainingSeconds(endLike, nowSeconds());
    }

    /**
     * 方法说明：更新服务器时间基准，供后续时间外推使用。
     * 功能点：
     * 1) 解析秒/毫秒字符串并转换为毫秒。
     * 2) 同步记录当前 elapsedRealtime，作为稳定的基准点。
     *
     * 注意点：
     * 1) 当解析失败时保持原有基准。
     */
    public void updateServerTime(@Nullable String serverTimeRaw) {
        Long millis = parseToMillis(serverTimeRaw);
        if (millis != null) {
            serverTimeBase = millis;
            // Recorded right after the base is set, so the two form one consistent pair for
            // nowMillis.
            elapsedBase = SystemClock.elapsedRealtime();
        }
    }
}
