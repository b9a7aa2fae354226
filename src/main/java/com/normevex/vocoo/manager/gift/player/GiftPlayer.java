package com.normevex.vocoo.manager.gift.player;

import android.view.View;

import com.normevex.vocoo.models.remote.gift.GiftAnimModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Playback contract: play needs a non-null model and container, may get a null callback, and
 * getName never returns null.
 */
public interface GiftPlayer {

    /**
     * 播放礼物动画
     *
     * @param giftAnimModel 礼物动画实体
     * @param container     动画展示容器，不能为空
     * @param callback      回调，可为空
     */
    void play(@NotNull GiftAnimModel giftAnimModel, @NotNull View container, @Nullable Runnable callback);

    /**
     * 停止当前播放
     */
    void stop();

    /**
     * 释放资源
     */
    void release();

    /**
     * 获取播放器名称
     */
    @NotNull String getName();
}
