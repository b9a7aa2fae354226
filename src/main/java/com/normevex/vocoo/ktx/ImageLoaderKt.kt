/*
 * Loads images by URL or path string through Glide in two ways. A blocking call waits on a future
 * with a timeout and returns the bitmap or null. Two callback calls bind the request to a View,
 * apply an optional transformation and placeholder, and hand the placeholder and the finished
 * resource to caller lambdas. Callers of the callback forms get no notice when a load fails.
 */
package com.normevex.vocoo.ktx

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.normevex.vocoo.App
import com.normevex.vocoo.R
import common.utils.LogHelper
import java.util.concurrent.TimeUnit

// --- Glide 统一封装 ---
private val placeholderBitmap: Bitmap = BitmapFactory.decodeResource(
    App.app?.resources,
    R.drawable.bg_body
)

/**
 * Uses the application context, so the request outlives any screen. It blocks the calling thread
 * for up to timeLimitedMs. A timeout, a load error or Glide's refusal to block on the main thread
 * all land in the catch, which logs and returns null.
 */
fun String.loadBitmapBlocking(
    context: Context,
    timeLimitedMs: Long = 1000L,
    useCircleCrop: Boolean = true
): Bitmap? {
    try {
        val requestBuilder = Glide
            .with(context.applicationContext)
            .asBitmap()
            .load(this)

        // 只有明确要求才使用变换
        return if (useCircleCrop) {
            requestBuilder
                .transform(CircleCrop())
                .submit()
                .get(timeLimitedMs, TimeUnit.MILLISECONDS)
        } else {
            requestBuilder
                .submit()
                .get(timeLimitedMs, TimeUnit.MILLISECONDS)
        }
    } catch (e: Exception) {
        LogHelper.info("ImagerKtx", "loadBitmapByGlideBlocking error:${e.message}")
        return null
    }
}

/**
 * Glide.with(view) ties the request to that view's lifecycle. The image arrives through a
 * CustomTarget rather than being set on the view, so the caller decides what to do with it.
 */
fun String.loadDrawable(
    context: View,
    placeholderResId: Int = R.drawable.bg_body,
    bitmapTransform: BitmapTransformation? = CircleCrop(),
    loadStarted: ((placeholder: Drawable) -> Unit)?,
    resource: ((resource: Drawable) -> Unit)?
) {
    val requestBuilder = Glide
        .with(context)
        .asDrawable()
        .load(this)

    // 只有明确要求才使用变换
    if (bitmapTransform != null) requestBuilder.transform(bitmapTransform)

    val result = placeholderResId?.let { requestBuilder.placeholder(it) }
    result?.into(object : CustomTarget<Drawable>() {
        override fun onResourceReady(
            resourceValue: Drawable,
            transition: Transition<in Drawable>?
        ) {
            resource?.invoke(resourceValue)
        }

        // The placeholder is forwarded only when Glide supplies one; otherwise loadStarted is not
        // called.
        override fun onLoadStarted(placeholderValue: Drawable?) {
            placeholderValue?.let {
                loadStarted?.invoke(it)
            }
        }

        override fun onLoadCleared(placeholder: Drawable?) {

        }

    }) ?: return
}

/**
 * Works like loadDrawable but decodes to Bitmap and turns the placeholder drawable into a bitmap
 * with toBitmap. onLoadFailed is empty, so a failed load invokes neither callback.
 */
fun String.loadBitmap(
    context: View,
    placeholderResId: Int = R.drawable.bg_body,
    bitmapTransform: BitmapTransformation? = CircleCrop(),
    loadStarted: ((placeholder: Bitmap) -> Unit)?,
    resource: ((resource: Bitmap) -> Unit)?
) {
    // The catch covers errors raised while building and starting the request; results that arrive
    // later fall outside it.
    try {
        val requestBuilder = Glide
            .with(context)
            .asBitmap()
            .load(this)

        // 只有明确要求才使用变换
        if (bitmapTransform != null) requestBuilder.transform(bitmapTransform)

        val result = placeholderResId?.let { requestBuilder.placeholder(it) }
        result?.into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(
                resourceValue: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                resource?.invoke(resourceValue)
            }

            override fun onLoadCleared(placeholder: Drawable?) {

            }

            override fun onLoadFailed(errorDrawable: Drawable?) {

            }

            override fun onLoadStarted(placeholderValue: Drawable?) {
                placeholderValue?.let {
                    loadStarted?.invoke(it.toBitmap())
                }
            }
        }) ?: return
    }catch (e: Exception){
        LogHelper.info("ImagerKtx", "loadBitmapByGlideBlicking error:${e.message}")
    }
}
