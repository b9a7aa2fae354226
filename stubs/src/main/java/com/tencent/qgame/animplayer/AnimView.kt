// Stand-in for VAP (io.github.tencent:vap, not served): the alpha-video view, which decodes with
// MediaCodec and draws with GL on a device. Plain placeholder view here: it reads the MP4 movie
// header for the length, then reports onVideoConfigReady, onVideoStart, one onVideoRender per frame
// at the frame rate, onVideoComplete after the last loop and onVideoDestroy, on the main thread.
// Nothing is drawn or heard.
package com.tencent.qgame.animplayer

import android.content.Context
import android.content.res.AssetManager
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.util.ScaleType
import java.io.DataInputStream
import java.io.EOFException
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

open class AnimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private companion object {
        const val ERROR_FILE_READ = 10001
        const val ERROR_NOT_MP4 = 10002
        const val DEFAULT_FPS = 20
    }

    /**
     * Frames and completion are timed on this main-thread Handler, so those callbacks come on the
     * main thread here, while VAP makes them from its own worker threads.
     */
    private val main = Handler(Looper.getMainLooper())
    private var listener: IAnimListener? = null
    private var loop = 1
    private var fps = 0
    private var mute = false
    private var scaleType = ScaleType.FIT_XY
    private var playback: Playback? = null

    fun setAnimListener(animListener: IAnimListener?) {
        listener = animListener
    }

    /** How many times the file plays. */
    fun setLoop(playLoop: Int) {
        loop = playLoop
    }

    /** Frame rate for files played after this; 0 keeps the default. */
    fun setFps(fps: Int) {
        this.fps = fps
    }

    fun setMute(isMute: Boolean) {
        mute = isMute
    }

    fun setScaleType(type: ScaleType) {
        scaleType = type
    }

    fun startPlay(file: File) {
        start { FileInputStream(file) }
    }

    fun startPlay(assetManager: AssetManager, assetsPath: String) {
        start { assetManager.open(assetsPath) }
    }

    /** Ends the current play; the listener hears onVideoDestroy. */
    fun stopPlay() {
        val current = playback ?: return
        main.removeCallbacks(current)
        current.finish(false)
    }

    private fun start(open: () -> InputStream) {
        stopPlay()
        val durationMs = try {
            open().use { readMovieDurationMs(it) }
        } catch (e: IOException) {
            fail(ERROR_FILE_READ, e.message ?: "cannot read file")
            return
        }
        if (durationMs <= 0) {
            fail(ERROR_NOT_MP4, "no MP4 movie header")
            return
        }
        // The rate comes only from setFps or DEFAULT_FPS, and the frame count from the movie
        // length, while VAP reads both from the JSON in the file's vapc box, which this stub never
        // reads.
        val frameRate = if (fps > 0) fps else DEFAULT_FPS
        val frames = (durationMs * frameRate / 1000).toInt().coerceAtLeast(1)
        val run = Playback(AnimConfig(durationMs, frameRate, frames), loop.coerceAtLeast(1))
        playback = run
        main.post { run.begin() }
    }

    private fun fail(code: Int, message: String) {
        main.post { listener?.onFailed(code, message) }
    }

    private inner class Playback(val config: AnimConfig, val loops: Int) : Runnable {
        private var active = true
        private var frame = 0
        private var loopsDone = 0

        fun begin() {
            if (!active) return
            if (listener?.onVideoConfigReady(config) == false) {
                finish(false)
                return
            }
            listener?.onVideoStart()
            run()
        }

        override fun run() {
            if (!active) return
            if (frame == config.totalFrames) {
                frame = 0
                loopsDone++
                if (loopsDone >= loops) {
                    finish(true)
                    return
                }
            }
            listener?.onVideoRender(frame, config)
            frame++
            main.postDelayed(this, 1000L / config.fps)
        }

        fun finish(completed: Boolean) {
            if (!active) return
            active = false
            if (playback === this) playback = null
            if (completed) listener?.onVideoComplete()
            listener?.onVideoDestroy()
        }
    }

    /** Walks the top-level MP4 boxes to moov/mvhd and returns the movie length, or -1 without one. */
    private fun readMovieDurationMs(input: InputStream): Long {
        val data = DataInputStream(input)
        var end = Long.MAX_VALUE
        var pos = 0L
        try {
            while (pos < end) {
                var size = data.readInt().toLong() and 0xffffffffL
                val type = ByteArray(4).also { data.readFully(it) }.toString(Charsets.US_ASCII)
                var header = 8L
                if (size == 1L) {
                    size = data.readLong()
                    header = 16L
                }
                when (type) {
                    // Descend: its children follow at once.
                    "moov" -> {
                        end = if (size == 0L) Long.MAX_VALUE else pos + size
                        pos += header
                    }
                    "mvhd" -> {
                        val version = data.readInt() ushr 24
                        val timescale: Long
                        val duration: Long
                        if (version == 1) {
                            skipFully(data, 16)
                            timescale = data.readInt().toLong() and 0xffffffffL
                            duration = data.readLong()
                        } else {
                            skipFully(data, 8)
                            timescale = data.readInt().toLong() and 0xffffffffL
                            duration = data.readInt().toLong() and 0xffffffffL
                        }
                        return if (timescale > 0) duration * 1000 / timescale else -1
                    }
                    else -> {
                        if (size == 0L || size < header) return -1
                        skipFully(data, size - header)
                        pos += size
                    }
                }
            }
        } catch (e: EOFException) {
            return -1
        }
        return -1
    }

    private fun skipFully(input: InputStream, count: Long) {
        var left = count
        while (left > 0) {
            val skipped = input.skip(left)
            if (skipped <= 0) {
                if (input.read() < 0) throw EOFException()
                left--
            } else {
                left -= skipped
            }
        }
    }
}
