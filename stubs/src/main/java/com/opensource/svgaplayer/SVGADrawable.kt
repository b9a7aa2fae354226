/*
 * Paints the SVGA frame through a canvas drawer unless cleared. Each audio track with a play id is
 * paused, resumed or stopped through the shared sound manager once it is initialised, otherwise
 * through the video item's sound pool.
 */
package com.opensource.svgaplayer

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.opensource.svgaplayer.drawer.SVGACanvasDrawer
import com.opensource.svgaplayer.entities.SVGAAudioEntity

class SVGADrawable @JvmOverloads constructor(
    val videoItem: SVGAVideoEntity,
    val dynamicItem: SVGADynamicEntity = SVGADynamicEntity()
) : Drawable() {

    private val drawer = SVGACanvasDrawer(videoItem, dynamicItem)
    var scaleType: ImageView.ScaleType = ImageView.ScaleType.MATRIX
    /**
     * 使用此函数清理音频，会先停止然后清空数据。
     */
    fun stopAndReleaseAudio() {
        videoItem.audioList.forEach { audio ->
            audio.playId?.also { audioID ->
                if (SVGASoundManager.isInit())  SVGASoundManager.stop(audioID)
                else videoItem.soundPool?.stop(audioID)
            }
            audio.playId = null
        }
        videoItem.clear()
    }

    // 为 true 时不绘制
    var cleared = true
        set(value) {
            if (field == value) return
            field = value
            invalidateSelf()
        }

    var alphaValue: Int = 0
        set(value) {
            if (field == value) return
            field = value
            invalidateSelf()
        }

    override fun getOpacity(): Int = PixelFormat.TRANSPARENT

    override fun draw(canvas: Canvas?) {
        if (cleared || canvas == null) return
        drawer.drawFrame(canvas, alphaValue, scaleType)
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}


    fun pauseAudio() {
        videoItem.audioList.forEach { audio: SVGAAudioEntity ->
            audio.playId?.also { playId ->
                if (SVGASoundManager.isInit()) {
                    SVGASoundManager.pause(playId)
                } else {
                    videoItem.soundPool?.pause(playId)
                }

            }
        }
    }

    fun resumeAudio() {
        videoItem.audioList.forEach { audio: SVGAAudioEntity ->
            audio.playId?.also { playId ->
                if (SVGASoundManager.isInit()) {
                    SVGASoundManager.resume(playId)
                } else {
                    videoItem.soundPool?.resume(playId)
                }
            }
        }
    }

    fun stopAudio() {
        videoItem.audioList.forEach { audio: SVGAAudioEntity ->
            audio.playId?.also { playId ->
                if (SVGASoundManager.isInit()) {
                    SVGASoundManager.stop(playId)
                } else {
                    videoItem.soundPool?.stop(playId)
                }
            }
        }
    }
}
