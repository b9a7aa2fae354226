/*
 * Plays an asset video onto this view's texture through a MediaPlayer whose life follows both the
 * caller and the surface. play() records the request and builds a player only once a Surface and
 * an asset path both exist. onSurfaceTextureAvailable replays a pending request.
 * onSurfaceTextureDestroyed drops the player and the surface but keeps the request, so resume() or
 * a new surface can rebuild playback. pause and resume act only on a prepared player.
 */
package com.normevex.vocoo.widget

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView

/**
 * The looping, muted background video of the voice-call screens, played from an asset with a
 * MediaPlayer onto this TextureView.
 */
class TextureVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ScalableTextureView(context, attrs, defStyleAttr), TextureView.SurfaceTextureListener {

    /** Told when the video fails to play. */
    interface MediaPlayerCallback {
        fun onError(what: Int, extra: Int)
    }

    private var player: MediaPlayer? = null
    private var surface: Surface? = null
    private var assetPath: String? = null
    /**
     * Set by play() and cleared only by stop(); it survives the loss of the surface, so the video
     * starts again when a new surface arrives.
     */
    private var playRequested = false
    private var prepared = false
    private var callback: MediaPlayerCallback? = null

    init {
        surfaceTextureListener = this
    }

    fun setMediaPlayerCallback(callback: MediaPlayerCallback?) {
        this.callback = callback
    }

    fun setAssetPath(path: String) {
        assetPath = path
    }

    /** Starts the asset from the beginning (once the surface exists). */
    fun play() {
        playRequested = true
        val target = surface ?: return
        val path = assetPath ?: return
        // Any earlier player is released first, so each play() starts a fresh player from the
        // beginning.
        releasePlayer()
        try {
            val mp = MediaPlayer()
            context.assets.openFd(path).use { fd -> mp.setDataSource(fd.fileDescriptor, fd.startOffset, fd.length) }
            mp.setSurface(target)
            mp.isLooping = true
            mp.setVolume(0f, 0f)
            mp.setOnVideoSizeChangedListener { _, w, h -> setContentSize(w, h) }
            // Returning true marks the error as handled by this listener.
            mp.setOnErrorListener { _, what, extra -> callback?.onError(what, extra); true }
            // prepareAsync returns at once; until this runs, prepared stays false and pause() and
            // resume() leave the player alone.
            mp.setOnPreparedListener { prepared = true; it.start() }
            mp.prepareAsync()
            player = mp
        } catch (e: Exception) {
            callback?.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        }
    }

    fun pause() {
        player?.takeIf { prepared && it.isPlaying }?.pause()
    }

    /** Continues after pause(); a video stopped with its surface (or never started) is started again. */
    fun resume() {
        val mp = player
        if (mp == null) {
            // With no player, because the surface was lost or playback never began, resume()
            // rebuilds it only if play was requested.
            if (playRequested) play()
        } else if (prepared && !mp.isPlaying) {
            mp.start()
        }
    }

    fun start() = resume()

    fun stop() {
        playRequested = false
        releasePlayer()
    }

    fun release() {
        stop()
        surface?.release()
        surface = null
    }

    private fun releasePlayer() {
        player?.release()
        player = null
        prepared = false
    }

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        surface = Surface(texture)
        if (playRequested) play()
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        // playRequested is kept, so the next available surface restarts the video from the
        // beginning.
        releasePlayer()
        surface?.release()
        surface = null
        return true
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}
}
