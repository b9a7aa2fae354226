/*
 * Immutable value holding one sprite-sheet animation's settings: drawable resource, frame size,
 * frame count, duration and vertical content centre. equals, hashCode and toString all cover the
 * same six fields in the same order, so specs with equal values act as one key in hashed
 * collections. New variants come from copy, or from copyWithDefaults. copyWithDefaults chooses per
 * field, by mask bits, between a passed value and the source spec's value, then delegates to copy.
 */
package com.normevex.vocoo.utils;

import androidx.annotation.DrawableRes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RocketProgressAnimationSpec {
    @DrawableRes
    private final int spriteResId;
    private final int frameWidth;
    private final int frameHeight;
    private final int frameCount;
    private final long durationMs;
    private final float contentCenterY;

    public RocketProgressAnimationSpec(@DrawableRes int spriteResId, int frameWidth, int frameHeight, int frameCount, long durationMs, float contentCenterY) {
        this.spriteResId = spriteResId;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.frameCount = frameCount;
        this.durationMs = durationMs;
        this.contentCenterY = contentCenterY;
    }

    // Copies the spec; each bit set in mask keeps the corresponding value from spec
    public static RocketProgressAnimationSpec copyWithDefaults(RocketProgressAnimationSpec spec, int spriteResId, int frameWidth, int frameHeight, int frameCount, long durationMs, float contentCenterY, int mask, Object object) {
        // Bit values are 1 sprite, 2 width, 4 height, 8 frame count, 16 duration and 32 centre.
        // With mask 48 the result takes duration and centre from spec and the other four from the
        // arguments. Mask 0 uses only the arguments, and 63 reproduces spec. spec is dereferenced
        // for the final copy whatever the mask is, so it must not be null.
        if ((mask & 1) != 0) {
            spriteResId = spec.spriteResId;
        }
        if ((mask & 2) != 0) {
            frameWidth = spec.frameWidth;
        }
        if ((mask & 4) != 0) {
            frameHeight = spec.frameHeight;
        }
        if ((mask & 8) != 0) {
            frameCount = spec.frameCount;
        }
        if ((mask & 16) != 0) {
            durationMs = spec.durationMs;
        }
        if ((mask & 32) != 0) {
            contentCenterY = spec.contentCenterY;
        }
        return spec.copy(spriteResId, frameWidth, frameHeight, frameCount, durationMs, contentCenterY);
    }

    public final int getSpriteResId() {
        return this.spriteResId;
    }

    public final int getFrameWidth() {
        return this.frameWidth;
    }

    public final int getFrameHeight() {
        return this.frameHeight;
    }

    public final int getFrameCount() {
        return this.frameCount;
    }

    public final long getDurationMs() {
        return this.durationMs;
    }

    public final float getContentCenterY() {
        return this.contentCenterY;
    }

    @NotNull
    public final RocketProgressAnimationSpec copy(@DrawableRes int spriteResId, int frameWidth, int frameHeight, int frameCount, long durationMs, float contentCenterY) {
        return new RocketProgressAnimationSpec(spriteResId, frameWidth, frameHeight, frameCount, durationMs, contentCenterY);
    }

    /**
     * Returns the same field as getContentCenterY; each ...Value getter below mirrors its plain
     * getter in the same way.
     */
    public final float getContentCenterYValue() {
        return this.contentCenterY;
    }

    public final long getDurationMsValue() {
        return this.durationMs;
    }

    public final int getFrameCountValue() {
        return this.frameCount;
    }

    public final int getFrameHeightValue() {
        return this.frameHeight;
    }

    public final int getFrameWidthValue() {
        return this.frameWidth;
    }

    public final int getSpriteResIdValue() {
        return this.spriteResId;
    }

    /**
     * Folds the fields with the usual 31 multiplier in declaration order. Long.hashCode mixes the
     * upper and lower 32 bits of the duration. Float.hashCode uses the float's bit pattern, which
     * matches the Float.compare check in equals.
     */
    public int hashCode() {
        int result;
        int result2;
        int i2 = Integer.hashCode(this.spriteResId);
        int frameWidth = Integer.hashCode(this.frameWidth);
        int frameHeight = Integer.hashCode(this.frameHeight);
        int frameCount = Integer.hashCode(this.frameCount);
        result = ((((((i2 * 31) + frameWidth) * 31) + frameHeight) * 31) + frameCount) * 31;
        result2 = Long.hashCode(this.durationMs);
        return (((result + result2) * 31) + Float.hashCode(this.contentCenterY));
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RocketProgressAnimationSpec)) {
            return false;
        }
        RocketProgressAnimationSpec that = (RocketProgressAnimationSpec) other;
        if (this.spriteResId != that.spriteResId) {
            return false;
        }
        if (this.frameWidth != that.frameWidth) {
            return false;
        }
        if (this.frameHeight != that.frameHeight) {
            return false;
        }
        if (this.frameCount != that.frameCount) {
            return false;
        }
        if (this.durationMs != that.durationMs) {
            return false;
        }
        // Float.compare is used instead of == so that NaN equals itself and 0.0f differs from
        // -0.0f. This keeps equals consistent with Float.hashCode.
        return Float.compare(this.contentCenterY, that.contentCenterY) == 0;
    }

    @NotNull
    public String toString() {
        return "RocketProgressAnimationSpec(spriteResId=" + this.spriteResId + ", frameWidth=" + this.frameWidth + ", frameHeight=" + this.frameHeight + ", frameCount=" + this.frameCount + ", durationMs=" + this.durationMs + ", contentCenterY=" + this.contentCenterY + ")";
    }
}
