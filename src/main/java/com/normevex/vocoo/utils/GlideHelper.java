/*
 * Static front for Glide's singleton. It exposes the global instance, its photo cache directory,
 * test-only setup and teardown, and with() overloads. Those overloads start a request scope tied
 * to an Activity, Fragment, View or Context and return it typed as GlideRequests.
 */
package com.normevex.vocoo.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

public final class GlideHelper {
    /**
     * Only static methods are offered, so no instances are made.
     */
    private GlideHelper() {
    }

    @SuppressLint({"VisibleForTests"})
    @VisibleForTesting
    public static void tearDown() {
        Glide.tearDown();
    }

    @NonNull
    public static Glide get(@NonNull Context context) {
        // Returns the Glide singleton itself, not a request builder. Use with(Context) to start
        // requests.
        return Glide.get(context);
    }

    /**
     * May return null when no cache directory is available. The two-argument overload names a
     * subdirectory instead of Glide's default one.
     */
    @Nullable
    public static File getDiskCacheDir(@NonNull Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    @Nullable
    public static File getDiskCacheDir(@NonNull Context context,
                                       @NonNull String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    @SuppressLint({"VisibleForTests"})
    @VisibleForTesting
    public static void initialize(@NonNull Context context, @NonNull GlideBuilder builder) {
        // Builds the singleton from the given GlideBuilder instead of the default configuration.
        Glide.init(context, builder);
    }

    @Deprecated
    @SuppressLint({"VisibleForTests"})
    @VisibleForTesting
    public static void initialize(Glide glide) {
        Glide.init(glide);
    }

    @SuppressLint({"VisibleForTests"})
    @VisibleForTesting
    public static void resetForTesting() {
        Glide.isInitialized();
    }

    @SuppressLint({"VisibleForTests"})
    @VisibleForTesting
    public static void clearForTesting() {
        // Tears down the singleton, the same call as tearDown.
        Glide.tearDown();
    }

    /**
     * The framework Activity and android.app.Fragment overloads mirror Glide's deprecated entry
     * points. The FragmentActivity and androidx Fragment overloads cover the same cases.
     */
    @Deprecated
    @NonNull
    public static GlideRequests with(@NonNull Activity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    @Deprecated
    @NonNull
    public static GlideRequests with(@NonNull Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    /**
     * Every with() casts the RequestManager that Glide returns to GlideRequests, so a
     * ClassCastException follows unless Glide is configured to create that subtype.
     */
    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull View view) {
        return (GlideRequests) Glide.with(view);
    }

    @NonNull
    public static GlideRequests with(@NonNull androidx.fragment.app.Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    @NonNull
    public static GlideRequests with(@NonNull FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }
}
