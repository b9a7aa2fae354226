/*
 * Plays a gift's still image as a one-shot animated overlay, with one session per play call. play
 * finds a parent container from the target view and caches it for later calls. Each
 * GiftImageSession builds a wrapper FrameLayout holding a square image and an optional count
 * label, adds it to that parent, and asks ImageHelper to load either the cached file or the URL.
 * Once layout gives the parent and the wrapper a nonzero size, the session runs one enter, hold
 * and exit AnimatorSet, guarded by a main-thread timeout. Each session leaves the shared
 * activeSessions set in finish, which runs at most once and calls onComplete only on a non-error
 * end.
 */
package com.normevex.vocoo.manager.gift.player

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.normevex.vocoo.manager.gift.download.ResourceDownloadManager
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.models.remote.gift.GiftAnimModel
import com.normevex.vocoo.models.remote.gift.GiftEffectType
import com.normevex.vocoo.utils.ImageHelper
import common.utils.LogHelper
import java.io.File
import resource.ResourceCategory

/**
 * Simple gift image player with scale-in and fade-out animations
 *
 * Features:
 * - Scale-in: 0 → 0.5x while fading in and moving to the center
 * - Pause: 400 ms
 * - Scale + Fade out: all scale down while fading out
 */
class GiftImageManager(
    context: Context,
    private val downloadManager: ResourceDownloadManager
) : GiftPlayer {

    private val appContext = context.applicationContext
    /**
     * Holds sessions that have started and not finished yet; finish removes each one, and stop
     * cancels and clears them all.
     */
    private val activeSessions = mutableSetOf<GiftImageSession>()
    /**
     * Last parent seen by play; it is reused when a later ImageView target has no parent, and kept
     * until another play call replaces it.
     */
    private var cachedParent: ViewGroup? = null

    override fun getName(): String = GiftEffectType.IMAGE.effect_type

    override fun release() {
        // Delegates to stop, so every live session is cancelled without its onComplete running.
        stop()
    }

    override fun play(gift: GiftAnimModel, targetView: View, onComplete: Runnable?) {
        // Get parent container and hide ImageView if needed
        val parentContainer = when (targetView) {
            is android.widget.ImageView -> {
                (targetView.parent as? ViewGroup)?.also { parent ->
                    cachedParent = parent
                    // The ImageView target is hidden and the overlay is drawn in its parent
                    // instead; if this ImageView is detached, the parent cached by an earlier call
                    // is used.
                    targetView.visibility = View.GONE
                } ?: cachedParent
            }
            is ViewGroup -> {
                cachedParent = targetView
                targetView
            }
            else -> null
        }

        // With no usable parent nothing is drawn, but onComplete still runs so the caller is not
        // left waiting.
        if (parentContainer == null) {
            LogHelper.info(TAG, "Parent container not found and no cached parent")
            onComplete?.run()
            return
        }

        // The session is added before start because start can call finish synchronously (empty
        // URL); finish removes it again, so no finished session stays in the set.
        val session = GiftImageSession(gift, parentContainer, onComplete)
        activeSessions.add(session)
        session.start()
    }

    override fun stop() {
        // Iterates over a copy because each cancel ends in finish, which removes the session from
        // activeSessions; changing the set while iterating it directly would throw
        // ConcurrentModificationException.
        activeSessions.toList().forEach { it.cancel() }
        activeSessions.clear()
    }

    /**
     * One playback of one gift: it owns its wrapper view, animator and timeout, and reports back
     * to the outer manager through activeSessions and onComplete.
     */
    inner class GiftImageSession(
        private val gift: GiftAnimModel,
        private val parentContainer: ViewGroup,
        private val onComplete: Runnable?
    ) {
        /**
         * Makes finish idempotent, because the animation end, the timeout and cancel can each
         * reach finish for the same session.
         */
        private var finished = false
        /**
         * Assigned only in buildViews, so code that can run before buildViews (cancel) checks
         * isInitialized first.
         */
        private lateinit var wrapperContainer: FrameLayout
        private lateinit var imageView: ImageView
        private var startTimeMs = 0L  // Total lifecycle: request → end
        private var requestTimeMs = 0L  // Request start time
        private var playStartMs = 0L  // Animation start time (file ready)
        private var sourceLabel = ""  // Store source for finish()
        /**
         * The full enter, hold, exit sequence, kept so that cancel and resetWrapper can stop it.
         */
        private var currentAnimator: android.animation.AnimatorSet? = null

        private val handler = Handler(Looper.getMainLooper())
        /**
         * One shared Runnable instance, so removeCallbacks in cancelTimeout matches exactly the
         * callback posted by scheduleTimeout.
         */
        private val timeoutRunnable = Runnable { onTimeout() }

        fun start() {
            // Request start
            requestTimeMs = System.currentTimeMillis()
            startTimeMs = requestTimeMs

            // A null URL is treated like an empty one and ends the session normally, so onComplete
            // runs.
            val effectsUrl = gift.giftPlayInfo.effectsUrl ?: ""
            if (effectsUrl.isEmpty()) {
                LogHelper.info(TAG, "✗ Gift Image [${gift.giftPlayInfo.gid}] Empty URL")
                finish(hasError = false)
                return
            }

            // Check cache
            val cachedPath = downloadManager.getCachedFilePath(effectsUrl, ResourceCategory.GIFT)
            // A cached path is used only if the file still exists on disk; otherwise the remote
            // URL is handed to the image loader.
            val useFile = cachedPath != null && File(cachedPath).exists()
            // useFile can only be true when cachedPath is non-null, which the !! relies on.
            val loadPath = if (useFile) cachedPath!! else effectsUrl

            // Store source for later
            sourceLabel = if (useFile) "File" else "Net"

            // Log (roomId first)
            LogHelper.verbose(TAG, "->")
            LogHelper.verbose(TAG, "【RoomId:${CurrentRoomCache.getInstance().getRid()}】")
            LogHelper.verbose(TAG, "Gift Image [${gift.giftPlayInfo.gid}] source=$sourceLabel " +
                    "count=x${gift.giftNum} url=${effectsUrl.takeLast(40)}")

            // Views must exist before loadImage, which resets the wrapper and passes imageView to
            // the loader.
            buildViews()
            loadImage(loadPath)
        }

        fun cancel() {
            // Cancel all pending animations before removing views
            currentAnimator?.removeAllListeners()
            currentAnimator?.cancel()
            currentAnimator = null

            if (::wrapperContainer.isInitialized) {
                wrapperContainer.visibility = View.GONE
                removeWrapperView()
            }
            // hasError = true skips onComplete and the timing log, so a cancelled gift is not
            // reported as played.
            finish(hasError = true)
        }

        private fun prepareEnterAnimation() {
            // Computes how far the wrapper must move so its center lands on the parent's vertical
            // center, then starts the animation; it needs both views measured, which waitForLayout
            // ensures.
            val parentHeight = parentContainer.height.toFloat()
            val wrapperHeight = wrapperContainer.height.toFloat()

            val wrapperWidth = wrapperContainer.width.toFloat()
            // A center pivot makes scaling shrink and grow around the middle of the wrapper
            // instead of its top-left corner.
            wrapperContainer.pivotX = wrapperWidth / 2f
            wrapperContainer.pivotY = wrapperHeight / 2f

            // Sets the first frame of the enter animation so nothing flashes at full size before
            // it starts.
            wrapperContainer.scaleX = 0f
            wrapperContainer.scaleY = 0f
            wrapperContainer.alpha = 0f

            val layoutCenterY = wrapperHeight / 2f
            val currentTop = wrapperContainer.top
            val currentLayoutCenterY = currentTop + layoutCenterY
            // Example: parent height 2000, wrapper height 1080 at the bottom, so top = 920 and
            // center = 1460; targetY = 1000 - 1460 = -460, moving the wrapper up by 460 px.
            val targetY = parentHeight / 2f - currentLayoutCenterY

            playEnterAnimation(targetY)
        }

        private fun playEnterAnimation(targetY: Float) {
            // Record animation start time (after file download)
            playStartMs = System.currentTimeMillis()

            // The three phases total 500 + 400 + 600 = 1500 ms, which stays under the 2300 ms
            // session timeout.
            val enterDuration = 500L // Enter animation duration (ms)
            val pauseDuration = 400L // Pause at the end of enter animation/start of exit (ms)
            val exitDuration = 600L // Exit animation duration (ms)

            // 1. Enter animation: translate to center while scaling and fading in
            val enterAnimatorSet = android.animation.AnimatorSet()
            val scaleXAnimator = ObjectAnimator.ofFloat(wrapperContainer, View.SCALE_X, 0f, 0.5f).apply {
                this.duration = enterDuration
                interpolator = DecelerateInterpolator()
            }
            val scaleYAnimator = ObjectAnimator.ofFloat(wrapperContainer, View.SCALE_Y, 0f, 0.5f).apply {
                this.duration = enterDuration
                interpolator = DecelerateInterpolator()
            }
            val fadeInAnimator = ObjectAnimator.ofFloat(wrapperContainer, View.ALPHA, 0f, 1f).apply {
                this.duration = enterDuration
            }
            val translateYAnimator = ObjectAnimator.ofFloat(wrapperContainer, View.TRANSLATION_Y, 0f, targetY).apply {
                this.duration = enterDuration
                interpolator = DecelerateInterpolator()
            }
            enterAnimatorSet.playTogether(scaleXAnimator, scaleYAnimator, fadeInAnimator, translateYAnimator)

            // 2. Pause animation: duration between enter and exit
            val pauseAnimator = ObjectAnimator.ofFloat(wrapperContainer, View.ALPHA, 1f, 1f).apply {
                this.duration = pauseDuration
            }

            // 3. Exit animation: scale down with fade out
            val exitAnimatorSet = android.animation.AnimatorSet()
            val exitScaleXAnimator = ObjectAnimator.ofFloat(wrapperContainer, View.SCALE_X, 0.5f, 0f).apply {
                this.duration = exitDuration
                interpolator = android.view.animation.AccelerateDecelerateInterpolator()
            }
            val exitScaleYAnimator = ObjectAnimator.ofFloat(wrapperContainer, View.SCALE_Y, 0.5f, 0f).apply {
                this.duration = exitDuration
                interpolator = android.view.animation.AccelerateDecelerateInterpolator()
            }
            val exitFadeAnimator = ObjectAnimator.ofFloat(wrapperContainer, View.ALPHA, 1f, 0f).apply {
                this.duration = exitDuration
            }
            exitAnimatorSet.playTogether(exitScaleXAnimator, exitScaleYAnimator, exitFadeAnimator)

            // 4. Combine all: enter → pause → exit
            val fullAnimation = android.animation.AnimatorSet()
            // playSequentially starts each part only after the previous one ends, so the exit
            // begins 900 ms after the enter starts.
            fullAnimation.playSequentially(enterAnimatorSet, pauseAnimator, exitAnimatorSet)
            fullAnimation.addListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(animation: android.animation.Animator) {}
                override fun onAnimationCancel(animation: android.animation.Animator) {}
                override fun onAnimationRepeat(animation: android.animation.Animator) {}
                // Normal end path: clears the timeout, removes the overlay and finishes without
                // error, which runs onComplete.
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    cancelTimeout()
                    removeWrapperView()
                    finish(hasError = false)
                }
            })

            // Start timeout before animation
            scheduleTimeout()

            // The timeout is posted just before start, so the 2300 ms window covers only the
            // animation and not the earlier image load or layout wait.
            fullAnimation.start()
            // Stored after start so cancel and resetWrapper can reach the running set.
            currentAnimator = fullAnimation
        }

        private fun removeWrapperView() {
            // Both cancel and the animation end call this, so a failed removal is logged and not
            // rethrown.
            try {
                parentContainer.removeView(wrapperContainer)
            } catch (e: Exception) {
                LogHelper.warn(TAG, "Failed to remove wrapper: ${e.message}")
            }
        }

        fun finish(hasError: Boolean) {
            if (finished) return
            finished = true

            cancelTimeout()
            // Removal here keeps activeSessions limited to live sessions whichever path ended this
            // one.
            activeSessions.remove(this)

            if (!hasError) {
                val endMs = System.currentTimeMillis()
                val totalDuration = endMs - startTimeMs  // Total: request → end
                // Example: request at 1000, animation start at 1300, end at 2800 gives prepare
                // 300, play 1500, total 1800; if the animation never started, prepare is 0 and
                // play equals total.
                val prepareDuration = if (playStartMs > 0) playStartMs - requestTimeMs else 0L
                val playDuration = if (playStartMs > 0) endMs - playStartMs else totalDuration

                LogHelper.verbose(
                    TAG,
                    "✓ Gift Image [${gift.giftPlayInfo.gid}] $sourceLabel " +
                    "prepare:${prepareDuration}ms play:${playDuration}ms total:${totalDuration}ms"
                )
                onComplete?.run()
            }
        }

        private fun onTimeout() {
            LogHelper.warn(TAG, "Session timeout, gift=${gift.giftPlayInfo.gid}")
            // Finishes without error so onComplete runs; the animator keeps going, and its end
            // listener later removes the wrapper while its finish call returns early.
            finish(hasError = false)
        }

        private fun cancelTimeout() {
            handler.removeCallbacks(timeoutRunnable)
        }

        private fun buildViews() {
            // Width = parent width, falling back to screen width
            val screenWidth = if (parentContainer.width > 0) {
                parentContainer.width
            } else {
                parentContainer.resources.displayMetrics.widthPixels
            }

            // Create wrapper container at bottom center to hold view
            // Use WRAP_CONTENT so it only wraps image, not wholescreen
            wrapperContainer = FrameLayout(appContext).apply {
                // WRAP_CONTENT lets the wrapper take the size of the square image, so its height
                // equals the image side used in the centering math.
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                    bottomMargin = 0 // Height above bottom
                }
                visibility = View.VISIBLE
            }

            // Create square ImageView (width x width), vertically centered at the start
            imageView = ImageView(appContext).apply {
                // Both sides use screenWidth, e.g. 1080 x 1080, and CENTER_CROP fills that square
                // even if the image has another aspect ratio.
                layoutParams = FrameLayout.LayoutParams(
                    screenWidth, // Width
                    screenWidth  // Height = width (square)
                ).apply {
                    gravity = Gravity.START or Gravity.CENTER_VERTICAL
                }
                scaleType = ImageView.ScaleType.CENTER_CROP
                visibility = View.VISIBLE
            }

            wrapperContainer.addView(imageView)

            // Add count label if giftNum > 1
            if (gift.giftNum > 1) {
                // A label appears only for counts above one, e.g. giftNum 3 shows "x3".
                val countText = String.format("x%d", gift.giftNum)
                val countLabel = TextView(appContext).apply {
                    text = countText
                    setTextColor(android.graphics.Color.WHITE)
                    textSize = 36f
                    // No background - text with shadow
                    setIncludeFontPadding(false)
                    setShadowLayer(8f, 0f, 0f, android.graphics.Color.BLACK)

                    // Set custom font
                    typeface = loadNumberTypeface()

                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // The label sits over the image at its end edge, vertically centered, 12
                        // dp in from the side.
                        gravity = Gravity.END or Gravity.CENTER_VERTICAL
                        marginStart = dpToPx(12f)
                        marginEnd = dpToPx(12f)
                    }
                }
                wrapperContainer.addView(countLabel)
            }

            // The wrapper is attached only after its children are added, so it joins the parent
            // fully built.
            parentContainer.addView(wrapperContainer)
        }

        @Suppress("UseKtx")
        private fun loadNumberTypeface(): Typeface? {
            return try {
                // getIdentifier returns 0 when no font with that name exists, and the bold italic
                // default is used instead; any exception falls back to the same default.
                val id = appContext.resources.getIdentifier("number_semibold", "font", appContext.packageName)
                if (id != 0)
                    ResourcesCompat.getFont(appContext, id)
                else
                    Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC)
            } catch (_: Exception) {
                Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC)
            }
        }

        private fun dpToPx(dp: Float): Int {
            // Adding 0.5 before truncation rounds to nearest, e.g. 12 dp at density 2.625 gives
            // 31.5 + 0.5 = 32 px.
            return (dp * appContext.resources.displayMetrics.density + 0.5f).toInt()
        }

        /**
         * Resets the wrapper to its hidden start state, cancelling any running animator, then
         * hands the path with a SessionImageCallback for this session to ImageHelper; an empty
         * path ends the session without error.
         */
        private fun loadImage(path: String) {
            if (TextUtils.isEmpty(path)) {
                LogHelper.info(TAG, "✗ Gift Image [${gift.giftPlayInfo.gid}] Empty path")
                finish(hasError = false)
                return
            }

            // Reset view state
            resetWrapper(cancelAnimator = true)

            // Load image with callback
            ImageHelper.loadWithCallback(
                imageView,
                path,
                SessionImageCallback(this)
            )
        }

        /**
         * cancelAnimator = true stops a running sequence; false only drops its listeners so it can
         * finish without calling back. Both reset transforms to the enter animation's first frame.
         */
        private fun resetWrapper(cancelAnimator: Boolean) {
            if (cancelAnimator) {
                currentAnimator?.cancel()
            } else {
                // Just remove listeners to prevent callbacks, but don't interrupt ongoing animation
                currentAnimator?.removeAllListeners()
            }
            currentAnimator = null
            wrapperContainer.alpha = 0f
            wrapperContainer.scaleX = 0f
            wrapperContainer.scaleY = 0f
            wrapperContainer.translationY = 0f
            wrapperContainer.visibility = View.VISIBLE
        }

        private fun scheduleTimeout() {
            // Posted on the main looper, so onTimeout runs on the UI thread like the animation
            // callbacks.
            handler.postDelayed(timeoutRunnable, SESSION_TIMEOUT_MS)
        }

        /**
         * These public methods expose private session steps (timeout, finish, wrapper removal,
         * layout wait) and session state to code outside the session.
         */
        fun cancelTimeoutFor() {
            handler.removeCallbacks(timeoutRunnable)
        }

        fun finishFrom(hasError: Boolean) {
            finish(hasError)
        }

        fun getGift(): GiftAnimModel = gift

        fun getStartTimeMs(): Long = startTimeMs

        fun getWrapperContainer(): FrameLayout = wrapperContainer

        fun removeWrapperFrom() {
            removeWrapperView()
        }

        fun relayoutFrom() {
            // Entry point that starts waiting for layout and then the enter animation.
            waitForLayout()
        }

        // Waits until both the parent and the wrapper have been measured before animating
        private fun waitForLayout() {
            // Re-posts itself on the wrapper each pass until the parent reports a nonzero width
            // and height.
            val parentHeight = parentContainer.height
            val parentWidth = parentContainer.width
            if (parentHeight > 0 && parentWidth > 0) {
                wrapperContainer.post { layoutWhenSized() }
            } else {
                wrapperContainer.post { waitForLayout() }
            }
        }

        private fun layoutWhenSized() {
            if (wrapperContainer.width > 0 && wrapperContainer.height > 0) {
                prepareEnterAnimation()
            } else {
                // If the wrapper is still unmeasured, the whole check starts again 50 ms later
                // instead of on the next post.
                Handler(Looper.getMainLooper()).postDelayed({ waitForLayout() }, 50)
            }
        }
    }

    companion object {
        private const val TAG = "GiftImageTag"

        private const val SCALE_IN_DURATION_MS = 500L
        private const val FADE_OUT_DURATION_MS = 400L
        private const val SCALE_OUT_DURATION_MS = 600L
        private const val PREPARE_DELAY_MS = 800L
        /**
         * 2300 ms is 800 ms more than the 1500 ms sequence before onTimeout ends the session.
         */
        private const val SESSION_TIMEOUT_MS = 2300L
    }
}
