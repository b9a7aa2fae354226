package com.normevex.vocoo.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * RequestOptions subclass whose overrides only narrow the return type, so chained calls keep the
 * GlideRequestOptions type. Each cast holds only while the superclass method returns this instance
 * or another GlideRequestOptions.
 */
public final class GlideRequestOptions
        extends RequestOptions
        implements Cloneable {
    /**
     * Lazily filled presets. Each is created on the first call to its factory and returned
     * unchanged afterwards.
     */
    private static GlideRequestOptions fitCenterCache;
    private static GlideRequestOptions centerInsideCache;
    private static GlideRequestOptions centerCropCache;
    private static GlideRequestOptions dontAnimateCache;
    private static GlideRequestOptions circleCropCache;
    private static GlideRequestOptions dontTransformCache;

    @CheckResult
    @NonNull
    public static GlideRequestOptions dontAnimateOptions() {
        if (dontAnimateCache == null) {
            // Every later call returns this same instance, so all callers share it. The of*
            // factories instead build a new instance on each call.
            dontAnimateCache = new GlideRequestOptions().m().k();
        }
        return dontAnimateCache;
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions ofSignature(@NonNull Key key) {
        // A new instance is built on every call, so options for different keys never share state.
        return new GlideRequestOptions().G0(key);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions dontTransformOptions() {
        if (dontTransformCache == null) {
            dontTransformCache = new GlideRequestOptions().n().k();
        }
        return dontTransformCache;
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions ofSizeMultiplier(@FloatRange(from=0.0, to=1.0) float value) {
        // The 0 to 1 range is checked only by lint. The value is passed through here unchecked.
        return new GlideRequestOptions().H0(value);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions ofSkipMemoryCache(boolean value) {
        return new GlideRequestOptions().I0(value);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions ofResourceClass(@NonNull Class<?> clazz) {
        return new GlideRequestOptions().p(clazz);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions ofTimeout(@IntRange(from=0L) int value) {
        // The lower bound of 0 is a lint hint only; negative values are not rejected here.
        return new GlideRequestOptions().K0(value);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions ofDiskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return new GlideRequestOptions().r(strategy);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions ofDownsample(@NonNull DownsampleStrategy strategy) {
        return new GlideRequestOptions().u(strategy);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions ofCompressFormat(@NonNull Bitmap.CompressFormat format) {
        return new GlideRequestOptions().v(format);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions ofQuality(@IntRange(from=0L, to=100L) int value) {
        // Quality is limited to 0 to 100 by the annotation alone. Nothing here clamps it.
        return new GlideRequestOptions().w(value);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions ofPlaceholder(@DrawableRes int resourceId) {
        return new GlideRequestOptions().x(resourceId);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions ofPlaceholderDrawable(@Nullable Drawable drawable) {
        return new GlideRequestOptions().y(drawable);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions centerCropOptions() {
        if (centerCropCache == null) {
            centerCropCache = new GlideRequestOptions().B().k();
        }
        return centerCropCache;
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions ofDecodeFormat(@NonNull DecodeFormat format) {
        return new GlideRequestOptions().C(format);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions ofFrameTime(@IntRange(from=0L) long value) {
        // The minimum of 0 is enforced only by lint.
        return new GlideRequestOptions().D(value);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions centerInsideOptions() {
        if (centerInsideCache == null) {
            centerInsideCache = new GlideRequestOptions().s().k();
        }
        return centerInsideCache;
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions fitCenterOptions() {
        if (fitCenterCache == null) {
            fitCenterCache = new GlideRequestOptions().t().k();
        }
        return fitCenterCache;
    }

    @CheckResult
    @NonNull
    public static <T> GlideRequestOptions ofOption(@NonNull Option<T> key, @NonNull T value) {
        // The value's type must match the option's type parameter T, which the compiler checks.
        return new GlideRequestOptions().F0(key, value);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions ofSizeLimit(int value) {
        // Takes a single value, unlike ofOverrideSize, which takes width and height separately.
        return new GlideRequestOptions().v0(value);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions ofOverrideSize(int width, int height) {
        return new GlideRequestOptions().w0(width, height);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions ofFallback(@DrawableRes int id) {
        return new GlideRequestOptions().x0(id);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions ofFallbackDrawable(@Nullable Drawable drawable) {
        return new GlideRequestOptions().y0(drawable);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions ofTransform(@NonNull Transformation<Bitmap> transformation) {
        return new GlideRequestOptions().L0(transformation);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions ofPriority(@NonNull Priority priority) {
        return new GlideRequestOptions().z0(priority);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions circleCropOptions() {
        if (circleCropCache == null) {
            circleCropCache = new GlideRequestOptions().l().k();
        }
        return circleCropCache;
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions n() {
        return (GlideRequestOptions) super.n();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions H0(@FloatRange(from=0.0, to=1.0) float sizeMultiplier) {
        return (GlideRequestOptions) super.H0(sizeMultiplier);
    }

    @Override
    @CheckResult
    public GlideRequestOptions clone() {
        // The cast holds as long as the superclass clone produces an object of this runtime class,
        // as Object.clone does.
        return (GlideRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions I0(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.I0(skipMemoryCache);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions p(@NonNull Class<?> resourceClass) {
        return (GlideRequestOptions) super.p(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions J0(@Nullable Resources.Theme theme) {
        return (GlideRequestOptions) super.J0(theme);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions q() {
        return (GlideRequestOptions) super.q();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions K0(@IntRange(from=0L) int timeout) {
        return (GlideRequestOptions) super.K0(timeout);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions r(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestOptions) super.r(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions L0(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.L0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions s() {
        return (GlideRequestOptions) super.s();
    }

    /**
     * The transformation's type must match the resource class Y, enforced at compile time.
     */
    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequestOptions O0(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideRequestOptions) super.O0(resourceClass, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions t() {
        return (GlideRequestOptions) super.t();
    }

    @Override
    @SafeVarargs
    @CheckResult
    @NonNull
    public final GlideRequestOptions Q0(@NonNull Transformation<Bitmap> ... transformations) {
        return (GlideRequestOptions) super.Q0(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions u(@NonNull DownsampleStrategy downsampleStrategy) {
        return (GlideRequestOptions) super.u(downsampleStrategy);
    }

    /**
     * Kept deprecated, with the same annotations as the superclass method it overrides.
     */
    @Override
    @Deprecated
    @SafeVarargs
    @CheckResult
    @NonNull
    public final GlideRequestOptions R0(@NonNull Transformation<Bitmap> ... transformations) {
        return (GlideRequestOptions) super.R0(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions S0(boolean isTransformationAllowed) {
        return (GlideRequestOptions) super.S0(isTransformationAllowed);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions v(@NonNull Bitmap.CompressFormat compressFormat) {
        return (GlideRequestOptions) super.v(compressFormat);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions T0(boolean isTransformationRequired) {
        return (GlideRequestOptions) super.T0(isTransformationRequired);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions w(@IntRange(from=0L, to=100L) int quality) {
        return (GlideRequestOptions) super.w(quality);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions x(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.x(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions y(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.y(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions z(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.z(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions A(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.A(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions B() {
        return (GlideRequestOptions) super.B();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions C(@NonNull DecodeFormat format) {
        return (GlideRequestOptions) super.C(format);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions D(@IntRange(from=0L) long frameTimeMicros) {
        return (GlideRequestOptions) super.D(frameTimeMicros);
    }

    @Override
    @NonNull
    public GlideRequestOptions l0() {
        return (GlideRequestOptions) super.l0();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions m0(boolean cloneUnderlyingData) {
        return (GlideRequestOptions) super.m0(cloneUnderlyingData);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions n0() {
        return (GlideRequestOptions) super.n0();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions o0() {
        return (GlideRequestOptions) super.o0();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions p0() {
        return (GlideRequestOptions) super.p0();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions q0() {
        return (GlideRequestOptions) super.q0();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions s0(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.s0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequestOptions u0(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideRequestOptions) super.u0(resourceClass, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions v0(int overrideSize) {
        return (GlideRequestOptions) super.v0(overrideSize);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions w0(int width, int height) {
        return (GlideRequestOptions) super.w0(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions x0(@DrawableRes int id) {
        return (GlideRequestOptions) super.x0(id);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions y0(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.y0(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions j(@NonNull BaseRequestOptions<?> other) {
        return (GlideRequestOptions) super.j(other);
    }

    @Override
    @NonNull
    public GlideRequestOptions k() {
        return (GlideRequestOptions) super.k();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions z0(@NonNull Priority priority) {
        return (GlideRequestOptions) super.z0(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions l() {
        return (GlideRequestOptions) super.l();
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequestOptions F0(@NonNull Option<Y> option, @NonNull Y value) {
        return (GlideRequestOptions) super.F0(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions m() {
        return (GlideRequestOptions) super.m();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions G0(@NonNull Key key) {
        return (GlideRequestOptions) super.G0(key);
    }
}
