/*
 * Extension functions that put an avatar and its frame on an AvatarWidget and load SVGA animations
 * into an SVGAImageView. loadSvga stores the source and a caller token in view tags. It takes a
 * slot from SvgaLoadLimiter on an IO coroutine, then decodes on the main thread from a URL or from
 * assets. A decoded animation plays only if the view is still attached and both tags still match
 * this call. clearSvgaSourceTag and clearSvga reset the tags so the same source can load again.
 */
package com.normevex.vocoo.ktx

import com.normevex.vocoo.AppResources
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.utils.SvgaLoadLimiter
import com.normevex.vocoo.widget.AvatarWidget
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 绑定头像和头像框（优先使用非空白的 PAG 头像框）
 */
fun AvatarWidget.bindAvatar(userInfo: ResponseUserInfo) {
    val avatar = userInfo.user_base_info.avatar
    val gender = userInfo.user_base_info.gender
    // A blank image_pag, such as "  ", counts as missing, so the static frame image is used, or an
    // empty string when there is no frame.
    val pagUrl = userInfo.avatar_frame?.image_pag?.takeIf { it.isNotBlank() }
    if (pagUrl != null) { loadAvatar(avatar, gender, pagUrl, true); return }
    loadAvatar(avatar, gender, userInfo.avatar_frame?.image ?: "", true)
}

/**
 * 加载并播放 SVGA：相同来源重复调用会被忽略，解析完成后校验视图标记再播放
 */
fun SVGAImageView.loadSvga(
    source: String,
    isUrl: Boolean = false,
    tag: Any? = Any(),
    onError: () -> Unit = {},
    dynamicItem: SVGADynamicEntity? = null,
    onReady: (SVGAImageView) -> Boolean = { _ -> true } // 返回 false 则跳过播放
) {
    // The tag is set before decoding finishes, so a repeat call with the same source is ignored
    // even while the first load is still running.
    if (getTag(AppResources.ViewIds.svgaSourceTag) as? String == source) return
    setTag(AppResources.ViewIds.svgaSourceTag, source)
    // The default token is a new Any() on each call, so a later call replaces the token and older
    // callbacks fail the token check.
    setTag(AppResources.ViewIds.svgaTokenTag, tag)

    GlobalScope.launch(Dispatchers.IO) {
        // When acquire fails no slot is held, so this path clears the tag and reports the error
        // without calling release.
        if (!SvgaLoadLimiter.acquire(source)) {
            withContext(Dispatchers.Main) { this@loadSvga.clearSvgaSourceTag(source, tag); onError() }
            return@launch
        }

        try {
            withContext(Dispatchers.Main) {
                if (!this@loadSvga.isAttachedToWindow) { this@loadSvga.clearSvgaSourceTag(source, tag); SvgaLoadLimiter.release(source); return@withContext }
                // The source tag no longer matches, so a newer call owns the view; the tag is left
                // alone and only the slot is returned.
                if (this@loadSvga.getTag(AppResources.ViewIds.svgaSourceTag) != source) { SvgaLoadLimiter.release(source); return@withContext }

                val parser = SVGAParser.shareParser()
                val parseSource = source
                val isUrlLoad = isUrl
                if (isUrlLoad) {
                    // A source that does not start with "http" is resolved through
                    // ImageHelper.resolveUrl before it is turned into a URL.
                    parser.decodeFromURL(URL(parseSource.let { if (it.startsWith("http")) it else ImageHelper.resolveUrl(it, true) }), object : SVGAParser.ParseCompletion {
                        override fun onError() { try { this@loadSvga.clearSvgaSourceTag(source, tag); onError.invoke() } finally { SvgaLoadLimiter.release(source) } }
                        override fun onComplete(videoItem: SVGAVideoEntity) {
                            // If onReady returns false, playback is skipped, but the finally block
                            // still releases the slot.
                            try { if (this@loadSvga.isAttachedToWindow && this@loadSvga.getTag(AppResources.ViewIds.svgaSourceTag) == source && this@loadSvga.getTag(AppResources.ViewIds.svgaTokenTag) == tag) {
                                if (onReady(this@loadSvga)) { this@loadSvga.setVideoItem(videoItem, dynamicItem); this@loadSvga.startAnimation() }
                            } else this@loadSvga.clearSvgaSourceTag(source, tag) } finally { SvgaLoadLimiter.release(source) }
                        }
                    })
                } else {
                    parser.decodeFromAssets(parseSource, object : SVGAParser.ParseCompletion {
                        override fun onError() { try { this@loadSvga.clearSvgaSourceTag(source, tag); onError.invoke() } finally { SvgaLoadLimiter.release(source) } }
                        override fun onComplete(videoItem: SVGAVideoEntity) {
                            try { if (this@loadSvga.isAttachedToWindow && this@loadSvga.getTag(AppResources.ViewIds.svgaSourceTag) == source && this@loadSvga.getTag(AppResources.ViewIds.svgaTokenTag) == tag) {
                                if (onReady(this@loadSvga)) { this@loadSvga.setVideoItem(videoItem, dynamicItem); this@loadSvga.startAnimation() }
                            } else this@loadSvga.clearSvgaSourceTag(source, tag) } finally { SvgaLoadLimiter.release(source) }
                        }
                    })
                }
            }
        } catch (e: Exception) {
            // Releases the slot here, before switching threads, when an exception such as a bad
            // URL escapes the main-thread block.
            SvgaLoadLimiter.release(source)
            withContext(Dispatchers.Main) { this@loadSvga.clearSvgaSourceTag(source, tag); onError() }
        }
    }
}

/** 仅当标记仍属于本次加载时清除来源标记，以便相同来源可再次加载 */
private fun SVGAImageView.clearSvgaSourceTag(source: String, tag: Any?) {
    // Only the source tag is cleared; the token tag stays until the next load or clearSvga.
    if (getTag(AppResources.ViewIds.svgaSourceTag) == source && getTag(AppResources.ViewIds.svgaTokenTag) == tag) {
        setTag(AppResources.ViewIds.svgaSourceTag, null)
    }
}

/** 清理 SVGA 图像及加载标记 */
fun SVGAImageView.clearSvga() {
    // Resetting both tags lets a later loadSvga with the same source run instead of returning
    // early.
    stopAnimation()
    clear()
    setImageDrawable(null)
    setTag(AppResources.ViewIds.svgaSourceTag, null)
    setTag(AppResources.ViewIds.svgaTokenTag, null)
}
