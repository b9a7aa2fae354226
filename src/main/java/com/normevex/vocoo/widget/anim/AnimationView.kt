/*
 * Holds an SVGA player and a PAG player in one layout and picks which one plays from the URL's
 * detected animation type, clearing the other. The fields record the last request, so that when
 * the view is attached again resumeMedia can resume or reload what onDetachedFromWindow cancelled
 * and paused. loadWithFallback switches to an SVGA fallback when a PAG load fails. loadPag fetches
 * the bytes itself and lets the caller configure the PAGFile, checking pendingPagUrl and a view
 * tag at each step so that the newest request wins. reset drops all state and stops both players.
 */
package com.normevex.vocoo.widget.anim

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.ViewAnimationBinding
import com.normevex.vocoo.ktx.clearSvga
import com.normevex.vocoo.ktx.loadSvga
import com.normevex.vocoo.ktx.loadUrl
import com.normevex.vocoo.ktx.playFile
import com.normevex.vocoo.ktx.stop
import com.normevex.vocoo.ktx.toAbsoluteUrl
import com.normevex.vocoo.models.remote.gift.GiftEffectType
import com.normevex.vocoo.models.remote.gift.detectAnimationType
import common.http.HttpClientHolder
import common.http.PagCache
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import org.libpag.PAGFile

/**
 * Unified SVGA/PAG entry.
 */
class AnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val logTag = "AnimationView"
    private val binding = ViewAnimationBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * SupervisorJob keeps one failing load from cancelling the whole scope, so later loads can
     * still launch. Main.immediate starts work at once when the caller is already on the main
     * thread.
     */
    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.Main.immediate + CoroutineExceptionHandler { _, throwable ->
            // Failures inside the scope are swallowed.
            logTag
            throwable.message
        }
    )

    /**
     * sourceUrl and fallbackUrl are what resumeMedia replays for loadMedia and loadWithFallback
     * requests.
     */
    private var sourceUrl: String? = null
    private var fallbackUrl: String? = null
    /**
     * pendingPagUrl is non-null only after loadPag, and it marks that path as the one to resume.
     */
    private var pendingPagUrl: String? = null
    /**
     * Re-runs loadPag with its original arguments when a fetch was cancelled by a detach.
     */
    private var pendingPagReload: (() -> Unit)? = null
    private var cacheEnabled: Boolean = true

    fun reset() {
        sourceUrl = null
        fallbackUrl = null
        cacheEnabled = true
        pendingPagUrl = null
        // Any running fetch is cancelled before the players are cleared, and an exception thrown
        // while clearing is ignored.
        scope.coroutineContext.cancelChildren()
        try {
            clearSvga()
            clearPag()
        } catch (e: Exception) {
            e.message
        }
    }

    fun loadMedia(url: String?, cache: Boolean = true) {
        if (url.isNullOrBlank()) {
            sourceUrl = null
            fallbackUrl = null
            cacheEnabled = true
            pendingPagUrl = null
            reset()
            return
        }
        sourceUrl = url
        fallbackUrl = null
        cacheEnabled = cache
        pendingPagUrl = null

        when (detectAnimationType(url)) {
            GiftEffectType.PAG -> {
                // With caching on, the URL goes through toAbsoluteUrl first; otherwise it is
                // played as given.
                val playUrl = if (cache) url.toAbsoluteUrl() else url
                binding.pagImageView.loadUrl(playUrl, scope)
                // The other player is cleared after starting this one, so only one animation is
                // visible.
                clearSvga()
            }
            GiftEffectType.SVGA -> {
                binding.svgaItemImageView.loadSvga(url, cache)
                clearPag()
            }
            else -> {
                // An unrecognised type leaves both players empty.
                reset()
            }
        }
    }

    fun loadWithFallback(url: String?, fallback: String?, cache: Boolean = true) {
        // With no primary URL the fallback is loaded as a plain request, so it gets no fallback of
        // its own.
        if (url.isNullOrBlank()) {
            loadMedia(fallback, cache)
            return
        }

        sourceUrl = url
        fallbackUrl = fallback
        cacheEnabled = cache
        pendingPagUrl = null

        when (detectAnimationType(url)) {
            GiftEffectType.PAG -> {
                val playUrl = if (cache) url.toAbsoluteUrl() else url
                // onFail does nothing once sourceUrl points at a newer request. Otherwise it stops
                // the PAG player and loads the fallback into the SVGA player.
                binding.pagImageView.loadUrl(
                    url = playUrl,
                    scope = scope,
                    onFail = {
                        if (sourceUrl == url) {
                            binding.pagImageView.stop()
                            if (!fallback.isNullOrBlank()) {
                                binding.svgaItemImageView.loadSvga(fallback, cache)
                            }
                        }
                    }
                )
                clearSvga()
            }
            else -> {
                // A non-PAG primary goes through loadMedia, which clears fallbackUrl, so a
                // fallback only applies to PAG primaries.
                loadMedia(url, cache)
            }
        }
    }

    fun loadPag(
        url: String?,
        cache: Boolean = true,
        repeatCount: Int = -1,
        client: OkHttpClient = HttpClientHolder.client,
        autoPlay: Boolean = true,
        applyDynamic: (PAGFile) -> Boolean,
        onLoaded: (() -> Unit)? = null,
        onFailed: (() -> Unit)? = null,
    ) {
        // A blank or non-PAG URL is reported as a failure at once, before anything is fetched.
        if (url.isNullOrBlank() || detectAnimationType(url) != GiftEffectType.PAG) {
            reset()
            onFailed?.invoke()
            return
        }

        val playUrl = if (cache) url.toAbsoluteUrl() else url
        // With sourceUrl cleared, resumeMedia takes the pendingPagUrl branch and resumes the
        // loaded composition, or restarts a fetch that detach cancelled.
        sourceUrl = null
        fallbackUrl = null
        cacheEnabled = cache
        pendingPagUrl = playUrl
        pendingPagReload = {
            loadPag(url, cache, repeatCount, client, autoPlay, applyDynamic, onLoaded, onFailed)
        }
        // Earlier loads are cancelled. The tag set below is the identity the coroutine checks
        // against after each suspension.
        scope.coroutineContext.cancelChildren()
        clearSvga()
        binding.pagImageView.stop()
        binding.pagImageView.setTag(R.id.extra_tag, playUrl)

        val job = scope.launch(Dispatchers.Main.immediate) {
            try {
                val bytes = withContext(Dispatchers.IO) {
                    PagCache.fetchBytes(playUrl, client)
                }
                // Once the IO fetch returns, the result is dropped if a newer loadPag changed
                // pendingPagUrl or the tag, or if the view has detached.
                if (pendingPagUrl != playUrl || binding.pagImageView.getTag(R.id.extra_tag) != playUrl || !isAttachedToWindow) {
                    return@launch
                }

                val pagFile = PAGFile.Load(bytes)
                // The file counts as configured only if Load returned a file and applyDynamic
                // returned true, so a false from applyDynamic is treated as a failure.
                val configured = pagFile?.let(applyDynamic) == true
                if (!configured || pagFile == null) {
                    if (pendingPagUrl == playUrl) {
                        binding.pagImageView.stop()
                        onFailed?.invoke()
                    }
                    return@launch
                }

                // Checked again because applyDynamic runs caller code between the two checks.
                if (pendingPagUrl != playUrl || binding.pagImageView.getTag(R.id.extra_tag) != playUrl) {
                    return@launch
                }

                binding.pagImageView.playFile(pagFile, repeatCount, autoPlay)
                onLoaded?.invoke()
            } catch (cancelled: CancellationException) {
                // A superseded load is dropped silently.
            } catch (t: Throwable) {
                // Failure is reported only while this request is still the current one.
                if (pendingPagUrl == playUrl && binding.pagImageView.getTag(R.id.extra_tag) == playUrl) {
                    binding.pagImageView.stop()
                    onFailed?.invoke()
                }
            }
        }
        // The job is stored on the view so clearPag can cancel it and resumeMedia can see whether
        // it was cancelled.
        binding.pagImageView.setTag(R.id.extra_job, job)
    }

    private fun clearSvga() {
        binding.svgaItemImageView.clearSvga()
    }

    /**
     * Cancels any loadPag job before stopping playback, so a fetch that finishes later is not
     * played.
     */
    private fun clearPag() {
        (binding.pagImageView.getTag(R.id.extra_job) as? Job)?.cancel()
        binding.pagImageView.stop()
    }

    private fun resumeMedia() {
        // A loaded loadPag composition is resumed as it is; a fetch cancelled on detach is
        // started again.
        if (pendingPagUrl != null) {
            if ((binding.pagImageView.getTag(R.id.extra_job) as? Job)?.isCancelled == true) {
                pendingPagReload?.invoke()
            } else if (binding.pagImageView.composition != null) {
                binding.pagImageView.play()
            }
            return
        }
        // Outside loadPag, the request recorded by loadMedia or loadWithFallback is replayed.
        // Having a fallback means the whole loadWithFallback path runs again.
        val url = sourceUrl ?: return
        val fallback = fallbackUrl
        if (fallback != null) {
            loadWithFallback(url, fallback, cacheEnabled)
            return
        }
        when (detectAnimationType(url)) {
            GiftEffectType.PAG -> {
                // An existing composition is resumed rather than fetched again.
                if (binding.pagImageView.composition != null) {
                    binding.pagImageView.play()
                } else {
                    val playUrl = if (cacheEnabled) url.toAbsoluteUrl() else url
                    binding.pagImageView.loadUrl(playUrl, scope)
                }
            }
            GiftEffectType.SVGA -> {
                // A matching tag with no drawable means the earlier load left nothing to show, so
                // the file is loaded again.
                if (binding.svgaItemImageView.getTag(R.id.extra_value) as? String == url) {
                    if (binding.svgaItemImageView.drawable != null) {
                        binding.svgaItemImageView.resumePlayback()
                    } else {
                        binding.svgaItemImageView.setTag(R.id.extra_value, null)
                        binding.svgaItemImageView.loadSvga(url, cacheEnabled)
                    }
                } else {
                    binding.svgaItemImageView.loadSvga(url, cacheEnabled)
                }
            }
            else -> Unit
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        resumeMedia()
    }

    override fun onDetachedFromWindow() {
        // Cancelling the children marks a pending loadPag job as cancelled, which is the state
        // resumeMedia checks to decide whether to reload.
        scope.coroutineContext.cancelChildren()
        binding.svgaItemImageView.pausePlayback()
        binding.pagImageView.pause()
        super.onDetachedFromWindow()
    }

    fun replay() {
        // Posting defers the restart to the PAG view's message queue instead of running it inline.
        binding.pagImageView.post {
            restartPag(this)
        }
    }

    /**
     * Rewinds to frame 0 and flushes so the first frame is drawn, and resumes playback only while
     * the PAG view is attached.
     */
    private fun restartPag(view: AnimationView) {
        view.binding.pagImageView.pause()
        view.binding.pagImageView.setCurrentFrame(0)
        view.binding.pagImageView.flush()
        if (view.binding.pagImageView.isAttachedToWindow) {
            view.binding.pagImageView.play()
        }
    }
}
