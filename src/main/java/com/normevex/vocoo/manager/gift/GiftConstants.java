/*
 * Holds fixed limits, priorities, delays, timeouts and layer ids for gift queueing and animation
 * playback as static constants. Callers read the fields on the class directly, so INSTANCE carries
 * no state of its own.
 */
package com.normevex.vocoo.manager.gift;

import org.jetbrains.annotations.NotNull;

/**
 * 礼物管理相关常量定义
 */
public final class GiftConstants {

    /** 礼物队列最大容量 */
    public static final int MAX_QUEUE_SIZE = 6;

    /** 动画最大同时播放数量 */
    public static final int MAX_CONCURRENT = 3;

    /** 优先级：普通 */
    public static final int PRIORITY_NORMAL = 1;

    /** 优先级：高 */
    public static final int PRIORITY_HIGH = 2;

    /** 队列添加短延迟（ms） */
    public static final long SHORT_DELAY_MS = 1500L;

    /** 队列添加长延迟（ms） */
    public static final long LONG_DELAY_MS = 45000L;

    /** 播放超时阈值（ms） */
    public static final long TIMEOUT_MS = 30000L;

    /** 超时检查间隔（秒） */
    public static final long TIMEOUT_SEC = 60L;

    /** Combo 礼物最大连击数 */
    public static final int MAX_COMBO_COUNT = 50;

    /** 普通礼物默认播放时长（ms） */
    public static final long PLAY_DURATION_MS = 3000L;

    /** 前景动画层标识 */
    public static final int LAYER_FRONT = 2;

    /** 背景动画层标识 */
    public static final int LAYER_BACK = 4;

    /**
     * Single shared instance in the style of a Kotlin object; every field is static, so reading
     * through it or through the class gives the same values.
     */
    @NotNull
    public static final GiftConstants INSTANCE = new GiftConstants();

    /**
     * Private, so INSTANCE is the only instance.
     */
    private GiftConstants() {}
}
