package com.normevex.vocoo.utils

import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.view.View
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.URL
import kotlin.jvm.JvmStatic

/**
 * SVGA 工具类
 * 支持异步/同步图片加载
 * 支持 APK Assets 加载和网络 URL 加载
 * 支持动态图片替换
 * 支持动态文本替换
 */
object SvgaLoader {

    // 记录每个 ImageView 的动态元素，用于动态替换
    private val drawers = mutableMapOf<SVGAImageView, SVGADynamicEntity>()

    // 记录每个 ImageView 的加载状态，防止重复加载
    private val loadingFlags = mutableMapOf<SVGAImageView, Boolean>()

    // 记录每个 ImageView 正在加载的 Glide 请求，方便取消
    private val pendingRequests = mutableMapOf<SVGAImageView, MutableList<com.bumptech.glide.request.Request>>()

    /**
     * 加载 SVGA 动画（支持异步/同步位图加载）
     * @param imageView SVGAImageView
     * @param svgaSource SVGA 文件路径或 URL
     * @param isUrl 是否为网络 URL
     * @param dynamicImages 自定义动态图片映射 <key, url>
     * @param loadImagesAsync 是否异步加载图片
     * @param key 请求标识，设置为 View 的 tag，用于丢弃过期的回调
     * @param autoAddResPrefix 是否对相对路径做地址补全
     * @param autoPlay 是否自动开始播放，默认为 true
     * @param shouldAutoPlay 自动播放前的额外判断（可选）
     * @param onFinished SVGA 解析失败时的回调
     */
    @JvmStatic
    fun loadSvga(
        imageView: SVGAImageView,
        svgaSource: String,
        isUrl: Boolean = false,
        dynamicImages: Map<String, String>? = null,
        loadImagesAsync: Boolean = true,
        key: Any? = Any(),
        autoAddResPrefix: Boolean = true,
        autoPlay: Boolean = true,
        shouldAutoPlay: ((SVGAImageView) -> Boolean)? = null,
        onFinished: (() -> Unit)? = null
    ) {
        // 检查 Context 是否有效（不处理 View 的 visibility 状态）
        val context = imageView.context ?: return

        // 如果正在加载中或已有旧动画，直接移除旧动画，不保留旧图片（避免叠加）
        if (loadingFlags[imageView] == true || imageView.drawable is SVGADrawable) {
            // A load still in flight, or a finished animation, is dropped along with its drawable,
            // so the old frames are not shown under the new animation and the new source is parsed.
            imageView.stopAnimation()
            imageView.setImageDrawable(null)
        }
        
        // 清除旧的 Glide 请求，释放资源
        pendingRequests.remove(imageView)?.forEach { request ->
            try {
                request.clear()
            } catch (_: Exception) {
            }
        }
        try {
            com.bumptech.glide.Glide.with(context).clear(imageView)
        } catch (_: Exception) {
        }

        // 清理旧的加载标志和动态元素引用
        loadingFlags.remove(imageView)
        drawers.remove(imageView)

        // 设置请求标识
        imageView.tag = key
        
        // 准备加载
        val parser = SVGAParser.shareParser()
        // Each call registers a fresh dynamic item. Later callbacks compare drawers[imageView]
        // with this instance to drop results from a superseded call. Because the default key is a
        // new Any(), the tag check alone also rejects earlier calls.
        val dynamicItem = SVGADynamicEntity()
        drawers[imageView] = dynamicItem

        // 如果有动态图片，加载并设置（支持异步/同步）
        if (dynamicImages != null && dynamicImages.isNotEmpty()) {
            if (loadImagesAsync) {
                // With async images, parsing waits until every bitmap has finished or failed. If
                // this batch is dropped as stale, parseSvga is not started for this request.
                loadBitmaps(imageView, dynamicImages, autoAddResPrefix, key, { loadedBitmaps ->
                    // 检查 Tag 是否匹配以防止复用后的错位
                    if (imageView.tag != key) return@loadBitmaps

                    val currentDrawer = drawers[imageView]
                    if (currentDrawer != dynamicItem) return@loadBitmaps // 已经取消或替换

                    for ((k, bitmap) in loadedBitmaps) {
                        dynamicItem.setDynamicImage(bitmap, k)
                    }

                    // 再次检查加载中状态（因为 parseSvga 内部可能设置了状态）
                    // 如果有旧的 drawable 可供显示，则显示图片；否则在没有正在解析的任务时开始解析
                    val hasDrawable = imageView.drawable is SVGADrawable
                    val isParsing = loadingFlags[imageView] == true

                    // An existing animation is re-wrapped with the filled dynamic item instead of
                    // parsing again. The post runs later, so tag and drawer are checked again
                    // inside it.
                    if (hasDrawable) {
                        val svgaDrawable = imageView.drawable as SVGADrawable
                        val videoItem = svgaDrawable.videoItem
                        val newDrawable = SVGADrawable(videoItem, dynamicItem)
                        imageView.post {
                            // 最终 Check
                            if (imageView.tag == key && drawers[imageView] == dynamicItem) {
                                imageView.setImageDrawable(newDrawable)
                                imageView.invalidate()
                                if (autoPlay && (shouldAutoPlay?.invoke(imageView) ?: true)) {
                                    imageView.startAnimation()
                                }
                            }
                        }
                    } else if (!isParsing) {
                        // 图片加载完了 SVGA 还没解析，继续解析（不传 dynamicImages 避免重复加载）
                        parseSvga(parser, imageView, svgaSource, isUrl, autoAddResPrefix, dynamicItem, null, key, autoPlay, shouldAutoPlay, onFinished)
                    }
                }, {
                    // 加载失败，仍然继续加载 SVGA 但不设置图片
                    if (imageView.tag != key) return@loadBitmaps
                    // When every image failed, the animation is still parsed and shown without
                    // replacements.
                    parseSvga(parser, imageView, svgaSource, isUrl, autoAddResPrefix, dynamicItem, null, key, autoPlay, shouldAutoPlay, onFinished)
                })
            } else {
                // 同步方式，解析完成后直接设置 URL
                parseSvga(parser, imageView, svgaSource, isUrl, autoAddResPrefix, dynamicItem, dynamicImages, key, autoPlay, shouldAutoPlay, onFinished)
            }
        } else {
            // 没有动态图片，直接加载
            parseSvga(parser, imageView, svgaSource, isUrl, autoAddResPrefix, dynamicItem, null, key, autoPlay, shouldAutoPlay, onFinished)
        }
    }

    /**
     * 动态设置/更新图片 URL（支持异步/同步）
     * @param imageView SVGAImageView（记住这个引用）
     * @param key 图层的 key
     * @param imageUrl 图片 URL
     * @param autoAddResPrefix 是否对相对路径做地址补全
     * @param async 是否异步加载
     * @param onComplete 加载完成后的回调（可选）
     * @param onError 加载失败后的回调（可选）
     */
    @JvmStatic
    fun setImageUrl(
        imageView: SVGAImageView,
        key: String,
        imageUrl: String,
        autoAddResPrefix: Boolean = true,
        async: Boolean = true,
        onComplete: (() -> Unit)? = null,
        onError: (() -> Unit)? = null
    ) {
        imageView.context ?: run {
            onError?.invoke()
            return
        }
        // A dynamic item exists only after loadSvga and until releaseImage or a parse failure, so
        // calling this earlier ends in onError.
        val dynamicItem = drawers[imageView] ?: run {
            onError?.invoke()
            return
        }

        if (async) {
            // 异步加载图片
            loadBitmap(imageView, imageView, imageUrl, autoAddResPrefix, { bitmap ->
                dynamicItem.setDynamicImage(bitmap, key)
                imageView.invalidate() // 刷新视图
                onComplete?.invoke()
            }, {
                onError?.invoke()
            })
        } else {
            // 同步方式，直接设置 URL
            val resolvedUrl = if (autoAddResPrefix && !imageUrl.startsWith("http")) {
                ImageHelper.resolveUrl(imageUrl, true)
            } else {
                imageUrl
            }
            // In sync mode the item gets the URL itself rather than a loaded bitmap.
            dynamicItem.setDynamicImage(resolvedUrl, key)
            imageView.invalidate()
            onComplete?.invoke()
        }
    }

    /**
     * 批量动态设置多张图片 URL（支持异步/同步）
     * @param imageView SVGAImageView
     * @param dynamicImages Map<key, url> 图片映射
     * @param autoAddResPrefix 是否对相对路径做地址补全
     * @param async 是否异步加载
     * @param onComplete 全部加载完成后的回调（可选）
     */
    @JvmStatic
    fun setDynamicImages(
        imageView: SVGAImageView,
        dynamicImages: Map<String, String>,
        autoAddResPrefix: Boolean = true,
        async: Boolean = true,
        onComplete: (() -> Unit)? = null
    ) {
        // Unlike setImageUrl, the early exits here report through onComplete, since there is no
        // error callback.
        imageView.context ?: run {
            onComplete?.invoke()
            return
        }
        val dynamicItem = drawers[imageView] ?: run {
            onComplete?.invoke()
            return
        }

        if (async) {
            // 异步加载所有图片
            // 注意：key 是 SVGA 图层名称，不是图片 URL
            // 已完成（成功或失败）的图层
            val finishedKeys = mutableSetOf<String>()
            val totalCount = dynamicImages.size
            if (totalCount == 0) {
                imageView.invalidate()
                onComplete?.invoke()
                return
            }
            // Map keys are unique, so each layer adds to finishedKeys once and onComplete runs
            // once, after the last one finishes. An empty map never reaches the count, so
            // onComplete is called at once above.
            dynamicImages.forEach { (key, url) ->
                loadBitmap(imageView, imageView, url, autoAddResPrefix, { bitmap ->
                    dynamicItem.setDynamicImage(bitmap, key)  // key 是 SVGA 图层名
                    finishedKeys.add(key)
                    if (finishedKeys.size == totalCount) {
                        imageView.invalidate() // 全部加载完成后刷新视图
                        onComplete?.invoke()
                    }
                }, {
                    finishedKeys.add(key)
                    if (finishedKeys.size == totalCount) {
                        imageView.invalidate()
                        onComplete?.invoke()
                    }
                })
            }
        } else {
            // 同步方式，直接设置所有 URL
            // 注意：key 是 SVGA 图层名称，不是图片 URL
            dynamicImages.forEach { (key, url) ->
                val resolvedUrl = if (autoAddResPrefix && !url.startsWith("http")) {
                    ImageHelper.resolveUrl(url, true)
                } else {
                    url
                }
                dynamicItem.setDynamicImage(resolvedUrl, key)  // key 是 SVGA 图层名
            }
            imageView.invalidate()
            onComplete?.invoke()
        }
    }

    /**
     * 释放指定 ImageView 的 SVGA 相关资源和加载请求
     */
    @JvmStatic
    fun releaseImage(imageView: SVGAImageView) {
        // 1. 取消挂起的 Glide 请求
        pendingRequests.remove(imageView)?.forEach { request ->
            try {
                request.clear()
            } catch (e: Exception) {
                // ignored
            }
        }
        
        // 2. 清除 Glide 资源
        try {
            com.bumptech.glide.Glide.with(imageView.context).clear(imageView)
        } catch (e: Exception) {
             // ignored
        }

        // 3. 清除引用和状态
        loadingFlags.remove(imageView)
        // The maps hold each view until it is removed here, on a parse failure, or on the next
        // loadSvga.
        drawers.remove(imageView)
        
        // 4. 清除 SVGA 资源和引用
        imageView.stopAnimation()
        imageView.setImageDrawable(null)
    }

    /**
     * 动态显示/隐藏指定图层
     * @param imageView SVGAImageView（记住这个引用）
     * @param key 图层的 key
     * @param isShow 是否显示
     */
    @JvmStatic
    fun setImageVisibility(
        imageView: SVGAImageView,
        key: String,
        isShow: Boolean = true
    ) {
        imageView.context ?: return
        drawers[imageView]?.let {
            it.setHidden(!isShow, key)
            imageView.invalidate() // 刷新视图
        }
    }

    /**
     * 动态设置/更新文本内容
     * @param imageView SVGAImageView（记住这个引用）
     * @param key 文本图层的 key
     * @param text 要设置的文本内容
     * @param paint 文本画笔（可选，默认使用白色文字）
     */
    @JvmStatic
    fun setDynamicText(
        imageView: SVGAImageView,
        key: String,
        text: String,
        paint: TextPaint? = null
    ) {
        imageView.context ?: return
        drawers[imageView]?.let { dynamicItem ->
            // 使用默认画笔（白色文字）如果未提供
            val textPaint = paint ?: TextPaint().apply {
                color = android.graphics.Color.WHITE
                // Size scales with the user's font setting: a scaledDensity of 3.0 gives 84 px.
                textSize = imageView.context.resources.displayMetrics.scaledDensity * 28f
                typeface = Typeface.DEFAULT
            }

            dynamicItem.setDynamicText(text, textPaint, key)
            imageView.invalidate()
        }
    }

    // 解析 SVGA 文件
    private fun parseSvga(
        parser: SVGAParser,
        imageView: SVGAImageView,
        svgaSource: String,
        isUrl: Boolean,
        autoAddResPrefix: Boolean,
        dynamicItem: SVGADynamicEntity,
        dynamicImages: Map<String, String>?,
        key: Any?,
        autoPlay: Boolean,
        shouldAutoPlay: ((SVGAImageView) -> Boolean)?,
        onFinished: (() -> Unit)?
    ) {
        // 检查：如果已经有了 SVGADrawable，直接显示（不重新解析）
        val hasDrawable = imageView.drawable is SVGADrawable
        // Any SVGADrawable already on the view skips parsing, so the current animation stays and
        // svgaSource is not read. loadSvga clears the drawable first, so a new call always parses.
        if (hasDrawable) {
            imageView.invalidate() // 刷新视图
            // 直接显示并播放
            if (autoPlay && (shouldAutoPlay?.invoke(imageView) ?: true)) {
                imageView.startAnimation()
            }
            return
        }

        // 检查是否正在加载中（防止重复解析）
        val isLoading = loadingFlags[imageView] == true
        // This guard stops a second parse from starting while one is in flight for the same view.
        if (isLoading) {
            return
        }

        // 标记为正在加载
        loadingFlags[imageView] = true

        // 加载 SVGA
        val callback = object : SVGAParser.ParseCompletion {
            // Removing the drawer here makes later setImageUrl, setDynamicImages,
            // setImageVisibility and setDynamicText calls on this view do nothing until loadSvga
            // runs again.
            override fun onError() {
                loadingFlags.remove(imageView)
                drawers.remove(imageView)
                onFinished?.invoke()
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                // 检查 View 是否已经复用给其它 Key
                if (imageView.tag != key) {
                    // The flag is cleared even for a stale result so that a later parseSvga on
                    // this view is not blocked by the loading guard.
                    loadingFlags.remove(imageView)
                    return
                }

                loadingFlags.remove(imageView) // 解析完成，清除标记

                // 处理动态图片替换
                if (dynamicImages != null && dynamicImages.isNotEmpty()) {
                    dynamicImages.forEach { (k, v) ->
                        var resolvedUrl = v

                        // 相对路径且启用时做地址补全
                        if (autoAddResPrefix && !resolvedUrl.startsWith("http")) {
                            resolvedUrl = ImageHelper.resolveUrl(resolvedUrl, true)
                        }

                        dynamicItem.setDynamicImage(resolvedUrl, k)
                    }
                }

                // 再次检查 Tag
                if (imageView.tag != key) {
                    loadingFlags.remove(imageView)
                    return
                }

                // A newer loadSvga call replaces the drawer entry, so a parse that finishes late
                // must not install its drawable.
                val currentDrawer = drawers[imageView]
                if (currentDrawer != dynamicItem) {
                    loadingFlags.remove(imageView)
                    return
                }

                // 新建 Drawable
                val headerDrawable = SVGADrawable(videoItem, dynamicItem)
                imageView.setImageDrawable(headerDrawable)

                if (autoPlay) {
                    val shouldPlay = shouldAutoPlay?.invoke(imageView) ?: true
                    if (shouldPlay) {
                        imageView.startAnimation()
                    }
                }
            }
        }

        if (isUrl) {
            // 网络 URL（相对路径做地址补全）
            val resolvedUrl = if (!svgaSource.startsWith("http")) {
                ImageHelper.resolveUrl(svgaSource, autoAddResPrefix)
            } else {
                svgaSource
            }
            parser.decodeFromURL(URL(resolvedUrl), callback)
        } else {
            // APK Assets
            parser.decodeFromAssets(svgaSource, callback)
        }
    }

    // 辅助方法：加载单个位图
    private fun loadBitmap(
        imageView: SVGAImageView,
        owner: View,
        url: String,
        autoAddResPrefix: Boolean,
        onResourceReady: (Bitmap) -> Unit,
        onError: () -> Unit  // 加载失败回调
    ) {
        val finalUrl = if (autoAddResPrefix && !url.startsWith("http")) {
            ImageHelper.resolveUrl(url, true)
        } else {
            url
        }

        // 使用自定义 Target 来追踪请求
        val target = object : com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
                onResourceReady(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                // 清理时不处理
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                // 加载失败，仍然调用回调以继续后续流程
                onError()
            }
            
            override fun onLoadStarted(placeholder: Drawable?) {
                // Requests are recorded when they start so that loadSvga and releaseImage can
                // clear them. The list for a view grows until one of those removes it.
                super.onLoadStarted(placeholder)
                // 记录请求
                getRequest()?.let { request ->
                    pendingRequests.getOrPut(imageView) { mutableListOf() }.add(request)
                }
            }
        }

        // 使用传入的 owner (Context)
        com.bumptech.glide.Glide.with(owner.context)
            .asBitmap()
            .load(finalUrl)
            .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
            .apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL))
            .into(target)
    }

    // 辅助方法：加载多个位图（异步）
    private fun loadBitmaps(
        imageView: SVGAImageView,
        dynamicImages: Map<String, String>,
        autoAddResPrefix: Boolean,
        key: Any?,
        onBitmapsReady: (Map<String, Bitmap>) -> Unit,
        onLoadFailed: () -> Unit  // 全部加载失败回调
    ) {
        val loadedBitmaps = mutableMapOf<String, Bitmap>()
        // loadedCount counts successes and failures alike. With 3 images where 2 load and 1 fails,
        // onBitmapsReady gets 2 entries; if all 3 fail, onLoadFailed runs instead. A success that
        // returns early below is not counted, so neither callback fires for that batch.
        var loadedCount = 0
        val totalCount = dynamicImages.size

        // An empty map reports an empty result at once, because no load would ever reach the
        // count.
        if (totalCount == 0) {
            onBitmapsReady(loadedBitmaps)
            return
        }

        // 注意：key 是 SVGA 图层名称，不是图片 URL
        dynamicImages.forEach { (svgaLayerKey, url) ->
            loadBitmap(imageView, imageView, url, autoAddResPrefix, { bitmap ->
                // 再次检查 ImageView 是否有效，或者是否已经发生了重用 (Tag 不匹配)
                if (imageView.context == null) return@loadBitmap
                if (imageView.tag != key) return@loadBitmap

                // 尝试获取关联的动态元素
                val currentDynamicItem = drawers[imageView]
                if (currentDynamicItem == null) {
                    return@loadBitmap // View 已经不再跟踪此 Drawer（可能被清理）
                }

                loadedBitmaps[svgaLayerKey] = bitmap  // svgaLayerKey 是 SVGA 图层名
                loadedCount++
                if (loadedCount >= totalCount) {
                    onBitmapsReady(loadedBitmaps)
                }
            }, { // onError
                // 加载失败，增加计数但不添加到结果
                if (imageView.tag != key) return@loadBitmap
                
                loadedCount++
                if (loadedCount >= totalCount) {
                    // 所有加载完成（包括失败的），使用已加载的部分或调用失败回调
                    if (loadedBitmaps.isNotEmpty()) {
                        onBitmapsReady(loadedBitmaps)
                    } else {
                        onLoadFailed()
                    }
                }
            })
        }
    }
}
