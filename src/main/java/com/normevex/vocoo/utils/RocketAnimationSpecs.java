/*
 * Holds six fixed animation specs, one per rocket stage, built once in the static initializer and
 * read through getters on the single INSTANCE. Every stage uses the same 216×126 frame size, 30
 * frames and 1999 ms duration; only the sprite resource and the content centre value differ.
 */
package com.normevex.vocoo.utils;

import com.normevex.vocoo.AppResources;

import org.jetbrains.annotations.NotNull;

public final class RocketAnimationSpecs {
    /**
     * This is the only instance. The getters are instance methods that return static fields, so
     * callers reach the specs through it.
     */
    @NotNull
    public static final RocketAnimationSpecs INSTANCE;
    @NotNull
    private static final RocketProgressAnimationSpec stage1Spec;
    @NotNull
    private static final RocketProgressAnimationSpec stage2Spec;
    @NotNull
    private static final RocketProgressAnimationSpec stage3Spec;
    @NotNull
    private static final RocketProgressAnimationSpec stage4Spec;
    @NotNull
    private static final RocketProgressAnimationSpec stage5Spec;
    @NotNull
    private static final RocketProgressAnimationSpec stage6Spec;

    static {
        RocketAnimationSpecs still = new RocketAnimationSpecs();
        INSTANCE = still;
        // RocketProgressAnimationSpec(spriteResId, frameWidth, frameHeight, frameCount, durationMs, contentCenterY)
        stage1Spec = new RocketProgressAnimationSpec(AppResources.drawable.rocket_stage_1, 216, 126, 30, 1999, 65.2f);
        // The centre values stay between 59.22 and 65.2, close to the middle of the 126-pixel
        // frame height (63).
        stage2Spec = new RocketProgressAnimationSpec(AppResources.drawable.rocket_stage_2, 216, 126, 30, 1999, 64.37f);
        stage3Spec = new RocketProgressAnimationSpec(AppResources.drawable.rocket_stage_3, 216, 126, 30, 1999, 65.0f);
        stage4Spec = new RocketProgressAnimationSpec(AppResources.drawable.rocket_stage_4, 216, 126, 30, 1999, 63.5f);
        stage5Spec = new RocketProgressAnimationSpec(AppResources.drawable.rocket_stage_5, 216, 126, 30, 1999, 62.5f);
        stage6Spec = new RocketProgressAnimationSpec(AppResources.drawable.rocket_stage_6, 216, 126, 30, 1999, 59.22f);
    }

    /**
     * Private, so INSTANCE remains the only object of this class.
     */
    private RocketAnimationSpecs() {
    }

    /**
     * Returns the same shared object on every call; the spec has only final fields, so callers
     * cannot alter it.
     */
    @NotNull
    public final RocketProgressAnimationSpec getStage1Spec() {
        return stage1Spec;
    }

    @NotNull
    public final RocketProgressAnimationSpec getStage2Spec() {
        return stage2Spec;
    }

    @NotNull
    public final RocketProgressAnimationSpec getStage3Spec() {
        return stage3Spec;
    }

    @NotNull
    public final RocketProgressAnimationSpec getStage4Spec() {
        return stage4Spec;
    }

    @NotNull
    public final RocketProgressAnimationSpec getStage5Spec() {
        return stage5Spec;
    }

    @NotNull
    public final RocketProgressAnimationSpec getStage6Spec() {
        return stage6Spec;
    }
}
