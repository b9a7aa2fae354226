/*
 * Declares a factory that builds an image gift motion scene for a gift model inside a given
 * container view group.
 */
package com.normevex.vocoo.manager.gift.player;

import android.view.ViewGroup;

import com.normevex.vocoo.models.remote.gift.GiftAnimModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ImageGiftMotionSceneFactory {

    /**
     * May return null, so callers must handle a model with no scene.
     */
    @Nullable
    ImageGiftMotionScene createScene(@NotNull GiftAnimModel model, @NotNull ViewGroup container);
}
