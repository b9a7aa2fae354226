/*
 * Plays a short burst of coin sprites over a chat room container. `play` checks that the reward is
 * positive, the parent is laid out and the coin bitmap can be decoded. It then attaches a
 * full-size overlay view on top of the parent, picks a start point and a target, and passes them
 * to `CoinRainView.emit`. `emit` builds a random batch of particles with every curve parameter
 * computed up front, then starts an animator whose only job is to trigger redraws. `onDraw` places
 * each particle from the wall clock, drops finished ones and hides the view once none are left.
 * `release` stops everything, detaches the view and recycles the shared bitmap.
 */
package com.normevex.vocoo.ui.chatroom

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import com.normevex.vocoo.AppResources
import common.utils.LogHelper
import kotlin.math.min
import kotlin.random.Random

/**
 * Owns one overlay view and one lazily decoded bitmap per parent, so repeated `play` calls add
 * particles to the same view instead of stacking new overlays.
 */
class CoinRebateOverlay(private val parentView: ViewGroup) {

    /**
     * `point` is where coins are aimed, in parent coordinates. `safeHideY` is the y at which
     * falling coins have fully faded out.
     */
    private data class CoinTarget(
        val point: PointF,
        val safeHideY: Float,
    )

    /**
     * A transparent, non-clickable, non-focusable view that stays INVISIBLE until the first `emit`
     * and again whenever it has no particles.
     */
    private class CoinRainView(parent: ViewGroup) : View(parent.context) {

        /**
         * All coordinates are pixels in this view's space and are fixed at creation, so drawing
         * needs only the particle and its progress.
         */
        private data class CoinParticle(
            val bitmap: Bitmap,
            val startX: Float,
            val startY: Float,
            val targetX: Float,
            val targetY: Float,
            val fallFadeStartY: Float,
            val fallFadeEndY: Float,
            val endVelocityX: Float,
            val endVelocityY: Float,
            val throwControlX: Float,
            val throwControlY: Float,
            val scatterEndX: Float,
            val scatterEndY: Float,
            val collectControl1X: Float,
            val collectControl1Y: Float,
            val collectControl2X: Float,
            val collectControl2Y: Float,
            val size: Float,
            val startRotation: Float,
            val rotationDelta: Float,
            val delayMs: Long,
            val durationMs: Long,
            val startTime: Long,
        )

        /**
         * Names ending in `_DP` are density-independent and go through `dp()`. Progress constants
         * are fractions of a particle's own duration, not of `ANIMATION_MS`.
         */
        private companion object {
            const val MIN_COUNT = 24
            const val COUNT_RANGE = 12
            const val MAX_PARTICLES = 96
            const val ANIMATION_MS = 1900L
            const val GOLDEN_RATIO = 0.618034f
            const val SPAWN_SPREAD_DP = 18f
            const val START_Y_JITTER_DP = 9.900001f
            const val ARC_DISTANCE_DP = 220f
            const val ARC_SPREAD_DP = 30f
            const val PEAK_LIFT_MIN_DP = 55f
            const val PEAK_LIFT_MAX_DP = 110f
            const val SCATTER_DROP_DP = 62f
            const val SCATTER_DROP_JITTER_DP = 54f
            const val THROW_CONTROL_RATIO = 0.45f
            const val END_JITTER_DP = 13.5f
            const val PEAK_Y_JITTER_DP = 16f
            const val FALL_GRAVITY_DP = 260f
            const val FALL_DRIFT_X = 0.16f
            const val FALL_DRIFT_Y = 0.85f
            const val MIN_GROUND_CLEARANCE_DP = 40f
            const val SAFE_HIDE_OFFSET_MAX_DP = 90f
            const val FALL_FADE_RANGE_MIN_DP = 90f
            const val FALL_FADE_RANGE_MAX_DP = 180f
            const val COLLECT_CONTROL_DISTANCE_DP = 120f
            const val COLLECT_CONTROL_LIFT = 0.3f
            const val COLLECT_CONTROL2_RATIO = 0.1f
            const val GROUND_SWAY_DP = 28f
            const val CARRY_STEER_STRENGTH = 0.04f
            const val FADE_IN_END = 0.08f
            const val FADE_START_PROGRESS = 0.18f
            const val FADE_SHRINK_SCALE = 1.08f
            const val POP_START_SCALE = 0.58f
            const val MIN_ALPHA = 0.02f
            const val FULL_DROP_PROGRESS = 0.58f
            const val FALL_FADE_END_RATIO = 0.42f
            const val SIZE_MIN_DP = 22f
            const val SIZE_MAX_DP = 34f
            const val ROTATION_MIN = -35f
            const val ROTATION_MAX = 35f
            const val ROTATION_SPIN_MIN = -180f
            const val ROTATION_SPIN_MAX = 180f
            const val STAGGER_MS = 14L
            const val DELAY_JITTER_MS = 70L
            const val MIN_DURATION_MS = 1200L
            const val MAX_DURATION_MS = 1600L
        }

        /**
         * Shared across every particle; `drawParticle` sets its alpha for each coin and puts it
         * back to 255 afterwards.
         */
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        private val rect = RectF()
        private val particles = mutableListOf<CoinParticle>()
        private val animators = mutableListOf<ValueAnimator>()
        private val density = resources.displayMetrics.density
        /**
         * Seeded from the clock, so each view instance produces a different scatter.
         */
        private val random = Random(System.currentTimeMillis())

        init {
            setWillNotDraw(false)
            isClickable = false
            isFocusable = false
            visibility = INVISIBLE
            // Draws into a hardware layer, so frames can be composited without repainting the
            // views behind the overlay.
            setLayerType(LAYER_TYPE_HARDWARE, null)
        }

        fun emit(
            bitmap: Bitmap,
            start: PointF,
            target: CoinTarget,
        ) {
            // `nextInt`'s upper bound is exclusive, so a batch holds 24 to 36 coins.
            val incomingCount = random.nextInt(MIN_COUNT, MIN_COUNT + COUNT_RANGE + 1)
            // Caps the live total at 96 by dropping the oldest particles first. For example, 80
            // live plus 30 incoming gives an overflow of 14, so the 14 oldest are removed.
            val overflow = particles.size + incomingCount - MAX_PARTICLES
            if (overflow > 0) {
                repeat(overflow.coerceAtMost(particles.size)) {
                    particles.removeAt(0)
                }
            }
            // Every coin in a batch shares one start time; the staggering comes only from each
            // coin's `delayMs`.
            val emitTime = System.currentTimeMillis()
            repeat(incomingCount) { index ->
                particles += createParticle(
                    bitmap = bitmap,
                    start = start,
                    target = target,
                    startTime = emitTime,
                    index = index,
                    incomingCount = incomingCount,
                )
            }
            // Made visible before the animator starts, so the first invalidate actually draws.
            visibility = VISIBLE
            startAnimation()
        }

        private fun createParticle(
            bitmap: Bitmap,
            start: PointF,
            target: CoinTarget,
            startTime: Long,
            index: Int,
            incomingCount: Int,
        ): CoinParticle {
            // Multiples of the golden ratio modulo 1 spread the batch over -1..1 without clumping.
            // Index 0 maps to -1, index 1 gives 0.618 and so 0.236, and index 2 gives 0.236 and so
            // -0.528.
            val groupCenter = if (incomingCount <= 1) {
                0f
            } else {
                val normalized = (index * GOLDEN_RATIO) % 1f
                normalized * 2f - 1f
            }
            val startX = start.x + randomSymmetricDp(SPAWN_SPREAD_DP)
            val startY = start.y + randomSymmetricDp(START_Y_JITTER_DP)
            // Horizontal offset of the landing point: up to ±220dp set by `groupCenter`, plus
            // ±30dp of jitter.
            val peakLeanX = dp(groupCenter * ARC_DISTANCE_DP) + randomSymmetricDp(ARC_SPREAD_DP)
            val peakLift = randomDp(PEAK_LIFT_MIN_DP, PEAK_LIFT_MAX_DP)
            val scatterEndX = startX + peakLeanX
            // The throw lands 8 to 116dp below its start, that is 62dp ± 54dp.
            val scatterEndY = dp(SCATTER_DROP_DP) + startY + randomSymmetricDp(SCATTER_DROP_JITTER_DP)
            val throwControlX = peakLeanX * THROW_CONTROL_RATIO + startX + randomSymmetricDp(END_JITTER_DP)
            // Chooses a control y so the throw curve passes through a peak at curve parameter
            // 0.42. The peak is the higher (smaller y) of "start raised by 55..110dp" and "42% of
            // the view height ±16dp". Before layout, the height falls back to the screen height.
            val throwControlY = solveControlY(
                startY = startY,
                passY = min(startY - peakLift, (height.takeIf { it > 0 } ?: resources.displayMetrics.heightPixels) * FALL_FADE_END_RATIO + randomSymmetricDp(PEAK_Y_JITTER_DP)),
                endY = scatterEndY,
                progress = FALL_FADE_END_RATIO,
            )
            val fallDurationProgress = FULL_DROP_PROGRESS
            val collectControl1X = lerp(scatterEndX, target.point.x, CARRY_STEER_STRENGTH)
            // Vertical distance from the throw control point to the landing point. It feeds both
            // the fall velocity and a control point.
            val scatterDropY = scatterEndY - throwControlY
            val collectControl2X = target.point.x + (scatterEndX - target.point.x) * COLLECT_CONTROL2_RATIO
            val collectControl2Y = target.point.y - dp(COLLECT_CONTROL_DISTANCE_DP)
            // The fade ends up to 90dp above the target's `safeHideY`, and never above the top
            // edge.
            val safeFallEnd = (target.safeHideY - randomDp(0f, SAFE_HIDE_OFFSET_MAX_DP)).coerceAtLeast(0f)
            val minFallStart = dp(MIN_GROUND_CLEARANCE_DP) + scatterEndY
            // The fade starts 90 to 180dp above its end, but never less than 40dp below the
            // landing point.
            val safeFallStart = (safeFallEnd - randomDp(FALL_FADE_RANGE_MIN_DP, FALL_FADE_RANGE_MAX_DP)).coerceAtLeast(minFallStart)
            return CoinParticle(
                bitmap = bitmap,
                startX = startX,
                startY = startY,
                targetX = target.point.x,
                targetY = target.point.y,
                fallFadeStartY = safeFallStart.coerceAtMost(safeFallEnd),
                fallFadeEndY = safeFallEnd,
                endVelocityX = (scatterEndX - throwControlX) * 2f / fallDurationProgress,
                endVelocityY = scatterDropY * 2f / fallDurationProgress,
                throwControlX = throwControlX,
                throwControlY = throwControlY,
                scatterEndX = scatterEndX,
                scatterEndY = scatterEndY,
                collectControl1X = collectControl1X,
                collectControl1Y = scatterEndY + COLLECT_CONTROL_LIFT * scatterDropY,
                collectControl2X = collectControl2X,
                collectControl2Y = collectControl2Y,
                size = randomDp(SIZE_MIN_DP, SIZE_MAX_DP),
                startRotation = randomRange(ROTATION_MIN, ROTATION_MAX),
                rotationDelta = randomRange(ROTATION_SPIN_MIN, ROTATION_SPIN_MAX),
                delayMs = (index % 8) * STAGGER_MS + random.nextLong(0L, DELAY_JITTER_MS),
                durationMs = random.nextLong(MIN_DURATION_MS, MAX_DURATION_MS),
                startTime = startTime,
            )
        }

        /**
         * Each `emit` adds its own animator, and overlapping batches keep several running. The
         * animated value is never read; it only schedules `invalidate`, because positions come
         * from the clock.
         */
        private fun startAnimation() {
            val animator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = ANIMATION_MS
                interpolator = LinearInterpolator()
                addUpdateListener { invalidate() }
                addListener(object : AnimatorListenerAdapter() {
                    // The extra invalidate gives one last frame, in which particles past their end
                    // are removed and the view hides itself.
                    override fun onAnimationEnd(animation: Animator) {
                        animators.remove(animation)
                        invalidate()
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        animators.remove(animation)
                    }
                })
            }
            animators += animator
            animator.start()
        }

        /**
         * Particles still inside their delay stay in the list but are not drawn.
         */
        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            if (particles.isEmpty()) {
                visibility = INVISIBLE
                return
            }
            val now = System.currentTimeMillis()
            val iterator = particles.iterator()
            while (iterator.hasNext()) {
                val particle = iterator.next()
                val localElapsed = now - particle.startTime - particle.delayMs
                if (localElapsed < 0L) {
                    continue
                }
                // Fraction of the particle's own life. A coin whose life has run out is removed
                // here rather than drawn at its end pose.
                val raw = (localElapsed.toFloat() / particle.durationMs.toFloat()).coerceIn(0f, 1f)
                if (raw >= 1f) {
                    iterator.remove()
                    continue
                }
                drawParticle(canvas, particle, raw)
            }
            // Hides the view on the same frame that the last coin finishes.
            if (particles.isEmpty()) {
                visibility = INVISIBLE
            }
        }

        // Thrown along a quadratic curve first, then falls with drift and gravity.
        private fun drawParticle(canvas: Canvas, particle: CoinParticle, progress: Float) {
            // Assigned once in whichever phase branch applies.
            val x: Float
            val y: Float
            if (progress < FULL_DROP_PROGRESS) {
                // The throw fills the first 58% of the life, so progress 0.29 maps to curve
                // parameter 0.5.
                val t = (progress / FULL_DROP_PROGRESS).coerceIn(0f, 1f)
                x = quadBezier(
                    start = particle.startX,
                    control = particle.throwControlX,
                    end = particle.scatterEndX,
                    progress = t,
                )
                y = quadBezier(
                    start = particle.startY,
                    control = particle.throwControlY,
                    end = particle.scatterEndY,
                    progress = t,
                )
            } else {
                // The fall fills the remaining 42%, starting from the landing point. At progress
                // 0.79, t is 0.5, so gravity alone adds 260dp·0.25 = 65dp below the drifted
                // position.
                val t = ((progress - FULL_DROP_PROGRESS) / (1f - FULL_DROP_PROGRESS)).coerceIn(0f, 1f)
                x = particle.scatterEndX + particle.endVelocityX * FALL_DRIFT_X * t
                y = particle.scatterEndY + particle.endVelocityY * FALL_DRIFT_Y * t + dp(FALL_GRAVITY_DP) * t * t
            }
            // Pops from 0.58 to 1.08 with an ease-out over the first 18%. It then shrinks
            // linearly, since 0.82 is 1 − 0.18, reaching 1.08 − 0.36 = 0.72 at progress 1.
            val scale = when {
                progress < FADE_START_PROGRESS -> {
                    val t = easeOutCubic(progress / FADE_START_PROGRESS)
                    POP_START_SCALE + (FADE_SHRINK_SCALE - POP_START_SCALE) * t
                }

                else -> FADE_SHRINK_SCALE - (progress - FADE_START_PROGRESS) / 0.82f * 0.36f
            }
            // Fades in over the first 8% of life regardless of position. It then stays opaque
            // until y reaches `fallFadeStartY`, and fades out smoothly by `fallFadeEndY`. Halfway
            // through that band the alpha is smoothStep(0.5) = 0.5, which gives 127.
            val fadeProgress = when {
                progress < FADE_IN_END -> (progress / FADE_IN_END).coerceIn(0f, 1f)
                y < particle.fallFadeStartY -> 1f
                particle.fallFadeEndY <= particle.fallFadeStartY -> 0f
                else -> 1f - smoothStep(((y - particle.fallFadeStartY) / (particle.fallFadeEndY - particle.fallFadeStartY)).coerceIn(0f, 1f))
            }
            // Coins at or below 2% opacity, about 5 of 255, are skipped rather than drawn.
            if (fadeProgress <= MIN_ALPHA) {
                return
            }
            paint.alpha = (255 * fadeProgress).toInt()
            val halfSize = particle.size * scale / 2f
            rect.set(x - halfSize, y - halfSize, x + halfSize, y + halfSize)
            // Starts at −35..35° and spins by up to ±180° over the whole life.
            val rotation = particle.startRotation + particle.rotationDelta * progress
            // Rotates about the coin's centre; save and restore keep the rotation from affecting
            // the next coin.
            canvas.save()
            canvas.rotate(rotation, x, y)
            canvas.drawBitmap(particle.bitmap, null, rect, paint)
            canvas.restore()
            paint.alpha = 255
        }

        /**
         * The copy is needed because `cancel()` fires `onAnimationCancel`, which removes the
         * animator from `animators` while the loop is still running.
         */
        fun reset() {
            animators.toList().forEach { it.cancel() }
            animators.clear()
            particles.clear()
            visibility = INVISIBLE
            invalidate()
        }

        private fun dp(value: Float): Float = value * density

        private fun randomDp(min: Float, max: Float): Float = dp(randomRange(min, max))

        private fun randomRange(min: Float, max: Float): Float = min + random.nextFloat() * (max - min)

        /**
         * Uniform in [−range, range) dp, returned in pixels.
         */
        private fun randomSymmetricDp(range: Float): Float = dp((random.nextFloat() * 2f - 1f) * range)

        /**
         * Hermite ease with flat ends; for example, 0.25 maps to 0.15625.
         */
        private fun smoothStep(value: Float): Float {
            val t = value.coerceIn(0f, 1f)
            return t * t * (3f - 2f * t)
        }

        /**
         * Fast start and slow finish; for example, 0.5 maps to 0.875.
         */
        private fun easeOutCubic(value: Float): Float {
            val t = value.coerceIn(0f, 1f)
            val inv = 1f - t
            return 1f - inv * inv * inv
        }

        // Control value of a quadratic curve from startY to endY that passes through passY at progress.
        private fun solveControlY(startY: Float, passY: Float, endY: Float, progress: Float): Float {
            // Clamping to 0.1..0.9 keeps the divisor 2·inv·t away from zero. The formula inverts
            // B(t) = inv²·start + 2·inv·t·control + t²·end. With start 1000, pass 600, end 1100
            // and t 0.42: (600 − 336.4 − 194.04) / 0.4872 ≈ 142.8.
            val t = progress.coerceIn(0.1f, 0.9f)
            val inv = 1f - t
            return (passY - inv * inv * startY - t * t * endY) / (2f * inv * t)
        }

        private fun lerp(start: Float, end: Float, progress: Float): Float {
            val t = progress.coerceIn(0f, 1f)
            return start + (end - start) * t
        }

        private fun getPhaseSplit(): Float {
            return FULL_DROP_PROGRESS
        }

        private fun scaleForPhase(base: Float, progress: Float, isCollecting: Boolean): Float {
            val split = getPhaseSplit()
            if (progress <= split) {
                return base
            }
            return base * if (isCollecting) {
                -0.84999996f * smoothStep(((progress - FULL_DROP_PROGRESS) / 0.36f).coerceIn(0f, 1f)) + 0.95f
            } else {
                1f - smoothStep(((progress - split) / (FULL_DROP_PROGRESS - split)).coerceIn(0f, 1f)) * 0.05f
            }
        }

        // Pulls a position toward the target, allowing a limited sway that shrinks while falling.
        private fun steerForPhase(position: Float, target: Float, progress: Float, isCollecting: Boolean): Float {
            val split = getPhaseSplit()
            if (progress <= split) {
                return position
            }
            val strength = if (isCollecting) {
                smoothStep(((progress - FULL_DROP_PROGRESS) / 0.36f).coerceIn(0f, 1f)) * 0.96f + CARRY_STEER_STRENGTH
            } else {
                smoothStep(((progress - split) / (FULL_DROP_PROGRESS - split)).coerceIn(0f, 1f)) * CARRY_STEER_STRENGTH
            }
            val swayFactor = if (progress <= FULL_DROP_PROGRESS) {
                1f
            } else {
                ((1f - progress) / (1f - FULL_DROP_PROGRESS)).coerceIn(0f, 1f)
            }
            val sway = dp(GROUND_SWAY_DP) * swayFactor
            return position + (target + (position - target).coerceIn(-sway, sway) - position) * strength
        }

        private fun cubicBezier(
            start: Float,
            control1: Float,
            control2: Float,
            end: Float,
            progress: Float,
        ): Float {
            val t = progress.coerceIn(0f, 1f)
            val inv = 1f - t
            return inv * inv * inv * start +
                3f * inv * inv * t * control1 +
                3f * inv * t * t * control2 +
                t * t * t * end
        }

        private fun quadBezier(
            start: Float,
            control: Float,
            end: Float,
            progress: Float,
        ): Float {
            // Progress is clamped, so the result always lies on the curve between `start` and
            // `end`.
            val t = progress.coerceIn(0f, 1f)
            val inv = 1f - t
            return inv * inv * start +
                2f * inv * t * control +
                t * t * end
        }

    }

    /**
     * Decoded on first `play`, shared by every particle and recycled only in `release`.
     */
    private var coinBitmap: Bitmap? = null
    /**
     * Created up front with the parent's context, but attached to the parent only when `play`
     * first runs.
     */
    private val coinView = CoinRainView(parentView)

    fun play(roomGiftId: Int?, reward: Int, anchor: View?) {
        if (reward <= 0) {
            LogHelper.verbose(TAG, "礼物【$roomGiftId】--> 不播放(原因: reward_empty)")
            return
        }
        // Before layout the size is zero, so the start point and the fallback target cannot be
        // placed.
        if (parentView.width <= 0 || parentView.height <= 0) {
            LogHelper.verbose(TAG, "礼物【$roomGiftId】--> 不播放(原因: root_unready)")
            return
        }
        val bitmap = loadBitmap() ?: run {
            LogHelper.verbose(TAG, "礼物【$roomGiftId】--> 不播放(原因: bitmap_unavailable)")
            return
        }
        // `attachOverlay` already raises the view when it first adds it; the second raise keeps
        // coins above children added since then.
        attachOverlay()
        bringOverlayToFront()
        // Coins leave from the horizontal centre, 55% of the way down the parent.
        val start = PointF(
            parentView.width / 2f,
            parentView.height * START_Y_RATIO,
        )
        val target = resolveTarget(anchor)
        LogHelper.verbose(
            TAG,
            "礼物【$roomGiftId】--> 播放 reward=$reward start=(${start.x.toInt()},${start.y.toInt()}) target=(${target.point.x.toInt()},${target.point.y.toInt()})",
        )
        coinView.emit(
            bitmap = bitmap,
            start = start,
            target = target,
        )
    }

    /**
     * Particles are cleared before the bitmap they reference is recycled. A later `play` decodes a
     * new bitmap, because `coinBitmap` is then null.
     */
    fun release() {
        coinView.reset()
        (coinView.parent as? ViewGroup)?.removeView(coinView)
        coinBitmap?.let { bitmap ->
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
        }
        coinBitmap = null
    }

    private fun attachOverlay() {
        // Already attached here, so nothing changes; otherwise it is moved from any other parent.
        if (coinView.parent === parentView) {
            return
        }
        (coinView.parent as? ViewGroup)?.removeView(coinView)
        parentView.addView(coinView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        bringOverlayToFront()
    }

    private fun bringOverlayToFront() {
        coinView.bringToFront()
        coinView.invalidate()
    }

    private fun loadBitmap(): Bitmap? {
        // Reuses the cached bitmap unless it was recycled. A failed decode leaves null, and `play`
        // then skips the effect.
        coinBitmap?.takeIf { !it.isRecycled }?.let { return it }
        coinBitmap = BitmapFactory.decodeResource(parentView.resources, AppResources.DrawableRes.coinIcon)
        return coinBitmap
    }

    private fun resolveTarget(anchor: View?): CoinTarget {
        targetFromView(anchor)?.let { return it }
        // Without a usable anchor, coins head for the horizontal centre 180dp above the parent's
        // bottom. The fade ends at that same y.
        val fallbackY = (parentView.height - dpToPx(180f)).coerceAtLeast(0f)
        return CoinTarget(
            point = PointF(parentView.width / 2f, fallbackY),
            safeHideY = fallbackY,
        )
    }

    private fun targetFromView(anchor: View?): CoinTarget? {
        // A hidden or unmeasured anchor has no trustworthy position, so the fallback target is
        // used instead.
        if (anchor == null || !anchor.isShown || anchor.width <= 0 || anchor.height <= 0) {
            return null
        }
        val anchorLocation = IntArray(2)
        val rootLocation = IntArray(2)
        anchor.getLocationOnScreen(anchorLocation)
        parentView.getLocationOnScreen(rootLocation)
        // Converts screen coordinates into parent-relative ones. With the anchor top at screen y
        // 1500, the parent at 100, height 80 and density 3, the centre y is 1440 and `safeHideY`
        // is 1400 − 108 = 1292.
        val rawCenterX = anchorLocation[0] - rootLocation[0] + anchor.width / 2f
        val rawCenterY = anchorLocation[1] - rootLocation[1] + anchor.height / 2f
        // Coins finish fading 36dp above the anchor's top edge, and never above the parent's top.
        val safeHideY = (anchorLocation[1] - rootLocation[1] - dpToPx(36f)).coerceAtLeast(0f)
        return CoinTarget(
            point = PointF(rawCenterX, rawCenterY),
            safeHideY = safeHideY,
        )
    }

    private fun dpToPx(dp: Float): Float {
        return dp * parentView.resources.displayMetrics.density
    }

    companion object {
        private const val TAG = "LuckyRebateCoins"
        private const val START_Y_RATIO = 0.55f
    }
}
