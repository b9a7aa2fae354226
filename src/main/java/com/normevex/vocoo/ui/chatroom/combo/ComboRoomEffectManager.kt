/*
 * Plays combo gift effects as video animations layered over a room container, and can add a burst
 * of icon particles timed after each video starts. enqueue drops repeated keys, then plays a task
 * at once while fewer than four are active, or parks it in a bounded pending list. When a video
 * completes or fails, dismissEffect frees its slot, restacks the layers and drains pending tasks
 * in priority order. Main-perspective effects live in a layer stacked above the side layer, and
 * holders inside each layer are ordered by level rank, then by sequence or price. Particle icons
 * are fetched through Glide into a cache, optionally badged with a luck label, and emitted under a
 * shared particle budget once both the start delay and the bitmap are ready; release tears all of
 * this down and turns later calls into no-ops.
 */
package com.normevex.vocoo.ui.chatroom.combo

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextPaint
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.ui.chatroom.BitmapCache
import com.normevex.vocoo.utils.ImageHelper
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.normevex.vocoo.widget.anim.VapAnimView
import common.utils.LogHelper
import kotlin.comparisons.compareValuesBy
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.random.Random

/**
 * Holds all effect state and two overlay layers, which are added to container only when first
 * needed; one instance serves one container until release.
 */
class ComboRoomEffectManager(
    private val container: FrameLayout
) {
    /**
     * Describes the particle burst for one gift; luckMultipleText is drawn as a badge only when
     * isLuckGift is true and the text is not blank.
     */
    data class ParticleEffectSpec(
        val mode: ComboDirection,
        val iconUrl: String?,
        val isLuckGift: Boolean = false,
        val luckMultipleText: String? = null
    ) {
        /**
         * When false, playTask creates no ParticleView and preloadParticleBitmap fetches nothing,
         * so the effect plays as video only.
         */
        val isRenderable: Boolean
            get() = mode != ComboDirection.NONE && !iconUrl.isNullOrBlank()
    }

    /**
     * One accepted effect request; sequence grows by one per accepted enqueue and serves as the
     * final tie-breaker in both orderings.
     */
    private data class EffectTask(
        val level: ComboLevel,
        val assetPath: String,
        val key: String,
        val isMainPerspective: Boolean,
        val giftPrice: Long,
        val mute: Boolean,
        val particleEffectSpec: ParticleEffectSpec?,
        val particleDelayMs: Long,
        val sequence: Long
    )

    /**
     * Mutable playback state for one running effect; particleStarted stops a second emission, and
     * particleDelayRunnable keeps the scheduled wait so dismissEffect and release can cancel it.
     */
    private data class ActiveEffect(
        val task: EffectTask,
        val holder: FrameLayout,
        val view: VapAnimView,
        val particleView: ParticleView?,
        var videoStarted: Boolean = false,
        var particleStarted: Boolean = false,
        var videoStartTimeMs: Long = 0L,
        var particleDelayRunnable: Runnable? = null
    )

    /**
     * Motion parameters fixed at emission: dx and dy are total displacement in pixels, startTime
     * and delayMs are on the uptime clock, and fadeInProgress and fadeOutProgress are life
     * fractions between 0 and 1.
     */
    private data class Particle(
        val bitmap: Bitmap,
        val mode: ComboDirection,
        val startX: Float,
        val startY: Float,
        val dx: Float,
        val dy: Float,
        val gravity: Float,
        val waveAmplitude: Float,
        val wavePhase: Float,
        val size: Float,
        val startRotation: Float,
        val rotationDelta: Float,
        val delayMs: Long,
        val durationMs: Long,
        val startTime: Long,
        val motionPower: Float,
        val gravityScale: Float,
        val fadeInProgress: Float,
        val fadeOutProgress: Float
    )

    /**
     * Full-size overlay that computes every particle's position from the uptime clock on each
     * frame; its animator only triggers redraws and does not supply progress values.
     */
    private class ParticleView(parent: ViewGroup) : View(parent.context) {
        private val particles = mutableListOf<Particle>()
        /**
         * Shared by all particles; drawParticle sets alpha per particle and restores 255
         * afterwards.
         */
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        private val rect = RectF()
        private val density = resources.displayMetrics.density
        /**
         * Seeded from wall-clock time, so layouts differ between emissions.
         */
        private val random = Random(System.currentTimeMillis())
        private var animator: ValueAnimator? = null

        init {
            // Required so onDraw is called for this otherwise empty view.
            setWillNotDraw(false)
            isClickable = false
            isFocusable = false
            visibility = INVISIBLE
            setLayerType(LAYER_TYPE_HARDWARE, null)
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        /**
         * Count of particles not yet expired; computeParticleBudget sums it across active effects,
         * and it falls as onDraw removes finished particles.
         */
        val particleCount: Int
            get() = particles.size

        // offsetMs moves the particle clock back so a late start still lines up with the video.
        fun emitParticles(mode: ComboDirection, bitmap: Bitmap, count: Int, offsetMs: Long) {
            // Emitting again replaces the current burst, because the old animator is cancelled and
            // the list emptied first.
            clearParticles()
            // Before layout, width is 0, so the parent's width is used, and the screen width if
            // that is also unavailable.
            val w = if (width > 0) width else (parent as? View)?.width ?: resources.displayMetrics.widthPixels
            val h = if (height > 0) height else (parent as? View)?.height ?: resources.displayMetrics.heightPixels
            // Moving startTime back makes the burst look already running: with offsetMs 300, every
            // particle is 300 ms further along on its first frame.
            val startTime = SystemClock.uptimeMillis() - offsetMs
            repeat(count) { index ->
                val particle = when (mode) {
                    ComboDirection.UP -> createUpParticle(bitmap, w, h, startTime, index, count)
                    ComboDirection.DOWN -> createDownParticle(bitmap, w, h, startTime, index, count)
                    ComboDirection.NONE -> null
                }
                if (particle != null) particles += particle
            }
            // NONE produces no particles, so the view stays invisible and no animator is started.
            if (particles.isEmpty()) return
            visibility = VISIBLE
            animator = ValueAnimator.ofFloat(0f, 1f).apply {
                // Redraws are driven for 6200 ms; each particle's own duration and delay decide
                // when it disappears.
                duration = 6200L
                interpolator = LinearInterpolator()
                addUpdateListener { invalidate() }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationCancel(animation: Animator) {
                        this@ParticleView.animator = null
                    }

                    // One last redraw lets onDraw drop expired particles and hide the view.
                    override fun onAnimationEnd(animation: Animator) {
                        this@ParticleView.animator = null
                        invalidate()
                    }
                })
                start()
            }
        }

        fun clearParticles() {
            animator?.cancel()
            animator = null
            particles.clear()
            visibility = INVISIBLE
            invalidate()
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            // Hides the view when nothing is left to draw.
            if (particles.isEmpty()) {
                visibility = INVISIBLE
                return
            }
            val now = SystemClock.uptimeMillis()
            val iterator = particles.iterator()
            while (iterator.hasNext()) {
                val particle = iterator.next()
                // Elapsed time is negative while the particle is still inside its start delay; it
                // stays in the list but is not drawn.
                val elapsed = now - particle.startTime - particle.delayMs
                if (elapsed < 0L) continue
                // For example, durationMs 4000 and elapsed 1000 give progress 0.25.
                val progress = (elapsed.toFloat() / particle.durationMs.toFloat()).coerceIn(0f, 1f)
                if (progress >= 1f) {
                    iterator.remove()
                    continue
                }
                drawParticle(canvas, particle, progress)
            }
            // Once the last particle expires, the view hides and stops its animator before the
            // 6200 ms run ends.
            if (particles.isEmpty()) {
                visibility = INVISIBLE
                animator?.cancel()
                animator = null
            }
        }

        /**
         * Applies motionPower to raw progress, then eases per mode; progress 0.5 with power 1
         * gives eased 0.5, which easeOutCubic turns into 0.875 of the UP travel.
         */
        private fun drawParticle(canvas: Canvas, particle: Particle, progress: Float) {
            val eased = easePow(progress, particle.motionPower)
            val motionProgress = when (particle.mode) {
                ComboDirection.UP -> easeOutCubic(eased)
                ComboDirection.DOWN -> easeInOutCubic(eased)
                ComboDirection.NONE -> eased
            }
            val x = when (particle.mode) {
                // UP particles also sway sideways by 2.4 radians of sine over their life, with an
                // amplitude of 8 to 28 dp.
                ComboDirection.UP -> particle.startX + particle.dx * motionProgress + sin(progress * 2.4f + particle.wavePhase) * particle.waveAmplitude
                ComboDirection.DOWN -> particle.startX + particle.dx * motionProgress
                ComboDirection.NONE -> particle.startX
            }
            val y = when (particle.mode) {
                ComboDirection.UP -> particle.startY + particle.dy * motionProgress
                // DOWN adds a gravity term that grows with eased squared, bending the straight
                // launch into an arc.
                ComboDirection.DOWN -> particle.startY + particle.dy * motionProgress + particle.gravity * particle.gravityScale * eased * eased
                ComboDirection.NONE -> particle.startY
            }
            val scale = when (particle.mode) {
                // UP particles grow from 0.82 to 1.08 of their base size.
                ComboDirection.UP -> 0.82f + easeOutCubic(eased) * (1.08f - 0.82f)
                // DOWN particles pop from 0.72 to 1.10 during the first 22% of life, then shrink
                // linearly to 0.76; at progress 0.61 the scale is 1.10 - 0.5 * 0.34 = 0.93.
                ComboDirection.DOWN -> if (progress < 0.22f) {
                    0.72f + easeOutCubic(progress / 0.22f) * 0.38f
                } else {
                    1.10f - ((progress - 0.22f) / 0.78f) * (1.10f - 0.76f)
                }
                ComboDirection.NONE -> 1f
            }
            // Fades in, holds, then fades out; with fadeIn 0.1 and fadeOut 0.8, progress 0.9 gives
            // alpha 0.5, so the paint alpha is 127.
            val alpha = when {
                progress < particle.fadeInProgress -> progress / particle.fadeInProgress
                progress < particle.fadeOutProgress -> 1f
                else -> (1f - ((progress - particle.fadeOutProgress) / (1f - particle.fadeOutProgress))).coerceIn(0f, 1f)
            }
            // Skips particles that are almost invisible.
            if (alpha <= 0.02f) return
            paint.alpha = (255 * alpha).toInt()
            val drawSize = particle.size * scale
            val half = drawSize / 2f
            rect.set(x - half, y - half, x + half, y + half)
            canvas.save()
            // Rotates around the particle's centre so it spins in place.
            canvas.rotate(particle.startRotation + particle.rotationDelta * progress, x, y)
            canvas.drawBitmap(particle.bitmap, null, rect, paint)
            canvas.restore()
            paint.alpha = 255
        }

        /**
         * Spreads particles evenly across 2% to 98% of the width and adds ±36 dp of jitter; with 5
         * particles, index 2 gets seed 0.5 and starts near the centre, anywhere from 72% to 92%
         * down the view.
         */
        private fun createUpParticle(
            bitmap: Bitmap,
            width: Int,
            height: Int,
            nowMs: Long,
            index: Int,
            total: Int
        ): Particle {
            val seed = if (total <= 1) 0.5f else index.toFloat() / (total - 1).toFloat()
            val startX = width * (0.02f + seed * (0.98f - 0.02f)) + (random.nextFloat() * toPx(72f) - toPx(72f) / 2f)
            val startY = height * (0.72f + random.nextFloat() * (0.92f - 0.72f))
            val dx = random.nextFloat() * toPx(84f) - toPx(42f)
            // Ends between 8% above the top and 42% down, so dy is always negative (upward).
            val endY = height * (-0.08f + random.nextFloat() * 0.50f)
            val size = randomScale(28f, 72f)
            return Particle(
                bitmap = bitmap,
                mode = ComboDirection.UP,
                startX = startX,
                startY = startY,
                dx = dx,
                dy = endY - startY,
                gravity = 0f,
                waveAmplitude = toPx(random.nextFloat() * 20f + 8f),
                wavePhase = random.nextFloat() * PI.toFloat() * 2f,
                size = size,
                startRotation = random.nextFloat() * 36f - 18f,
                rotationDelta = random.nextFloat() * 72f - 36f,
                delayMs = random.nextLong(0L, 2200L) + (index % 9) * 48L,
                durationMs = randomDelay(3200L, 6400L),
                startTime = nowMs,
                motionPower = randomBetween(0.84f, 1.18f),
                gravityScale = 1f,
                fadeInProgress = randomFadeInProgress(),
                fadeOutProgress = randomFadeOutProgress()
            )
        }

        /**
         * Starts 12% to 34% down the view and launches in a straight line before gravity bends it.
         */
        private fun createDownParticle(
            bitmap: Bitmap,
            width: Int,
            height: Int,
            nowMs: Long,
            index: Int,
            total: Int
        ): Particle {
            val seed = if (total <= 1) 0.5f else index.toFloat() / (total - 1).toFloat()
            val startX = width * seed + random.nextFloat() * toPx(64f) - toPx(64f) / 2f
            val startY = height * (0.12f + random.nextFloat() * 0.22f)
            // An angle of 38° to 142° gives a positive sine, which is downward in screen
            // coordinates; a cosine below zero past 90° sends the particle left.
            val angle = Math.toRadians((38f + random.nextFloat() * 104f).toDouble()).toFloat()
            val speed = toPx(120f + random.nextFloat() * 240f)
            val size = randomScale(30f, 76f)
            return Particle(
                bitmap = bitmap,
                mode = ComboDirection.DOWN,
                startX = startX,
                startY = startY,
                dx = cos(angle) * speed,
                dy = sin(angle) * speed,
                gravity = toPx(180f + random.nextFloat() * 240f),
                waveAmplitude = 0f,
                wavePhase = 0f,
                size = size,
                startRotation = random.nextFloat() * 64f - 32f,
                rotationDelta = random.nextFloat() * 240f - 120f,
                delayMs = random.nextLong(0L, 1600L) + (index % 8) * 38L,
                durationMs = randomDelay(2200L, 5200L),
                startTime = nowMs,
                motionPower = randomBetween(0.86f, 1.16f),
                gravityScale = randomBetween(0.86f, 1.18f),
                fadeInProgress = randomFadeInProgress(),
                fadeOutProgress = randomFadeOutProgress()
            )
        }

        /**
         * Three-band distribution across the span: 32% of draws fall in the lowest 32%, 40% in
         * 32%–68%, and the rest in the top 32%; for 3200..6400 a middle draw lands between 4224
         * and 5376. The result is clamped to min..max.
         */
        private fun randomDelay(min: Long, max: Long): Long {
            val span = (max - min).coerceAtLeast(1L)
            val value = random.nextFloat()
            val delta = when {
                value < 0.32f -> span.toFloat() * random.nextFloat() * 0.32f
                value < 0.72f -> span.toFloat() * (0.32f + random.nextFloat() * 0.36f)
                else -> span.toFloat() * (0.68f + random.nextFloat() * 0.32f)
            }
            return (min + delta.toLong()).coerceIn(min, max)
        }

        /**
         * Same banding as randomDelay with 34/40/26% weights, converted from dp to pixels; for
         * 28..72 dp the lowest band gives 28 to about 41 dp.
         */
        private fun randomScale(min: Float, max: Float): Float {
            val span = max - min
            val value = random.nextFloat()
            val scale = when {
                value < 0.34f -> span * random.nextFloat() * 0.30f
                value < 0.74f -> span * (0.30f + random.nextFloat() * 0.36f)
                else -> span * (0.66f + random.nextFloat() * 0.34f)
            }
            return toPx(min + scale)
        }

        private fun randomBetween(min: Float, max: Float): Float {
            return min + random.nextFloat() * (max - min)
        }

        /**
         * Fade-in ends between 5% and 14% of a particle's life.
         */
        private fun randomFadeInProgress(): Float {
            return 0.05f + random.nextFloat() * 0.09f
        }

        /**
         * Fade-out starts between 68% and 86% of life, so alpha reaches zero exactly at expiry.
         */
        private fun randomFadeOutProgress(): Float {
            return 0.68f + random.nextFloat() * 0.18f
        }

        /**
         * A power above 1 slows the start of the motion; a power below 1 speeds it up.
         */
        private fun easePow(progress: Float, power: Float): Float {
            return progress.coerceIn(0f, 1f).pow(power)
        }

        private fun easeOutCubic(progress: Float): Float {
            val v = 1f - progress.coerceIn(0f, 1f)
            return 1f - v * v * v
        }

        /**
         * Symmetric cubic: p 0.25 gives 0.0625 and p 0.75 gives 0.9375.
         */
        private fun easeInOutCubic(progress: Float): Float {
            val p = progress.coerceIn(0f, 1f)
            return if (p < 0.5f) {
                4f * p * p * p
            } else {
                1f - (-2f * p + 2f).let { it * it * it } / 2f
            }
        }

        private fun toPx(value: Float): Float = value * density
    }

    /**
     * All delayed work is posted here; release removes every callback on it, including pending
     * holder removals and particle waits.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Tasks waiting for a slot, capped at MAX_PENDING_EFFECTS; drainPending reorders it by
     * priority.
     */
    private val pending = mutableListOf<EffectTask>()
    /**
     * enqueue and drainPending only add here below MAX_ACTIVE_EFFECTS; callbacks check membership
     * to ignore events for dismissed effects.
     */
    private val active = mutableListOf<ActiveEffect>()
    private var seq = 0L
    private var released = false
    private val bitmapCache = BitmapCache()
    /**
     * In-flight Glide targets keyed by normalized URL, so the same icon is never requested twice
     * at once and release can cancel them.
     */
    private val pendingLoads = linkedMapOf<String, CustomTarget<Bitmap>>()
    /**
     * Keys already accepted; release is the only place that clears it here, so a repeated key is
     * otherwise ignored even after its effect has finished.
     */
    private val seenKeys = ComboEffectDedupe()
    /**
     * Created by ensureLayers and removed from container by release.
     */
    private var sideLayer: FrameLayout? = null
    private var mainLayer: FrameLayout? = null

    /**
     * May be called from any thread; the work runs on the main looper.
     */
    fun enqueue(
        level: ComboLevel,
        dedupeKey: String,
        isMain: Boolean,
        priceDiamonds: Long,
        isMuted: Boolean,
        particleSpec: ParticleEffectSpec? = null
    ) {
        runOnMain {
            if (released) return@runOnMain
            // A level without an asset is ignored before its key is recorded, so the same key can
            // still play later with another level.
            val assetPath = level.assetPath ?: return@runOnMain
            if (seenKeys.containsKey(dedupeKey)) {
                LogHelper.info(LOG_TAG, "skip duplicate combo effect key=$dedupeKey")
                return@runOnMain
            }
            // The key is recorded before playing or queueing, so a repeat that arrives while the
            // first is pending or playing is dropped.
            seenKeys[dedupeKey] = Unit
            // Fetching early makes it likely the icon is cached by the time the video starts.
            particleSpec?.let { preloadParticleBitmap(it) }
            val task = EffectTask(
                level = level,
                assetPath = assetPath,
                key = dedupeKey,
                isMainPerspective = isMain,
                giftPrice = priceDiamonds,
                mute = isMuted,
                particleEffectSpec = particleSpec,
                particleDelayMs = level.delayMs.coerceAtLeast(0L),
                sequence = ++seq
            )
            if (active.size < MAX_ACTIVE_EFFECTS) {
                playTask(task)
            } else {
                enqueuePending(task)
            }
        }
    }

    /**
     * Idempotent. Handler callbacks are removed first, so no delayed holder removal or particle
     * wait can run during or after teardown.
     */
    fun release() {
        runOnMain {
            if (released) return@runOnMain
            released = true
            mainHandler.removeCallbacksAndMessages(null)
            cancelPendingLoads()
            pending.clear()
            seenKeys.clear()
            // Iterates over a copy of active, and detaches each listener so late completion
            // callbacks cannot reach dismissEffect.
            active.toList().forEach { effect ->
                effect.particleDelayRunnable?.let {
                    mainHandler.removeCallbacks(it)
                    effect.particleDelayRunnable = null
                }
                effect.particleView?.clearParticles()
                effect.view.setVapAnimListener(null)
                removeHolder(effect.holder, effect.view)
            }
            active.clear()
            bitmapCache.evictAll()
            mainLayer?.let { (it.parent as? ViewGroup)?.removeView(it) }
            sideLayer?.let { (it.parent as? ViewGroup)?.removeView(it) }
            mainLayer = null
            sideLayer = null
        }
    }

    /**
     * The side layer is added before the main layer; both are then brought to the front so main
     * stays above side and both stay above the container's other children.
     */
    private fun ensureLayers() {
        if (released) return
        if (sideLayer == null) {
            sideLayer = createLayerContainer().also { container.addView(it) }
        }
        if (mainLayer == null) {
            mainLayer = createLayerContainer().also { container.addView(it) }
        }
        sideLayer?.bringToFront()
        mainLayer?.bringToFront()
    }

    private fun createLayerContainer(): FrameLayout {
        return FrameLayout(container.context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            clipChildren = false
            clipToPadding = false
            isClickable = false
            isFocusable = false
        }
    }

    /**
     * Past 24 entries, removes one task: the minimum under the same ordering as
     * compareTaskPriority. Side tasks go before main tasks, then lower rank; among side tasks the
     * lower price goes first, among main tasks the older sequence. For 25 side tasks of equal
     * rank, the cheapest is dropped even if it is the newest.
     */
    private fun enqueuePending(task: EffectTask) {
        if (released) return
        pending += task
        if (pending.size > MAX_PENDING_EFFECTS) {
            // The fallback of 0 covers only an empty list, which cannot occur right after an add.
            val dropIndex = pending.indices.minWithOrNull { left, right ->
                val a = pending[left]
                val b = pending[right]
                compareValuesBy(
                    a,
                    b,
                    { if (it.isMainPerspective) 1 else 0 },
                    { it.level.rank },
                    { if (it.isMainPerspective) it.sequence else it.giftPrice },
                    { it.sequence }
                )
            } ?: 0
            val droppedTask = pending.removeAt(dropIndex)
            LogHelper.info(LOG_TAG, "drop pending combo effect key=${droppedTask.key} reason=pending_limit")
        }
        LogHelper.info(LOG_TAG, "pending combo effect key=${task.key} active=${active.size} pending=${pending.size}")
    }

    /**
     * Sorts pending tasks in descending priority and then fills free slots from the front, so the
     * highest-priority task plays first.
     */
    private fun drainPending() {
        if (released || pending.isEmpty()) return
        pending.sortWith { left, right -> -compareTaskPriority(left, right) }
        while (active.size < MAX_ACTIVE_EFFECTS && pending.isNotEmpty()) {
            playTask(pending.removeAt(0))
        }
    }
    
    /**
     * Builds a holder containing the video view and an optional particle view, then adds it to the
     * layer matching the task's perspective.
     */
    private fun playTask(task: EffectTask) {
        if (released) return
        ensureLayers()
        val targetLayer = if (task.isMainPerspective) mainLayer else sideLayer
        if (targetLayer == null) {
            LogHelper.error(LOG_TAG, "play combo effect failed: layer is null key=${task.key}")
            return
        }

        val holderView = createEffectHolder()
        val vapView = createVideoView()
        holderView.addView(vapView)

        val particleSpec = task.particleEffectSpec
        val particleView = if (particleSpec != null && particleSpec.isRenderable) {
            // Added after the video view, so particles draw on top of the video.
            ParticleView(container).also { holderView.addView(it) }
        } else {
            null
        }

        targetLayer.addView(holderView)

        val instance = ActiveEffect(
            task = task,
            holder = holderView,
            view = vapView,
            particleView = particleView
        )
        // Registered before playback so the listener's active check passes once the video reports
        // its start.
        active += instance
        startVideo(vapView, instance)
        refreshLayerOrder()

        LogHelper.info(LOG_TAG, "play combo effect key=${task.key} level=${task.level.name} main=${task.isMainPerspective} price=${task.giftPrice} asset=${task.assetPath} particle=${particleSpec?.mode} delay=${task.particleDelayMs}")

        // Playback is posted to the view's queue; the check skips tasks that were dismissed or
        // released in the meantime.
        vapView.post {
            if (!released && active.contains(instance)) {
                vapView.setAssetsPathAndPlay(task.assetPath)
            }
        }
    }

    private fun createVideoView(): VapAnimView {
        val context = container.context
        return VapAnimView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            isClickable = false
            isFocusable = false
            alpha = 1f
            setLoop(false)
            // startVideo applies the task's real mute setting.
            setMute(false)
        }
    }

    private fun createEffectHolder(): FrameLayout {
        return FrameLayout(container.context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            clipChildren = false
            clipToPadding = false
            isClickable = false
            isFocusable = false
        }
    }

    /**
     * Listener callbacks hop to the main looper; onVideoStart records the uptime that the particle
     * delay is measured from.
     */
    private fun startVideo(vapView: VapAnimView, instance: ActiveEffect) {
        val task = instance.task
        vapView.setMute(task.mute)
        vapView.setLoop(false)
        vapView.setAutoPlay(true)
        vapView.visibility = View.VISIBLE
        vapView.setVapAnimListener(object : IAnimListener {
            override fun onVideoStart() {
                runOnMain {
                    if (released || !active.contains(instance)) return@runOnMain
                    instance.videoStarted = true
                    instance.videoStartTimeMs = SystemClock.uptimeMillis()
                    triggerParticles(instance)
                }
            }

            // Completion and failure both dismiss the effect; a second dismiss does nothing
            // because active.remove returns false.
            override fun onVideoComplete() {
                runOnMain { dismissEffect(instance) }
            }

            override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {}

            override fun onVideoDestroy() {}

            override fun onFailed(errorType: Int, errorMsg: String?) {
                runOnMain { dismissEffect(instance) }
            }
        })
    }
    
    /**
     * Order matters: leave active first (which also rejects repeat calls), cancel the particle
     * wait, clear particles, detach the listener, and hide at once with alpha 0. The holder is
     * removed 80 ms later, then layers are restacked and pending tasks drained into the freed
     * slot.
     */
    private fun dismissEffect(instance: ActiveEffect) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post { dismissEffect(instance) }
            return
        }
        if (!active.remove(instance)) return
        instance.particleDelayRunnable?.let {
            mainHandler.removeCallbacks(it)
            instance.particleDelayRunnable = null
        }
        instance.particleView?.clearParticles()
        instance.view.setVapAnimListener(null)
        instance.view.alpha = 0f
        scheduleRelease(instance.holder, instance.view)
        if (!released) {
            refreshLayerOrder()
            drainPending()
        }
    }

    /**
     * Restacks holders inside each layer, then brings main above side again.
     */
    private fun refreshLayerOrder() {
        ensureLayers()
        sortLayerChildren(sideLayer, active.filterNot { it.task.isMainPerspective })
        sortLayerChildren(mainLayer, active.filter { it.task.isMainPerspective })
        sideLayer?.bringToFront()
        mainLayer?.bringToFront()
    }

    /**
     * Bringing holders to the front in ascending priority leaves the highest on top; ranks 1, 3, 2
     * are raised in the order 1, 2, 3, so rank 3 ends up topmost.
     */
    private fun sortLayerChildren(layer: FrameLayout?, effects: List<ActiveEffect>) {
        if (layer == null || effects.isEmpty()) return
        effects
            .sortedWith { left, right -> compareDisplayPriority(left.task, right.task) }
            .forEach { effect ->
                effect.holder.bringToFront()
            }
    }

    /**
     * The view is already invisible; the holder is detached after 80 ms unless release has run
     * first.
     */
    private fun scheduleRelease(holderView: FrameLayout, vapView: VapAnimView) {
        mainHandler.postDelayed({
            if (!released) {
                removeHolder(holderView, vapView)
            }
        }, 80L)
    }

    /**
     * Errors while detaching are logged and swallowed, so release can continue with the remaining
     * effects.
     */
    private fun removeHolder(holderView: FrameLayout, vapView: VapAnimView) {
        try {
            (holderView.parent as? ViewGroup)?.removeView(holderView) ?: vapView.release()
        } catch (t: Throwable) {
            LogHelper.error(LOG_TAG, "remove combo effect holder failed: ${t.message}")
        }
    }

    /**
     * Called from onVideoStart, from its own delay runnable and from a finished bitmap load; the
     * guards make repeat calls harmless. If the video starts at 1000 with a 500 ms delay, the
     * first call schedules a wait and the runnable at 1500 continues.
     */
    private fun triggerParticles(instance: ActiveEffect) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post { triggerParticles(instance) }
            return
        }
        if (released || !active.contains(instance)) return
        val spec = instance.task.particleEffectSpec ?: return
        if (!instance.videoStarted || instance.particleStarted) return
        val particleView = instance.particleView ?: return

        val now = SystemClock.uptimeMillis()
        val triggerAt = instance.videoStartTimeMs + instance.task.particleDelayMs
        val waitMs = triggerAt - now
        if (waitMs > 0L) {
            // Only one wait is scheduled per effect, even if a bitmap load calls this again during
            // the wait.
            if (instance.particleDelayRunnable == null) {
                val delayRunnable = Runnable {
                    instance.particleDelayRunnable = null
                    triggerParticles(instance)
                }
                instance.particleDelayRunnable = delayRunnable
                mainHandler.postDelayed(delayRunnable, waitMs)
                LogHelper.info(LOG_TAG, "particle wait delay key=${instance.task.key} remaining=$waitMs")
            }
            return
        }

        // A bitmap load can arrive after the wait has passed; any leftover runnable is dropped.
        instance.particleDelayRunnable?.let {
            mainHandler.removeCallbacks(it)
            instance.particleDelayRunnable = null
        }

        // Without the bitmap a load is started, and onResourceReady calls back here for every
        // matching effect.
        val bitmap = loadParticleBitmap(spec) ?: run {
            preloadParticleBitmap(spec)
            LogHelper.info(LOG_TAG, "particle wait bitmap key=${instance.task.key} url=${normalizeIconUrl(spec.iconUrl)}")
            return
        }
        // A zero budget leaves particleStarted false, so a later call for this effect can still
        // emit.
        val count = computeParticleBudget()
        if (count <= 0) {
            LogHelper.info(LOG_TAG, "particle skip key=${instance.task.key} reason=global_limit")
            return
        }
        instance.particleStarted = true
        // Measures how late emission is: with triggerAt 1500 and the bitmap ready at 1800,
        // particles are advanced 300 ms to stay in step with the video.
        val particleElapsed = (SystemClock.uptimeMillis() - triggerAt).coerceAtLeast(0L)
        runCatching {
            particleView.emitParticles(spec.mode, bitmap, count, particleElapsed)
            LogHelper.info(LOG_TAG, "particle start key=${instance.task.key} mode=${spec.mode} count=$count delay=${instance.task.particleDelayMs} offset=$particleElapsed")
        }.onFailure {
            // Cleared so a later call may try again.
            instance.particleStarted = false
            LogHelper.error(LOG_TAG, "particle skip key=${instance.task.key} reason=start_failed message=${it.message}")
        }
    }

    /**
     * Fetches only the base icon; the luck badge is drawn on demand by loadParticleBitmap.
     */
    private fun preloadParticleBitmap(spec: ParticleEffectSpec) {
        if (!spec.isRenderable) return
        if (loadParticleBitmap(spec) != null) return
        val normalizedUrl = normalizeIconUrl(spec.iconUrl) ?: return
        if (pendingLoads.containsKey(normalizedUrl)) return
        loadParticleBitmapAsync(normalizedUrl)
    }

    /**
     * Looks in the badged cache entry first, then the base icon; on a base hit with luck text, it
     * draws the badge and caches that under the composite key, for example "url#luck=x5".
     */
    private fun loadParticleBitmap(spec: ParticleEffectSpec): Bitmap? {
        val normalizedUrl = normalizeIconUrl(spec.iconUrl) ?: return null
        val cacheKey = buildCacheKey(normalizedUrl, spec.isLuckGift, spec.luckMultipleText)
        bitmapCache.get(cacheKey)?.let { return it }
        val bitmap = bitmapCache.get(normalizedUrl) ?: return null
        if (!hasLuckText(spec.isLuckGift, spec.luckMultipleText)) return bitmap
        return renderLuckLabel(bitmap, spec.luckMultipleText ?: "")
            .also { bitmapCache.put(cacheKey, it) }
    }

    /**
     * Requests the icon at 256x256 and caches it under the normalized URL, then retries particles
     * for every active effect using the same icon.
     */
    private fun loadParticleBitmapAsync(normalizedUrl: String) {
        val target = object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                bitmapCache.put(normalizedUrl, resource)
                pendingLoads.remove(normalizedUrl)
                LogHelper.info(LOG_TAG, "particle bitmap load success url=$normalizedUrl")
                active.forEach { instance ->
                    if (normalizeIconUrl(instance.task.particleEffectSpec?.iconUrl) == normalizedUrl) {
                        triggerParticles(instance)
                    }
                }
            }

            // Dropping the entry lets a later preload retry the URL.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                pendingLoads.remove(normalizedUrl)
                LogHelper.info(LOG_TAG, "particle bitmap load failed url=$normalizedUrl")
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        }
        pendingLoads[normalizedUrl] = target
        Glide.with(container)
            .asBitmap()
            .load(normalizedUrl)
            .override(256, 256)
            .into(target)
    }

    /**
     * Copies the map and empties it before clearing targets; exceptions from Glide are ignored.
     */
    private fun cancelPendingLoads() {
        pendingLoads.values.toList().also { pendingLoads.clear() }.forEach { target ->
            try {
                Glide.with(container).clear(target)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Draws a 120 px square: the icon scaled to fill it, plus a badge across the top right that is
     * 80% wide and 27% high, so its bounds are (24, 0, 120, 32) after truncation.
     */
    private fun renderLuckLabel(avatar: Bitmap, text: String): Bitmap {
        val size = 120
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val avatarPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        canvas.drawBitmap(
            avatar,
            null,
            RectF(0f, 0f, size.toFloat(), size.toFloat()),
            avatarPaint
        )

        val badgeWidth = size * 0.80f
        val badgeHeight = size * 0.27f
        val badgeRect = RectF(size - badgeWidth, 0f, size.toFloat(), badgeHeight)
        val badgeDrawable = container.context.getDrawable(AppResources.DrawableRes.bg_combo_luck_badge)
        badgeDrawable?.bounds = Rect(
            badgeRect.left.toInt(),
            badgeRect.top.toInt(),
            badgeRect.right.toInt(),
            badgeRect.bottom.toInt()
        )
        badgeDrawable?.draw(canvas)

        val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = android.graphics.Color.rgb(255, 251, 231)
            textSize = size * 0.17f
            typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            textAlign = Paint.Align.CENTER
            setShadowLayer(size * 0.018f, 0f, size * 0.012f, android.graphics.Color.argb(156, 57, 33, 0))
        }
        // Ascent is negative, so subtracting half of descent plus ascent centres the glyphs
        // vertically in the badge.
        val textBaseline = badgeRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f
        canvas.drawText(text, badgeRect.centerX(), textBaseline, textPaint)
        return bitmap
    }

    /**
     * Resolves the URL through ImageHelper, then replaces everything from the first '!' with a
     * fixed suffix; "a/b.png!x" becomes "a/b.png!head375", and URLs without '!' stay as they are.
     */
    private fun normalizeIconUrl(url: String?): String? {
        if (url.isNullOrBlank()) return null
        val resolved = ImageHelper.resolveUrl(url, true)
        val bangIndex = resolved.indexOf('!')
        return if (bangIndex >= 0) {
            resolved.substring(0, bangIndex) + "!head375"
        } else {
            resolved
        }
    }

    /**
     * Plain icons use the URL as their key, while badged ones append the text, so each multiple
     * gets its own cached bitmap.
     */
    private fun buildCacheKey(normalizedUrl: String, luckGift: Boolean, luckText: String?): String {
        return if (hasLuckText(luckGift, luckText)) "$normalizedUrl#luck=${luckText ?: ""}" else normalizedUrl
    }

    private fun hasLuckText(luckGift: Boolean, luckText: String?): Boolean {
        return luckGift && !luckText.isNullOrBlank()
    }

    /**
     * The per-effect cap shrinks as more effects run and is limited by the room left under
     * MAX_ACTIVE_PARTICLES; with 4 active effects and 150 live particles it returns min(20, 18) =
     * 18.
     */
    private fun computeParticleBudget(): Int {
        val activeCount = active.size.coerceAtLeast(1)
        val perEffectCap = when {
            activeCount <= 3 -> 28
            activeCount <= 6 -> 20
            else -> 12
        }
        val currentCount = active.sumOf { it.particleView?.particleCount ?: 0 }
        return min(perEffectCap, MAX_ACTIVE_PARTICLES - currentCount).coerceAtLeast(0)
    }

    /**
     * Ascending order: main above side, then higher rank; among main tasks the newer sequence
     * wins, among side tasks the higher price, with sequence as the last tie-breaker.
     */
    private fun compareTaskPriority(left: EffectTask, right: EffectTask): Int {
        return compareValuesBy(
            left,
            right,
            { if (it.isMainPerspective) 1 else 0 },
            { it.level.rank },
            { if (it.isMainPerspective) it.sequence else it.giftPrice },
            { it.sequence }
        )
    }

    /**
     * Stacking order: rank first; if either task is main, the newer sequence goes above, and for
     * two side tasks the higher price goes above, then the newer sequence.
     */
    private fun compareDisplayPriority(left: EffectTask, right: EffectTask): Int {
        if (left.level.rank != right.level.rank) {
            return left.level.rank.compareTo(right.level.rank)
        }
        return if (left.isMainPerspective || right.isMainPerspective) {
            left.sequence.compareTo(right.sequence)
        } else {
            left.giftPrice.compareTo(right.giftPrice).takeIf { it != 0 } ?: left.sequence.compareTo(right.sequence)
        }
    }

    /**
     * Runs inline on the main thread, otherwise posts to mainHandler, so shared lists are changed
     * from the main thread.
     */
    private fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post(block)
        }
    }

    /**
     * Limits: 4 concurrent effects, 24 waiting tasks and 168 live particles across all effects.
     */
    private companion object {
        private const val LOG_TAG = "ComboRoomEffect"
        private const val MAX_ACTIVE_EFFECTS = 4
        private const val MAX_PENDING_EFFECTS = 24
        private const val MAX_ACTIVE_PARTICLES = 168
    }
}
