package com.normevex.vocoo.manager.gift;

import com.normevex.vocoo.models.remote.gift.GiftAnimModel;

import org.jetbrains.annotations.Nullable;

/**
 * 礼物动画回调
 */
public interface GiftAnimCallback {

    /**
     * 礼物动画回调
     * @param model 礼物动画模型，可能为null
     */
    void onGiftAnim(@Nullable GiftAnimModel model);
}
