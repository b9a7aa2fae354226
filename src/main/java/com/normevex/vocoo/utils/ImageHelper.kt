package com.normevex.vocoo.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.LruCache
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.graphics.drawable.toBitmap
import base.loader.ImageLoader
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.ktx.getViewScope
import com.normevex.vocoo.ktx.toAbsoluteUrl
import com.normevex.vocoo.manager.AppColdBootConfigManager
import common.utils.LogHelper
import java.io.File
import kotlin.math.roundToInt
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * 图片加载助手类
 * 提供统一的图片加载接口，封装 ImageLoader 的功能
 * 支持自动拼接图片域名
 */
object ImageHelper {

    /**
     * NinePatch 图片缩放后的显示高度（dp）。
     */
    private const val targetHeightDp = 42f

    /**
     * NinePatch Drawable 的 LRU 缓存，最多 20 项，每项计 1。
     */
    private class DrawableLruCache : LruCache<String, Drawable>(20) {
        /**
         * Every entry counts as 1, so the limit of 20 is a number of drawables, not bytes.
         */
        override fun sizeOf(key: String, value: Drawable): Int = 1
    }

    /**
     * 已处理好的 NinePatch 缓存。
     * key 由：显示 URL + mirror 区分，避免复用错误方向。
     */
    private val drawableCache  =   DrawableLruCache()

    /**
     * 获取缓存统计信息
     */
    fun getCacheStats(): String {
        // The hit rate is hits over all lookups. It reads 0/0 before any lookup.
        return "NinePatch缓存: ${drawableCache.size()}/${drawableCache.maxSize()}, " +
            "命中率: ${drawableCache.hitCount()}/${drawableCache.hitCount() + drawableCache.missCount()}"
    }

    /**
     * 加载模糊图（URL 拼接图片域名）
     *
     * @param imageView 目标 ImageView
     * @param url 图片地址
     */
    fun loadBlur(imageView: ImageView?, url: String?, withDomain: Boolean = true) {
        if (imageView == null) return
        ImageLoader.loadBlur(imageView, url.resolveUrl(withDomain))
    }

    /**
     * NinePatch 背景加载：缩放到固定高度 + 计算四边 inset + 缓存 + 按需镜像。
     *
     * 规则：
     * - mirror=false：显示 url 原图
     * - mirror=true：显示 url 水平翻转图
     * - 图片按比例缩放到固定高度
     *
     * @param view 目标 View
     * @param url 图片地址
     * @param tag 更新标记 tag，加载完成时与 View 当前 tag 一致才设置背景
     * @param withDomain 是否拼接图片域名
     * @param mirror 是否显示水平翻转后的图
     * @param onLoaded 加载完成回调
     */
    fun loadNinePatchWithCache(
        view: View?,
        url: String,
        tag: String = url,
        withDomain: Boolean = true,
        mirror:  Boolean = false,
        onLoaded: (() -> Unit)? = null,
    ) {
        if (view == null) return

        val fullUrl = url.resolveUrl(withDomain)
        // The tag is written before the cache check, so a load still running for an earlier tag
        // finds a mismatch and leaves this view's background alone.
        view.setTag(AppResources.ViewIds.ninePatchTag, tag)

        val cacheKey = buildCacheKey(fullUrl, mirror)
        val cached = drawableCache[cacheKey]
        if (cached != null) {
            // Each view gets its own instance built from the cached drawable's constant state, so
            // views do not share one drawable object. If there is no constant state, the entry is
            // dropped and the image is loaded again.
            val newDrawable = cached.constantState?.newDrawable(view.resources)
            if (newDrawable != null) {
                view.background = newDrawable
                onLoaded?.invoke()
                return
            }
            drawableCache.remove(cacheKey)
        }

        // Any previous NinePatch job stored on this view is cancelled first, so each view runs at
        // most one such load.
        val scope = view.getViewScope()
        (view.getTag(AppResources.ViewIds.ninePatchJob) as? Job)?.cancel()

        val job = scope.launch {
            // Suspends until the loader delivers a bitmap, fails, or is cleared; failure and
            // clearing resume with null.
            // A null result ends the coroutine without touching the background.
            val source = suspendCancellableCoroutine<Bitmap?> { cont ->
                ImageLoader.loadBitmapWithCallback(view, fullUrl, object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        if (!cont.isCompleted) {
                            cont.resume(resource) { _, _, _ -> }
                        }
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        if (!cont.isCompleted) {
                            cont.resume(null) { _, _, _ -> }
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        if (!cont.isCompleted) {
                            cont.resume(null) { _, _, _ -> }
                        }
                    }
                })
            } ?: return@launch

            // Flipping and scaling run off the main thread. The flip happens before scaling, so
            // the cached drawable is already in its final orientation.
            val drawable = withContext(Dispatchers.Default) {
                val baseBitmap = if (mirror) source.flipHorizontal() else source
                baseBitmap.buildNinePatch(view.resources)
            }

            // The result is cached even when the tag no longer matches, so the next request for
            // the same URL and mirror skips the network.
            drawableCache.put(cacheKey, drawable)
            withContext(Dispatchers.Main) {
                // Skips the view update once this job has been cancelled, for example by a newer
                // call on the same view.
                if (!isActive) {
                    return@withContext
                }
                val currentTag = view.getTag(AppResources.ViewIds.ninePatchTag) as? String
                // The view may have been rebound to another tag while the load ran. The background
                // is set and onLoaded fires only if the tag is still the one this call wrote.
                if (currentTag == tag) {
                    view.background = drawable
                    onLoaded?.invoke()
                }
            }
        }

        // The job is stored on the view so that the next call for this view can cancel it.
        view.setTag(AppResources.ViewIds.ninePatchJob, job)
    }

    /**
     * 加载圆形图片（带占位图，URL 拼接图片域名）
     *
     * @param imageView 目标 ImageView
     * @param url 图片地址
     * @param placeholder 占位图资源
     */
    fun loadCircleWithPlaceholder(
        imageView: ImageView?, url: String?,
        @DrawableRes placeholder: Int, withDomain: Boolean = true,
    ) {
        if (imageView == null) return
        ImageLoader.loadCircle(imageView, url.resolveUrl(withDomain), placeholder)
    }

    /**
     * 加载圆形图片
     *
     * @param imageView 目标 ImageView
     * @param url 图片地址
     */
    fun loadCircle(imageView: ImageView?, url: String?, withDomain: Boolean = true) {
        if (imageView == null) return
        ImageLoader.loadCircle(imageView, url.resolveUrl(withDomain))
    }

    /**
     * 加载Drawable，结果通过回调返回
     *
     * @param view 目标 View
     * @param url 图片地址
     * @param callback 加载回调
     */
    fun loadDrawable(view: View, url: String?, callback: CustomTarget<Drawable>, withDomain: Boolean = true) {
        ImageLoader.loadDrawableWithCallback(view, url.resolveUrl(withDomain), callback)
    }

    /**
     * 加载文件图片
     *
     * @param imageView 目标 ImageView
     * @param file 图片文件
     */
    fun loadFile(imageView: ImageView?, file: File?) {
        ImageLoader.loadFile(imageView, file)
    }

    /**
     * 加载 GIF 图片
     *
     * @param imageView 目标 ImageView
     * @param gif GIF 资源
     */
    fun loadGif(imageView: ImageView?, @DrawableRes gif: Int) {
        ImageLoader.loadGif(imageView, gif)
    }

    /**
     * 加载背景图（针对ViewGroup，URL 拼接图片域名）
     *
     * @param viewGroup 目标 ViewGroup
     * @param url 图片地址
     */
    fun loadGroupBackground(viewGroup: ViewGroup?, url: String?, withDomain: Boolean = true) {
        if (viewGroup == null) return
        ImageLoader.loadBackground(viewGroup, url.resolveUrl(withDomain))
    }

    /**
     * 加载 9-patch 背景（URL 拼接图片域名），不处理翻转和缓存。
     *
     * @param view 目标 View
     * @param url 图片地址，支持不带域名的相对地址
     * @param withDomain 是否拼接图片域名（默认 true）
     */
    fun loadNinePatchBackground(
        view: View?,
        url: String?,
        withDomain: Boolean = true,
    ) {
        if (view == null) return
        ImageLoader.loadNinePatchBackground(view, url.resolveUrl(withDomain))
    }

    /**
     * 加载本地资源图片
     *
     * @param imageView 目标 ImageView
     * @param resourceId 资源 ID
     */
    fun loadResource(imageView: ImageView?, @DrawableRes resourceId: Int) {
        ImageLoader.loadResource(imageView, resourceId)
    }

    /**
     * 加载圆角图片（带占位图）
     *
     * @param imageView 目标 ImageView
     * @param url 图片地址
     * @param placeholder 占位图资源
     * @param radius 圆角半径
     */
    fun loadRoundCornerWithSize(
        imageView: ImageView?, url: String?,
        @DrawableRes placeholder: Int, radius: Int, withDomain: Boolean = true
    ) {
        if (imageView == null) return
        ImageLoader.loadRoundCorner(imageView, url.resolveUrl(withDomain), placeholder, radius)
    }

    /**
     * 加载圆角图片
     *
     * @param imageView 目标 ImageView
     * @param url 图片地址
     * @param radius 圆角半径
     */
    fun loadRoundCorner(imageView: ImageView?, url: String?, radius: Int, withDomain: Boolean = true) {
        if (imageView == null) return
        ImageLoader.loadRoundCorner(imageView, url.resolveUrl(withDomain), radius)
    }

    /**
     * 加载 Uri 图片
     *
     * @param imageView 目标 ImageView
     * @param uri 图片 Uri
     */
    fun loadUri(imageView: ImageView?, uri: Uri?) {
        ImageLoader.loadUri(imageView, uri)
    }

    /**
     * 带回调的图片加载（URL 拼接图片域名）
     *
     * @param imageView 目标 ImageView
     * @param url 图片地址
     * @param callback 加载回调
     */
    fun loadWithCallback(
        imageView: ImageView?, url: String?,
        callback: ImageLoader.ImageLoadCallback?, withDomain: Boolean = true,
    ) {
        if (imageView == null) return
        ImageLoader.loadWithCallback(imageView, url.resolveUrl(withDomain), callback)
    }

    /**
     * 加载图片（带占位图，URL 拼接图片域名）
     *
     * @param imageView 目标 ImageView
     * @param url 图片地址
     * @param placeholder 占位图资源
     */
    fun loadWithPlaceholder(
        imageView: ImageView?, url: String?,
        @DrawableRes placeholder: Int, withDomain: Boolean = true,
    ) {
        if (imageView == null) return
        ImageLoader.loadWithPlaceholder(imageView, url.resolveUrl(withDomain), placeholder)
    }

    /**
     * 清除图片
     *
     * @param imageView 目标 ImageView
     */
    fun clear(imageView: ImageView?) {
        if (imageView == null) return
        ImageLoader.clear(imageView)
    }

    /**
     * 预加载图片到缓存（URL 拼接图片域名）
     *
     * @param context 上下文
     * @param url 图片地址
     */
    fun preload(context: Context?, url: String?, withDomain: Boolean = true) {
        if (context == null) return
        ImageLoader.preload(context, url.resolveUrl(withDomain))
    }

    /**
     * 清除 NinePatch 缓存。
     */
     fun clearCache() {
        drawableCache.evictAll()
    }

    /**
     * 清除磁盘缓存。
     */
     fun clearDiskCache(context: Context?) {
        if (context == null) return
        ImageLoader.clearDiskCache(context)
    }

    /**
     * 清除内存缓存。
     */
     fun clearMemoryCache(context: Context?) {
        ImageLoader.clearMemoryCache(context)
    }

    /**
     * 将图片按比例缩放到固定高度，宽高至少 3 像素。
     * 宽或高不超过 1 像素、或高度已符合时返回原图。
     */
    private fun Bitmap.scaleToHeight(resources: Resources): Bitmap {
        val srcWidth = width
        val srcHeight = height
        // Bitmaps 1 px wide or high are returned unscaled.
        if (srcWidth <= 1 || srcHeight <= 1) return this

        // Example: at density 3.0 the target is 42 × 3 = 126 px. The floor of 3 px keeps at least
        // one middle pixel between the insets.
        val targetHeight = (targetHeightDp * resources.displayMetrics.density)
            .roundToInt()
            .coerceAtLeast(3)
        if (srcHeight == targetHeight) return this

        // Keeps the aspect ratio. Example: 200×100 at a 126 px target becomes 252×126.
        val targetWidth = (srcWidth.toFloat() * targetHeight / srcHeight)
            .roundToInt()
            .coerceAtLeast(3)

        return Bitmap.createScaledBitmap(this, targetWidth, targetHeight, true)
    }


    /**
     * 气泡图片四边的 inset 值（像素）。
     */
    private data class BubbleCapInsets(
        val left: Int,
        val top: Int,
        val right: Int,
        val bottom: Int,
    )


    /**
     * 计算四边 inset：左/上取一半，右/下取剩余部分减 1（至少 1），
     * 中间只留 1 像素；宽高按至少 3 像素计算。
     */
    private fun Bitmap.buildCapInsets(): BubbleCapInsets {
        /**
         * Sizes below 3 are treated as 3, giving insets of 1/1/1/1.
         */
        val safeWidth = width.coerceAtLeast(3)
        val safeHeight = height.coerceAtLeast(3)

        /**
         * Example: width 252 gives left 126 and right 125, so exactly one stretchable column
         * remains. Height 126 gives top 63 and bottom 62.
         */
        val left = safeWidth / 2
        val top = safeHeight / 2
        val right = (safeWidth - left - 1).coerceAtLeast(1)
        val bottom = (safeHeight - top - 1).coerceAtLeast(1)

        return BubbleCapInsets(
            left = left,
            top = top,
            right = right,
            bottom = bottom,
        )
    }

    /**
     * 缩放到固定高度后，按计算出的四边 inset 生成 InsetBitmapDrawable。
     */
    private fun Bitmap.buildNinePatch(resources: Resources): InsetBitmapDrawable {
        val scaledBitmap = this.scaleToHeight(resources)
        val insets = scaledBitmap.buildCapInsets()
        return InsetBitmapDrawable(
            bitmap = scaledBitmap,
            leftInset = insets.left,
            topInset = insets.top,
            rightInset = insets.right,
            bottomInset = insets.bottom,
        )
    }

    /**
     * 加载图片（URL 拼接图片域名）
     *
     * @param imageView 目标 ImageView
     * @param url 图片地址
     */
    fun loadImage(imageView: ImageView?, url: String?, withDomain: Boolean = true) = load(imageView, url, withDomain)

    fun loadWithPlaceholderRes(imageView: ImageView?, url: String?, @DrawableRes placeholder: Int, withDomain: Boolean = true) =
        loadWithPlaceholder(imageView, url, placeholder, withDomain)

    fun load(imageView: ImageView?, url: String?, withDomain: Boolean = true) {
        if (imageView == null) return
        ImageLoader.load(imageView, url.resolveUrl(withDomain))
    }

    /**
     * 加载背景图（URL 拼接图片域名）
     *
     * @param view 目标 View
     * @param url 图片地址
     */
    fun loadBackground(view: View?, url: String?, withDomain: Boolean = true) {
        if (view == null) return
        ImageLoader.loadBackground(view, url.resolveUrl(withDomain))
    }

    /**
     * 加载本地资源图片作为 View 背景
     *
     * 适用于从 Android 资源文件加载背景图。
     *
     * @param view 目标 View
     * @param resourceId 资源 ID
     * @param width 目标宽度（可选）
     * @param height 目标高度（可选）
     */
    fun loadResourceBackground(
        view: View?,
        @DrawableRes resourceId: Int,
        width: Int? = null,
        height: Int? = null,
    ) {
        if (view == null) return
        // Clearing the request resets the background, so the view no longer holds the released
        // drawable.
        val target = object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                view.background = resource
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                view.background = placeholder
            }
        }
        val builder = Glide.with(view.context)
            .load(resourceId)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

        // The override is used only when both sizes are given. Otherwise Glide picks the size from
        // the target.
        val request = if (width != null && height != null) {
            builder.apply(RequestOptions().override(width, height))
        } else {
            builder
        }
        request.into(target)
    }

    /**
     * 带回调的背景图加载（URL 拼接图片域名）
     *
     * @param view 目标 View
     * @param url 图片地址
     * @param callback 加载回调
     */
    fun loadBackgroundWithCallback(
        view: View?,
        url: String?,
        callback: ImageLoader.ImageLoadCallback?,
        withDomain: Boolean = true,
    ) {
        if (view == null) return
        ImageLoader.loadBackgroundWithCallback(view, url.resolveUrl(withDomain), callback)
    }

    /**
     * 加载背景图（带占位图，URL 拼接图片域名）
     *
     * @param view 目标 View
     * @param url 图片地址
     * @param placeholder 占位图资源
     */
    fun loadBackgroundWithPlaceholder(
        view: View?,
        url: String?,
        @DrawableRes placeholder: Int,
        withDomain: Boolean = true,
    ) {
        if (view == null) return
        ImageLoader.loadBackgroundWithPlaceholder(
            view,
            url.resolveUrl(withDomain),
            placeholder
        )
    }

    /**
     * 加载房间背景图
     *
     * @param view 目标 View
     * @param url 图片地址
     * @param placeholder 占位图资源
     * @param width 目标宽度
     * @param height 目标高度
     */
    fun loadRoomBackground(
        view: View?,
        url: String?,
        @DrawableRes placeholder: Int,
        width: Int,
        height: Int,
        withDomain: Boolean = true,
    ) {
        if (view == null) return

        val URL = url.resolveUrl(withDomain)
        // Logs the resolved URL, after any domain was added.
        LogHelper.verbose("RoomBackground", URL)
        val target = object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                view.background = resource
            }

            // The background is reset to the placeholder, so the view no longer holds the released
            // drawable.
            override fun onLoadCleared(placeholder: Drawable?) {
                // 加载被取消/清除的回调
                view.background = placeholder
            }
        }

        val builder = Glide.with(view.context)
            .load("$URL")
            .placeholder(placeholder) // 加载中显示占位图
            .error(placeholder) // 加载失败显示占位图
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

        // Both sizes must be positive for the override. Zero or negative values load at the size
        // Glide picks.
        val request = if (width > 0 && height > 0) {
            builder.apply(RequestOptions().override(width, height))
        } else {
            builder
        }

        request.into(target)
    }

    /**
     * 将 Bitmap 加载到 ImageView
     *
     * @param imageView 目标 ImageView
     * @param bitmap Bitmap 图片
     */
    fun loadBitmap(imageView: ImageView?, bitmap: Bitmap?) {
        ImageLoader.loadBitmap(imageView, bitmap)
    }

    /**
     * 使用 Glide 拉取 Bitmap，并支持图片选项配置。
     * 包含 URL 转换和 coroutine 转换逻辑。
     *
     * @param view Glide 请求绑定的 View
     * @param url 原始图片地址
     * @param circleCrop 是否圆形裁剪
     * @param centerCrop 是否中心裁剪
     * @param fitCenter 是否适应中心
     * @param placeholder 占位图资源 ID
     * @param width 目标宽度
     * @param height 目标高度
     * @param error 错误占位图资源 ID
     * @return Bitmap 图片；加载失败时返回错误占位图，没有错误占位图则抛出异常
     */
    suspend fun fetchBitmap(
        view: View,
        url: String,
        circleCrop: Boolean = false,
        centerCrop: Boolean = false,
        fitCenter: Boolean = false,
        placeholder: Int? = null,
        width: Int? = null,
        height: Int? = null,
        error: Int? = null,
    ): Bitmap? {
        // The URL goes through toAbsoluteUrl, not resolveUrl, so the withDomain rules here do not
        // apply. The request is tied to the view's lifecycle.
        val request = Glide.with(view)
            .asBitmap()
            .load(url.toAbsoluteUrl())
            .apply(ImageLoadOptions(circleCrop, centerCrop, fitCenter, placeholder, width, height, error).toRequestOptions())
        return request.awaitBitmap()
    }

    /**
     * 挂起执行 Glide 请求，直到拿到 Bitmap。
     */
    suspend fun RequestBuilder<Bitmap>.awaitBitmap(): Bitmap? =
        suspendCancellableCoroutine { continuation ->
            into(CoroutineBitmapTarget(continuation))
        }

    /**
     * Bridges Glide callbacks to a coroutine. Success resumes with the bitmap.
     */
    private class CoroutineBitmapTarget(
        private val continuation: CancellableContinuation<Bitmap?>,
    ) : CustomTarget<Bitmap>() {

        override fun onResourceReady(
            resource: Bitmap,
            transition: Transition<in Bitmap>?,
        ) {
            continuation.resume(resource) { _, _, _ -> }
        }

        /**
         * On failure, the error drawable is returned as a bitmap when one is set. Otherwise the
         * caller gets a RuntimeException.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            val bitmap = errorDrawable?.toBitmap()
            if (bitmap != null) {
                continuation.resume(bitmap) { _ -> }
            } else {
                continuation.resumeWith(Result.failure(RuntimeException("Load failed")))
            }
        }

        /**
         * A request cleared before delivering resumes with the placeholder as a bitmap, or null
         * when there is none.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
            if (continuation.isActive) {
                continuation.resume(placeholder?.toBitmap()) { _, _, _ -> }
            }
        }
    }

    /**
     * 根据当前域名配置拼接“完整网络图片地址”。
     * - 空地址返回空字符串
     * - 网络地址、本地存储路径、content:// 与 file:// 地址原样返回
     */
    /** [url] with the image domain as resolveUrl gives it, for callers outside this object. */
    @JvmName("resolveUrlOf")
    fun resolveUrl(url: String?, withDomain: Boolean): String = url.resolveUrl(withDomain)

    fun String?.resolveUrl(withDomain: Boolean): String {
        // Null or blank input becomes an empty string, and no domain is added.
        if (this.isNullOrBlank()) return ""
        // The scheme check ignores case. The local-path and content/file checks below are
        // case-sensitive.
        if (startsWith("http://", ignoreCase = true) ||
            startsWith("https://", ignoreCase = true)
        ) {
            return this
        }
        if (startsWith("/storage/emulated/0") ||
            startsWith("content://") || startsWith("file://")) return this
        // 是否拼接图片域名
        if (withDomain.not()) return this
        // Any trailing slashes on the domain are trimmed, so a domain ending in "/" and a path
        // like "a/b.png" are joined by exactly one slash.
        return AppColdBootConfigManager.getInstance().imageDomain.trimEnd('/')  + "/" + this
    }

    /**
     * 生成 NinePatch 缓存 key
     *
     * @param url 完整图片地址
     * @param mirror 是否水平翻转
     * @return 缓存 key
     */
    private fun buildCacheKey(url: String, mirror: Boolean): String {
        // Mirror is part of the key, so the flipped and unflipped drawables for one URL are cached
        // separately.
        return "$url|mirror=$mirror"
    }

    /**
     * 将 ImageLoadOptions 转换为 RequestOptions
     *
     * @return RequestOptions 对象
     */
    fun ImageLoadOptions.toRequestOptions(): RequestOptions {
        var requestOptions: RequestOptions = RequestOptions()

        // 应用裁剪选项
        when {
            this.circleCrop -> {
                requestOptions = requestOptions.circleCrop()
            }

            this.centerCrop -> {
                requestOptions = requestOptions.centerCrop()
            }

            this.fitCenter -> {
                requestOptions = requestOptions.fitCenter()
            }
        }

        // 应用占位图
        this.placeholder?.let {
            requestOptions = requestOptions.placeholder(it)
        }

        // 应用错误占位图
        this.error?.let {
            requestOptions = requestOptions.error(it)
        }

        // 应用缓存策略
        requestOptions = requestOptions.diskCacheStrategy(this.diskCacheStrategy)

        // 应用尺寸
        val width = this.width
        val height = this.height
        // The size override applies only when both width and height are given. One alone is
        // ignored.
        if (width != null && height != null) {
            requestOptions = requestOptions.override(width, height)
        }

        return requestOptions
    }

    data class ImageLoadOptions(
        val circleCrop: Boolean = false,
        val centerCrop: Boolean = false,
        val fitCenter: Boolean = false,
        val placeholder: Int? = null,
        val width: Int? = null,
        val height: Int? = null,
        val error: Int? = null,
        val diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.ALL,
    )

    private fun Bitmap.flipHorizontal(): Bitmap {
        /**
         * A negative x scale mirrors the image left to right. The bitmap keeps the same width and
         * height.
         */
        val matrix = Matrix().apply { preScale(-1f, 1f) }
        return Bitmap.createBitmap(
            this,
            0,
            0,
            width,
            height,
            matrix,
            true,
        )
    }
}
