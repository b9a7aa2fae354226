/*
 * Decodes SVGA animations from assets once per path, keeps them in memory, and hands the result to
 * every caller that asked for that path. While a decode is running, later callers for the same
 * path are queued instead of starting a second decode. On success the entity is stored and the
 * whole queue is called.
 */
package com.normevex.vocoo.ui.chatroom.banner

import android.content.Context
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

object SvgaCache {
    private val videoItems = mutableMapOf<String, SVGAVideoEntity>()
    private val pendingCallbacks = mutableMapOf<String, MutableList<(SVGAVideoEntity) -> Unit>>()

    fun clear() {
        videoItems.clear()
        pendingCallbacks.clear()
    }

    fun load(context: Context, path: String, callback: (SVGAVideoEntity) -> Unit) {
        videoItems[path]?.let {
            callback(it)
            return
        }
        val pendingCallbacksForPath = pendingCallbacks[path]
        if (pendingCallbacksForPath != null) {
            pendingCallbacksForPath += callback
            return
        }
        pendingCallbacks[path] = mutableListOf(callback)
        SVGAParser(context.applicationContext).decodeFromAssets(path, object : SVGAParser.ParseCompletion {
            // Queued callbacks are dropped without being called, and nothing is cached, so the
            // next load for this path starts a new decode.
            override fun onError() {
                pendingCallbacks.remove(path)
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                videoItems[path] = videoItem
                pendingCallbacks.remove(path)?.forEach { it(videoItem) }
            }
        })
    }
}
