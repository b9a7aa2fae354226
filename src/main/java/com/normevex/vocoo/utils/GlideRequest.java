package com.normevex.vocoo.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;
import java.util.List;

/**
 * Request builder whose chained calls return this type.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
  /**
   * Built from an existing builder with a new transcode class; j1() uses this to derive a File
   * request from the current one.
   */
  GlideRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
    super(transcodeClass, other);
  }

  @CheckResult
  @Override
  @NonNull
  public GlideRequest<TranscodeType> o0() {
    // Each override here only narrows the return type so chained calls keep the GlideRequest type.
    // The unchecked cast throws at runtime if the base ever returns a builder that is not a
    // GlideRequest.
    return (GlideRequest<TranscodeType>) super.o0();
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> p0() {
    return (GlideRequest<TranscodeType>) super.p0();
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> q0() {
    return (GlideRequest<TranscodeType>) super.q0();
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> s0(@NonNull Transformation<Bitmap> transformation) {
    return (GlideRequest<TranscodeType>) super.s0(transformation);
  }


  @CheckResult
  @NonNull
  @Override
  public <Y> GlideRequest<TranscodeType> u0(@NonNull Class<Y> clazz,
      @NonNull Transformation<Y> transformation) {
    return (GlideRequest<TranscodeType>) super.u0(clazz, transformation);
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> v0(int size) {
    return (GlideRequest<TranscodeType>) super.v0(size);
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> override(int width, int height) {
    return (GlideRequest<TranscodeType>) super.override(width, height);
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> x0(@DrawableRes int id) {
    return (GlideRequest<TranscodeType>) super.x0(id);
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> y0(@Nullable Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.y0(drawable);
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
    return (GlideRequest<TranscodeType>) super.priority(priority);
  }


  @CheckResult
  @NonNull
  @Override
  public <Y> GlideRequest<TranscodeType> set(@NonNull Option<Y> option,
      @NonNull Y y) {
    return (GlideRequest<TranscodeType>) super.set(option, y);
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> signature(@NonNull Key key) {
    return (GlideRequest<TranscodeType>) super.signature(key);
  }


  /**
   * The 0.0 to 1.0 range is a lint hint only; nothing here checks the value at runtime.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> H0(@FloatRange(
          from = 0.0,
          to = 1.0
  ) float value) {
    return (GlideRequest<TranscodeType>) super.H0(value);
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> I0(boolean skip) {
    return (GlideRequest<TranscodeType>) super.I0(skip);
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> theme(@Nullable  Resources.Theme theme) {
    return (GlideRequest<TranscodeType>) super.theme(theme);
  }


  /**
   * The lower bound of 0 is checked by lint only, not at runtime.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> K0(@IntRange(
          from = 0
  ) int value) {
    return (GlideRequest<TranscodeType>) super.K0(value);
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> L0(@NonNull Transformation<Bitmap> transformation) {
    return (GlideRequest<TranscodeType>) super.L0(transformation);
  }


  @Deprecated
  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> L1(float sizeMultiplier) {
    return (GlideRequest<TranscodeType>) super.L1(sizeMultiplier);
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> M1(@Nullable RequestBuilder<TranscodeType> builder) {
    return (GlideRequest<TranscodeType>) super.M1(builder);
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> thumbnail(@Nullable List<RequestBuilder<TranscodeType>> list) {
    return (GlideRequest<TranscodeType>) super.thumbnail(list);
  }


  @SafeVarargs
  @CheckResult
  @NonNull
  @Override
  public final GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType>... builders) {
    return (GlideRequest<TranscodeType>) super.thumbnail(builders);
  }


  @CheckResult
  @NonNull
  @Override
  public <Y> GlideRequest<TranscodeType> O0(@NonNull Class<Y> clazz,
      @NonNull Transformation<Y> transformation) {
    return (GlideRequest<TranscodeType>) super.O0(clazz, transformation);
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> options) {
    return (GlideRequest<TranscodeType>) super.transition(options);
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> Q0(@NonNull Transformation<Bitmap> ... transformations) {
    return (GlideRequest<TranscodeType>) super.Q0(transformations);
  }


  @Deprecated
  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> R0(@NonNull Transformation<Bitmap> ... transformations) {
    return (GlideRequest<TranscodeType>) super.R0(transformations);
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> S0(boolean flag) {
    return (GlideRequest<TranscodeType>) super.S0(flag);
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> T0(boolean flag) {
    return (GlideRequest<TranscodeType>) super.T0(flag);
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> U0(@Nullable RequestListener<TranscodeType> listener) {
    return (GlideRequest<TranscodeType>) super.U0(listener);
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
    return (GlideRequest<TranscodeType>) super.apply(options);
  }


  @CheckResult
  @Override
  public GlideRequest<TranscodeType> clone() {
    // Object.clone keeps the runtime class, so the copy is still a GlideRequest and this cast
    // holds.
    return (GlideRequest<TranscodeType>) super.clone();
  }


  @CheckResult
  @NonNull
  @Override
  protected GlideRequest<File> j1() {
    // The new builder takes this one as its source but transcodes to File. C0 is applied after
    // construction, so its settings win over any copied ones that conflict.
    return new GlideRequest<File>(File.class, this).apply(C0);
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> l() {
    return (GlideRequest<TranscodeType>) super.l();
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> m() {
    return (GlideRequest<TranscodeType>) super.m();
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> n() {
    return (GlideRequest<TranscodeType>) super.n();
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> n0() {
    return (GlideRequest<TranscodeType>) super.n0();
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> decode(@NonNull Class<?> clazz) {
    return (GlideRequest<TranscodeType>) super.decode(clazz);
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> q() {
    return (GlideRequest<TranscodeType>) super.q();
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
    return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> s() {
    return (GlideRequest<TranscodeType>) super.s();
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> t() {
    return (GlideRequest<TranscodeType>) super.t();
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
    return (GlideRequest<TranscodeType>) super.downsample(strategy);
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> u1(@Nullable  RequestListener<TranscodeType> listener) {
    return (GlideRequest<TranscodeType>) super.u1(listener);
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
    return (GlideRequest<TranscodeType>) super.encodeFormat(format);
  }


  /**
   * The 0 to 100 range is a lint hint; out-of-range values are not rejected here.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> w(@IntRange(
          from = 0,
          to = 100
  ) int value) {
    return (GlideRequest<TranscodeType>) super.w(value);
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> x(@DrawableRes int id) {
    return (GlideRequest<TranscodeType>) super.x(id);
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> y(@Nullable Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.y(drawable);
  }


  @NonNull
  @Override
  public GlideRequest<TranscodeType> e1(@Nullable RequestBuilder<TranscodeType> builder) {
    return (GlideRequest<TranscodeType>) super.e1(builder);
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> f1(Object o) {
    return (GlideRequest<TranscodeType>) super.f1(o);
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> z(@DrawableRes int id) {
    return (GlideRequest<TranscodeType>) super.z(id);
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> A(@Nullable Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.A(drawable);
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> B() {
    return (GlideRequest<TranscodeType>) super.B();
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> format(@NonNull DecodeFormat format) {
    return (GlideRequest<TranscodeType>) super.format(format);
  }


  /**
   * Non-negative by annotation only; a negative value is passed through to the base unchanged.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> frame(@IntRange(
          from = 0
  ) long value) {
    return (GlideRequest<TranscodeType>) super.frame(value);
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
    return (GlideRequest<TranscodeType>) super.load(bitmap);
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.load(drawable);
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
    return (GlideRequest<TranscodeType>) super.load(uri);
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> load(@Nullable File file) {
    return (GlideRequest<TranscodeType>) super.load(file);
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> load(@DrawableRes @Nullable @RawRes Integer id) {
    return (GlideRequest<TranscodeType>) super.load(id);
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> h(@Nullable Object o) {
    return (GlideRequest<TranscodeType>) super.h(o);
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> load(@Nullable String string) {
    return (GlideRequest<TranscodeType>) super.load(string);
  }


  @Deprecated
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(@Nullable URL url) {
    return (GlideRequest<TranscodeType>) super.load(url);
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> load(@Nullable byte[] bytes) {
    return (GlideRequest<TranscodeType>) super.load(bytes);
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> m0(boolean flag) {
    return (GlideRequest<TranscodeType>) super.m0(flag);
  }

  /**
   * GlideRequests.as() uses this constructor, which makes it the entry point for every typed
   * request that manager creates.
   */
  GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
      @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
    super(glide, requestManager, transcodeClass, context);
  }
}
