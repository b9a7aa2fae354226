/*
 * Plays a burst of gift-icon particles on a full-size overlay view inside the parent, starting at
 * an anchor view. play turns the icon URL into a cache key. On a cache hit it bursts at once. On a
 * miss it queues a PendingBurst and starts a single Glide load, whose callback caches the bitmap
 * and replays the queued bursts for that URL. Lucky gifts use a derived bitmap with a multiplier
 * badge, cached under its own key. Only one URL loads or queues at a time, and switching URLs
 * drops the other URL's work. The inner BurstView owns the particles and a repeating animator that
 * only invalidates, and each draw works out particle state from wall-clock time.
 */
package com.normevex.vocoo.ui.chatroom

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.utils.ImageHelper
import common.utils.LogHelper
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random

/**
 * 房间内连击礼物的礼物图标爆发动画：从锚点视图位置向上炸开，并快速消散。
 */
class ComboGiftBurstPlayer(private val parent: ViewGroup) {

    /**
     * CLICK fires a single particle aimed about straight up; LONG_PRESS fires 12 to 18 particles
     * spread over a wide arc plus a narrow upward group.
     */
    enum class BurstMode {
        CLICK,
        LONG_PRESS
    }

    /**
     * Anchor coordinates are taken at call time, so a queued burst replays where the anchor was
     * when it was tapped, even if the layout has since moved.
     */
    fun play(
        anchorView: View,
        iconUrl: String?,
        mode: BurstMode = BurstMode.LONG_PRESS,
        isLucky: Boolean = false,
        luckMultipleText: String? = null
    ) {
        val resolvedUrl = normalizeUrl(iconUrl)
        if (resolvedUrl.isNullOrEmpty()) {
            LogHelper.verbose(TAG, "play -> skip(reason=url_empty)")
            return
        }
        // The overlay is attached before the anchor check, so it stays attached even when this
        // burst is skipped.
        attachToParent()
        val anchor = computeAnchorCenter(anchorView)
        if (anchor == null) {
            LogHelper.verbose(TAG, "play -> skip(reason=anchor_unavailable)")
            return
        }
        // Layout direction is read once and stored with any queued burst, so a replay mirrors
        // angles the same way as an immediate burst.
        val isRtl = parent.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
        // A hit needs the base bitmap already loaded; a lucky variant is rendered from it here on
        // first use.
        val cachedBitmap = getOrRenderBitmap(resolvedUrl, isLucky, luckMultipleText)
        if (cachedBitmap != null) {
            LogHelper.verbose(TAG, "play -> burst/cacheHit mode=$mode luck=$isLucky url=$resolvedUrl")
            bringViewToFront()
            burstView.burst(cachedBitmap, anchor.first, anchor.second, mode, isRtl)
            return
        }
        // The burst is queued before the loading check, so an in-flight load for the same URL
        // picks it up in its success callback.
        enqueuePending(resolvedUrl, anchor.first, anchor.second, mode, isLucky, luckMultipleText, isRtl)
        if (currentUrl == resolvedUrl) {
            LogHelper.verbose(TAG, "play -> pending(reason=loading) mode=$mode url=$resolvedUrl pending=${pendingBursts.size}")
            return
        }
        LogHelper.verbose(TAG, "play -> pending(reason=load_start) mode=$mode url=$resolvedUrl pending=${pendingBursts.size}")
        startLoad(resolvedUrl)
    }

    /**
     * Preloads the base bitmap without queuing a burst; if the base is already cached, a lucky
     * variant is rendered and cached now.
     */
    fun prepare(iconUrl: String?, isLucky: Boolean = false, luckMultipleText: String? = null) {
        val resolvedUrl = normalizeUrl(iconUrl)
        if (resolvedUrl.isNullOrEmpty()) {
            LogHelper.verbose(TAG, "prepare -> skip(reason=url_empty)")
            return
        }
        val cacheKey = buildCacheKey(resolvedUrl, isLucky, luckMultipleText)
        if (getOrRenderBitmap(resolvedUrl, isLucky, luckMultipleText) != null) {
            LogHelper.verbose(TAG, "prepare -> url=$resolvedUrl cacheHit")
            return
        }
        // A different URL falls through to startLoad, which cancels the current load and discards
        // the bursts queued for it.
        if (currentUrl == resolvedUrl) {
            LogHelper.verbose(TAG, "prepare -> url=$resolvedUrl loading")
            return
        }
        LogHelper.verbose(TAG, "prepare -> url=$resolvedUrl start key=$cacheKey")
        startLoad(resolvedUrl)
    }

    /**
     * The load is cancelled before the queue and cache are cleared, so a finished request cannot
     * replay into a torn-down player.
     */
    fun reset() {
        cancelPendingLoad()
        pendingBursts.clear()
        currentUrl = null
        burstView.clearBurst()
        (burstView.parent as? ViewGroup)?.removeView(burstView)
        // Drops both the base bitmaps and the rendered lucky variants.
        bitmapCache.evictAll()
    }

    private fun startLoad(url: String) {
        // Switching URLs discards bursts queued for other URLs; enqueuePending applies the same
        // one-URL rule.
        if (currentUrl != url) {
            pendingBursts.removeAll { it.url != url }
        }
        // cancelPendingLoad also nulls currentUrl, so currentUrl must be set after this call.
        cancelPendingLoad()
        currentUrl = url
        val target = object : CustomTarget<android.graphics.Bitmap>() {
            override fun onResourceReady(resource: android.graphics.Bitmap, transition: Transition<in android.graphics.Bitmap>?) {
                // The base bitmap is stored under the bare URL, which is also the key
                // buildCacheKey returns for non-lucky bursts.
                bitmapCache.put(url, resource)
                // Only the newest MAX_PENDING_BURSTS queued bursts are replayed, in the order they
                // were queued.
                val matched = pendingBursts.filter { it.url == url }.takeLast(MAX_PENDING_BURSTS)
                pendingBursts.removeAll { it.url == url }
                currentUrl = null
                pendingTarget = null
                LogHelper.verbose(TAG, "load -> success url=$url pending=${matched.size}")
                matched.forEach { pending ->
                    val bitmap = getOrRenderBitmap(url, pending.isLuckGift, pending.luckMultipleText) ?: resource
                    // Reattaches on every replay in case the overlay was detached while the load
                    // was running.
                    attachToParent()
                    bringViewToFront()
                    burstView.burst(bitmap, pending.startX, pending.startY, pending.mode, pending.isRtl)
                }
            }

            // Queued bursts are dropped and nothing is cached, so the next play for this URL
            // starts a new load.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                val pendingCount = pendingBursts.count { it.url == url }
                pendingBursts.removeAll { it.url == url }
                currentUrl = null
                pendingTarget = null
                LogHelper.verbose(TAG, "load -> fail url=$url pending=$pendingCount")
            }

            // Clearing leaves the cached bitmap in place, so bursts already drawing keep their
            // bitmap reference.
            override fun onLoadCleared(placeholder: Drawable?) = Unit
        }
        // Stored before into() so that cancelPendingLoad can clear this request while it is still
        // in flight.
        pendingTarget = target
        Glide.with(parent).asBitmap().load(url).into(target)
    }

    /**
     * Keeps the queue to one URL and at most MAX_PENDING_BURSTS entries. For example, a fifth
     * rapid tap on the same icon pushes out the first queued tap.
     */
    private fun enqueuePending(
        url: String,
        startX: Float,
        startY: Float,
        mode: BurstMode,
        isLucky: Boolean,
        luckMultipleText: String?,
        isRtl: Boolean
    ) {
        pendingBursts.removeAll { it.url != url }
        pendingBursts.add(
            PendingBurst(
                url = url,
                startX = startX,
                startY = startY,
                mode = mode,
                isLuckGift = isLucky,
                luckMultipleText = luckMultipleText,
                isRtl = isRtl
            )
        )
        while (pendingBursts.size > MAX_PENDING_BURSTS) pendingBursts.removeAt(0)
    }

    /**
     * The overlay fills the parent so particle coordinates match the parent's coordinate space. It
     * is moved here if another ViewGroup currently holds it.
     */
    private fun attachToParent() {
        if (burstView.parent === parent) return
        (burstView.parent as? ViewGroup)?.removeView(burstView)
        parent.addView(burstView, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
        bringViewToFront()
    }

    /**
     * Looks up the exact key first and falls back to the base bitmap. For URL u and lucky text x2,
     * the key is u#luck=x2; on a miss the base u is rendered into a 120px badge bitmap and cached
     * under that key. Returns null only while the base is not loaded.
     */
    private fun getOrRenderBitmap(url: String, isLucky: Boolean, luckMultipleText: String?): android.graphics.Bitmap? {
        val cacheKey = buildCacheKey(url, isLucky, luckMultipleText)
        bitmapCache.get(cacheKey)?.let { return it }
        val baseBitmap = bitmapCache.get(url) ?: return null
        if (!shouldRenderLuckyBurst(isLucky, luckMultipleText)) return baseBitmap
        return renderLuckyBitmap(baseBitmap, luckMultipleText.orEmpty()).also { rendered ->
            bitmapCache.put(cacheKey, rendered)
        }
    }

    /**
     * Null or blank multiplier text gives the bare URL, so such bursts share the base bitmap.
     */
    private fun buildCacheKey(url: String, isLucky: Boolean, luckMultipleText: String?): String =
        if (shouldRenderLuckyBurst(isLucky, luckMultipleText)) "$url#luck=${luckMultipleText.orEmpty()}" else url

    /**
     * Keeps the overlay above children added to the parent after it was attached.
     */
    private fun bringViewToFront() {
        burstView.bringToFront()
        burstView.invalidate()
    }

    /**
     * Any exception from clearing is swallowed, and the load state is reset either way.
     */
    private fun cancelPendingLoad() {
        pendingTarget?.let {
            try {
                Glide.with(parent).clear(it)
            } catch (_: Exception) {
            }
        }
        pendingTarget = null
        currentUrl = null
    }

    /**
     * Everything from the first '!' is replaced by a fixed "!head375" suffix, so "a.png!x" becomes
     * "a.png!head375". A URL with no '!' is returned unchanged. This makes variants of one icon
     * share a cache key and a load.
     */
    private fun normalizeUrl(iconUrl: String?): String? {
        if (iconUrl.isNullOrEmpty()) return null
        var resolved = ImageHelper.resolveUrl(iconUrl, true)
        val cutIndex = resolved.indexOf('!')
        if (cutIndex >= 0) resolved = resolved.substring(0, cutIndex) + "!head375"
        return resolved
    }

    /**
     * Returns null when the anchor is hidden or unmeasured. The difference of the two screen
     * locations gives parent coordinates. For example, an anchor at screen (300, 900) sized 100x80
     * in a parent at (0, 100) gives (350, 833.6): centred horizontally and 42% of the way down.
     */
    private fun computeAnchorCenter(view: View): Pair<Float, Float>? {
        if (!view.isShown || view.width <= 0 || view.height <= 0) return null
        val anchorLoc = IntArray(2)
        val parentLoc = IntArray(2)
        view.getLocationOnScreen(anchorLoc)
        parent.getLocationOnScreen(parentLoc)
        val x = (anchorLoc[0] - parentLoc[0] + view.width / 2f)
        val y = (anchorLoc[1] - parentLoc[1] + view.height * 0.42f)
        return x to y
    }

    /**
     * Both the flag and non-blank text are required; otherwise the plain icon is used.
     */
    private fun shouldRenderLuckyBurst(isLucky: Boolean, luckMultipleText: String?): Boolean =
        isLucky && !luckMultipleText.isNullOrBlank()

    /**
     * Draws the icon stretched to a 120px square, whatever its aspect ratio. The badge covers the
     * top-right area, Rect(24, 0, 120, 32). The text is 20.4px, centred in the badge, with a small
     * downward shadow.
     */
    private fun renderLuckyBitmap(baseBitmap: android.graphics.Bitmap, luckMultipleText: String): android.graphics.Bitmap {
        val size = LUCK_BURST_BITMAP_SIZE
        val output = android.graphics.Bitmap.createBitmap(size, size, android.graphics.Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val sizeF = size.toFloat()
        canvas.drawBitmap(baseBitmap, null, RectF(0f, 0f, sizeF, sizeF), Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG))

        val badgeRect = RectF(
            sizeF - LUCK_BURST_BADGE_WIDTH_RATIO * sizeF,
            0f,
            sizeF,
            sizeF * LUCK_BURST_BADGE_HEIGHT_RATIO
        )
        // If the drawable cannot be loaded, only the text is drawn.
        parent.context.getDrawable(AppResources.DrawableRes.bg_luck_multiple_badge)?.apply {
            bounds = Rect(badgeRect.left.toInt(), badgeRect.top.toInt(), badgeRect.right.toInt(), badgeRect.bottom.toInt())
            draw(canvas)
        }
        val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.rgb(255, 251, 231)
            textSize = sizeF * LUCK_BURST_TEXT_RATIO
            typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            textAlign = Paint.Align.CENTER
            setShadowLayer(sizeF * 0.018f, 0f, sizeF * 0.012f, Color.argb(156, 57, 33, 0))
        }
        // Subtracting half of ascent plus descent centres the glyphs vertically in the badge
        // rather than on their baseline.
        val textY = badgeRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f
        canvas.drawText(luckMultipleText, badgeRect.centerX(), textY, textPaint)
        return output
    }

    /**
     * A burst waiting for its bitmap. It holds everything needed to replay it later without
     * touching the anchor view again.
     */
    private data class PendingBurst(
        val url: String,
        val startX: Float,
        val startY: Float,
        val mode: BurstMode,
        val isLuckGift: Boolean,
        val luckMultipleText: String?,
        val isRtl: Boolean
    )

    /**
     * Created once and attached lazily. reset detaches it, and attachToParent reattaches it on the
     * next burst.
     */
    private val burstView = BurstView(parent)
    /**
     * Holds base bitmaps under the bare URL and lucky variants under "url#luck=text".
     */
    private val bitmapCache = BitmapCache()
    private val pendingBursts = mutableListOf<PendingBurst>()
    /**
     * pendingTarget and currentUrl describe the single in-flight load; currentUrl is null when no
     * load is running.
     */
    private var pendingTarget: CustomTarget<android.graphics.Bitmap>? = null
    private var currentUrl: String? = null

    /**
     * Invisible until a burst and ignores touch, so it never blocks the views underneath.
     */
    private class BurstView(parent: ViewGroup) : View(parent.context) {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        private val density = resources.displayMetrics.density
        private val random = Random(System.currentTimeMillis())
        private val particles = mutableListOf<Particle>()
        private val tmpRect = RectF()
        private var anim: ValueAnimator? = null

        init {
            // Without this flag onDraw would not be called.
            setWillNotDraw(false)
            isClickable = false
            isFocusable = false
            visibility = INVISIBLE
            setLayerType(LAYER_TYPE_HARDWARE, null)
        }

        private fun dp(value: Float): Float = value * density

        private fun lerp(start: Float, end: Float, rawProgress: Float): Float {
            val progress = rawProgress.coerceIn(0f, 1f)
            return start + (end - start) * progress
        }

        /**
         * Cubic ease-out: 0.5 maps to 0.875, so particles cover most of their path early.
         */
        private fun easeOut(rawProgress: Float): Float {
            val progress = rawProgress.coerceIn(0f, 1f)
            val inverse = 1f - progress
            return 1f - inverse * inverse * inverse
        }

        /**
         * Flat at both ends: 0.25 maps to 0.15625 and 0.5 maps to 0.5.
         */
        private fun smoothstep(rawProgress: Float): Float {
            val progress = rawProgress.coerceIn(0f, 1f)
            return progress * progress * (3f - 2f * progress)
        }

        /**
         * Reflects across the vertical axis: 185 becomes 355 and 270 stays 270. Screen y grows
         * downward, so 270 points straight up.
         */
        private fun mirrorAngle(angle: Float): Float = (540f - angle) % 360f

        private fun randomBetween(min: Float, max: Float): Float = min + random.nextFloat() * (max - min)

        /**
         * CLICK aims at 270 ± 8 degrees. In LONG_PRESS the core particles spread evenly over 185
         * to 280, and the group particles sit in 270 to 295. For count 15 there is one group
         * particle: core index 7 gets 185 + 7/13 × 95 ≈ 236.2, and index 14 gets 282.5. Each angle
         * then gets up to ±1.5 of jitter.
         */
        private fun launchAngle(index: Int, count: Int, mode: BurstMode, isRtl: Boolean): Float {
            if (mode == BurstMode.CLICK) {
                return CLICK_ANGLE_BASE + (random.nextFloat() - 0.5f) * CLICK_ANGLE_SPREAD
            }
            val groupCount = particleGroupCount(count)
            val coreCount = (count - groupCount).coerceAtLeast(1)
            val isGroup = groupCount > 0 && index >= coreCount
            val groupIndex = if (isGroup) index - coreCount else index
            val groupSize = if (isGroup) groupCount else coreCount
            val coreProgress = if (groupSize <= 1) 0.5f else groupIndex / (groupSize - 1).toFloat()
            val baseAngle = if (isGroup) {
                LONG_PRESS_ANGLE_BASE + coreProgress * LONG_PRESS_ANGLE_SPREAD
            } else {
                ARC_START_ANGLE + coreProgress * ARC_SPAN
            }
            val angle = baseAngle + (random.nextFloat() - 0.5f) * ANGLE_JITTER
            return if (isRtl) mirrorAngle(angle) else angle
        }

        /**
         * Returns 0 below 10 particles; otherwise 5% of the count, floored, at least 1 and at most
         * 2. Every LONG_PRESS count from 12 to 18 gives 1.
         */
        private fun particleGroupCount(count: Int): Int {
            if (count < 10) return 0
            return minOf((count * 0.050000012f).toInt().coerceAtLeast(1), 2)
        }

        /**
         * Index mod 3 picks a near, middle or far band of the 150 to 380 dp range. Band 1 covers
         * about 232.8 to 315.6 dp, so each burst mixes short and long throws.
         */
        private fun launchDistance(index: Int, mode: BurstMode): Float {
            if (mode == BurstMode.CLICK) {
                return dp(randomBetween(CLICK_DISTANCE_MIN, CLICK_DISTANCE_MAX))
            }
            val groupIndex = index % 3
            val t = when (groupIndex) {
                0 -> randomBetween(0f, 0.36f)
                1 -> randomBetween(0.36f, 0.72f)
                else -> randomBetween(0.72f, 1f)
            }
            return dp(lerp(LAUNCH_DISTANCE_MIN, LAUNCH_DISTANCE_MAX, t))
        }

        /**
         * The random offset means two fifths of particles get the small band, two fifths the
         * middle band and one fifth the large band of 34 to 78 dp.
         */
        private fun particleSize(index: Int, mode: BurstMode): Float {
            if (mode == BurstMode.CLICK) {
                return dp(randomBetween(CLICK_SIZE_MIN, CLICK_SIZE_MAX))
            }
            val groupIndex = (index + random.nextInt(0, 5)) % 5
            val t = when {
                groupIndex < 2 -> randomBetween(0f, 0.34f)
                groupIndex < 4 -> randomBetween(0.34f, 0.70f)
                else -> randomBetween(0.70f, 1f)
            }
            return dp(lerp(SIZE_MIN, SIZE_MAX, t))
        }

        private fun createParticle(
            bitmap: android.graphics.Bitmap,
            startX: Float,
            startY: Float,
            now: Long,
            index: Int,
            count: Int,
            mode: BurstMode,
            isRtl: Boolean
        ): Particle {
            // Angles are stored in degrees and converted to radians for cos and sin.
            val angle = Math.toRadians(launchAngle(index, count, mode, isRtl).toDouble()).toFloat()
            val distance = launchDistance(index, mode)
            val size = particleSize(index, mode)
            val spread = dp(PARTICLE_SPREAD)
            // Start points jitter ±7 dp. Delays are (index mod 6) × 12 ms plus 0 to 39 ms, and
            // lifetimes run from 720 to 859 ms.
            return Particle(
                bitmap = bitmap,
                startX = startX + random.nextFloat() * spread - spread / 2f,
                startY = startY + random.nextFloat() * spread - spread / 2f,
                dx = cos(angle) * distance,
                dy = sin(angle) * distance,
                gravity = dp(randomBetween(42f, 112f)),
                size = size,
                startRotation = randomBetween(DRIFT_MIN, DRIFT_MAX),
                rotationDelta = randomBetween(SPIN_MIN, SPIN_MAX),
                delayMs = (index % PARTICLE_GROUP_SIZE) * DELAY_BASE_MS + random.nextLong(0, DELAY_JITTER_MS),
                durationMs = random.nextLong(DURATION_MIN_MS, DURATION_MAX_MS),
                startTime = now,
                mode = mode
            )
        }

        /**
         * All particles share one start time and one bitmap reference; the staggering comes only
         * from their delays.
         */
        fun burst(bitmap: android.graphics.Bitmap, startX: Float, startY: Float, mode: BurstMode, isRtl: Boolean) {
            val count = when (mode) {
                BurstMode.CLICK -> 1
                BurstMode.LONG_PRESS -> random.nextInt(MIN_PARTICLES_LONG, MAX_PARTICLES_LONG + 1)
            }
            val now = System.currentTimeMillis()
            makeRoomForBurst(count, mode, now)
            repeat(count) { index ->
                particles.add(createParticle(bitmap, startX, startY, now, index, count, mode, isRtl))
            }
            visibility = VISIBLE
            startAnimation()
        }

        /**
         * Keeps about MAX_VISIBLE_PARTICLES on screen. A CLICK burst removes the oldest particles
         * outright. A LONG_PRESS burst instead marks the oldest long-press particles that are not
         * yet fading to fade out over 120 to 180 ms. For example, with 40 live and 15 incoming, 7
         * start fading and none are removed, because 55 does not exceed 66.
         */
        private fun makeRoomForBurst(incomingCount: Int, mode: BurstMode, now: Long) {
            val overflow = particles.size + incomingCount - MAX_VISIBLE_PARTICLES
            if (overflow <= 0) return
            if (mode != BurstMode.LONG_PRESS) {
                val removeCount = minOf(overflow, particles.size)
                repeat(removeCount) { particles.removeAt(0) }
                return
            }

            var remaining = overflow
            // The list is in insertion order, so the oldest particles are marked first. CLICK
            // particles are never marked here.
            particles.forEach { p ->
                if (remaining > 0 && p.mode == BurstMode.LONG_PRESS && p.forceFadeStartTime == null) {
                    p.forceFadeStartTime = now
                    p.forceFadeDurationMs = random.nextLong(FADE_DURATION_MIN_MS, FADE_DURATION_MAX_MS + 1)
                    remaining -= 1
                }
            }
            trimOldParticles(incomingCount)
        }

        /**
         * A hard cap that removes the oldest particles outright, whether or not they are fading.
         */
        private fun trimOldParticles(incomingCount: Int) {
            val overflow = particles.size + incomingCount - MAX_TOTAL_PARTICLES
            if (overflow <= 0) return
            repeat(minOf(overflow, particles.size)) { particles.removeAt(0) }
        }

        /**
         * The animator's values are never read; it only invalidates each frame while particles
         * exist. A running animator is reused, so overlapping bursts share one clock.
         */
        private fun startAnimation() {
            if (anim?.isRunning == true) return
            val animator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = ANIMATION_FRAME_MS
                repeatCount = ValueAnimator.INFINITE
                interpolator = LinearInterpolator()
                addUpdateListener { invalidate() }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationCancel(animation: Animator) {
                        if (anim === animation) anim = null
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        if (anim === animation) anim = null
                        invalidate()
                    }
                })
            }
            anim = animator
            animator.start()
        }

        /**
         * anim is nulled before cancel, so the listener's identity check finds nothing to clear.
         */
        private fun stopAnimation() {
            val current = anim ?: return
            anim = null
            current.cancel()
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            // An empty list hides the view and stops the animator, which ends the invalidate loop.
            if (particles.isEmpty()) {
                visibility = INVISIBLE
                stopAnimation()
                return
            }

            val now = System.currentTimeMillis()
            val iterator = particles.iterator()
            while (iterator.hasNext()) {
                val particle = iterator.next()
                // Particles whose forced fade has finished are removed even if their own lifetime
                // has not ended.
                if (particle.isExpired(now)) {
                    iterator.remove()
                    continue
                }
                val elapsed = now - particle.startTime - particle.delayMs
                // A particle still inside its launch delay stays in the list but is not drawn.
                if (elapsed < 0) continue
                val progress = (elapsed.toFloat() / particle.durationMs.toFloat()).coerceIn(0f, 1f)
                if (progress >= 1f) {
                    iterator.remove()
                    continue
                }
                drawParticle(canvas, particle, progress, now)
            }

            if (particles.isEmpty()) {
                visibility = INVISIBLE
                stopAnimation()
            }
        }

        /**
         * Position adds a cubic-eased throw to a quadratic gravity drop. Scale grows from 0.3 to
         * 1.1 by 22% progress, settles to 1.0 by popEnd, then shrinks toward 0.34. Alpha starts
         * fading at the mode's fade mark and reaches zero at 96%. For example, at long-press
         * progress 0.63 the fade input is 0.33 / 0.66 = 0.5, which gives alpha 0.5.
         */
        private fun drawParticle(canvas: Canvas, particle: Particle, progress: Float, now: Long) {
            val eased = easeOut(progress)
            val sx = particle.startX + particle.dx * eased
            val sy = particle.startY + particle.dy * eased + particle.gravity * progress * progress
            val popEnd = if (particle.mode == BurstMode.LONG_PRESS) LONG_PRESS_PHASE_END else CLICK_PHASE_END
            val fadeMark = if (particle.mode == BurstMode.LONG_PRESS) LONG_PRESS_FADE_START else CLICK_FADE_START

            val scale = when {
                progress < SCALE_POP_END -> lerp(SCALE_START, SCALE_OVERSHOOT, easeOut(progress / SCALE_POP_END))
                progress < popEnd -> lerp(SCALE_OVERSHOOT, SCALE_MID, smoothstep((progress - SCALE_POP_END) / (popEnd - SCALE_POP_END)))
                else -> lerp(SCALE_MID, FADE_SHAPE, smoothstep((progress - popEnd) / (1f - popEnd)))
            }
            val alpha = if (progress < fadeMark) {
                1f
            } else {
                1f - smoothstep((progress - fadeMark) / (FADE_CUTOFF - fadeMark))
            }

            // A forced fade multiplies both alpha and size on its own short clock, independent of
            // the particle's lifetime.
            val earlyProgress = particle.progress(now)
            val immediateAlpha = if (earlyProgress > 0f) 1f - smoothstep(earlyProgress) else 1f
            val immediateScale = if (earlyProgress > 0f) lerp(SCALE_MID, FADE_SHAPE, smoothstep(earlyProgress)) else SCALE_MID
            val finalAlpha = (alpha * immediateAlpha).coerceIn(0f, 1f)
            // Nearly transparent particles are skipped instead of drawn.
            if (finalAlpha <= ALPHA_CUTOFF) return

            paint.alpha = (finalAlpha * 255f).toInt()
            val half = particle.size * scale * immediateScale / 2f
            tmpRect.set(sx - half, sy - half, sx + half, sy + half)
            canvas.save()
            // Rotates about the particle centre, from a tilt of ±40 degrees through a spin of up
            // to ±130 degrees over its life.
            canvas.rotate(particle.startRotation + particle.rotationDelta * progress, sx, sy)
            canvas.drawBitmap(particle.bitmap, null, tmpRect, paint)
            canvas.restore()
            // The paint is shared by all particles, so its alpha is restored after each one.
            paint.alpha = 255
        }

        /**
         * Stops the animator before clearing, so no update draws the half-cleared list.
         */
        fun clearBurst() {
            stopAnimation()
            particles.clear()
            visibility = INVISIBLE
            invalidate()
        }

        /**
         * Immutable launch parameters plus forced-fade fields that makeRoomForBurst sets once per
         * particle.
         */
        private data class Particle(
            val bitmap: android.graphics.Bitmap,
            val startX: Float,
            val startY: Float,
            val dx: Float,
            val dy: Float,
            val gravity: Float,
            val size: Float,
            val startRotation: Float,
            val rotationDelta: Float,
            val delayMs: Long,
            val durationMs: Long,
            val startTime: Long,
            val mode: BurstMode,
            var forceFadeStartTime: Long? = null,
            var forceFadeDurationMs: Long = FADE_DURATION_MAX_MS
        ) {
            /**
             * Without a forced fade, a particle never expires by this test; it ends only when its
             * progress reaches 1.
             */
            fun isExpired(now: Long): Boolean = forceFadeStartTime?.let { startedAt ->
                now - startedAt >= forceFadeDurationMs
            } ?: false

            /**
             * Returns 0 when not force-fading, which leaves alpha and scale untouched in
             * drawParticle.
             */
            fun progress(now: Long): Float = forceFadeStartTime?.let { startedAt ->
                ((now - startedAt).toFloat() / forceFadeDurationMs.toFloat()).coerceIn(0f, 1f)
            } ?: 0f
        }
    }

    /**
     * Distances and sizes are in dp, times in ms, and phase marks are fractions of a particle's
     * progress. Angles are in degrees, with 270 pointing up on screen.
     */
    companion object {
        private const val TAG = "ComboGiftBurst"
        private const val MAX_PENDING_BURSTS = 4
        private const val MAX_VISIBLE_PARTICLES = 48
        private const val MAX_TOTAL_PARTICLES = 66
        private const val MIN_PARTICLES_LONG = 12
        private const val MAX_PARTICLES_LONG = 18
        private const val PARTICLE_GROUP_SIZE = 6
        /**
         * The animator repeats forever, so this is only the length of one cycle; particle timing
         * comes from wall-clock time.
         */
        private const val ANIMATION_FRAME_MS = 1000L
        private const val CLICK_PHASE_END = 0.58f
        private const val LONG_PRESS_PHASE_END = 0.52f
        private const val LONG_PRESS_FADE_START = 0.30f
        private const val CLICK_FADE_START = 0.36f
        private const val FADE_CUTOFF = 0.96f
        private const val SCALE_POP_END = 0.22f
        private const val SCALE_START = 0.30f
        private const val SCALE_OVERSHOOT = 1.10f
        private const val SCALE_MID = 1f
        private const val FADE_SHAPE = 0.34f
        private const val FADE_DURATION_MIN_MS = 120L
        private const val FADE_DURATION_MAX_MS = 180L
        private const val DELAY_BASE_MS = 12L
        private const val DELAY_JITTER_MS = 40L
        private const val DURATION_MIN_MS = 720L
        private const val DURATION_MAX_MS = 860L
        private const val LAUNCH_DISTANCE_MIN = 150f
        private const val LAUNCH_DISTANCE_MAX = 380f
        private const val CLICK_DISTANCE_MIN = 200f
        private const val CLICK_DISTANCE_MAX = 260f
        private const val PARTICLE_SPREAD = 14f
        private const val SIZE_MIN = 34f
        private const val SIZE_MAX = 78f
        private const val CLICK_SIZE_MIN = 42f
        private const val CLICK_SIZE_MAX = 65f
        private const val DRIFT_MIN = -40f
        private const val DRIFT_MAX = 40f
        private const val SPIN_MIN = -130f
        private const val SPIN_MAX = 130f
        private const val ARC_START_ANGLE = 185f
        private const val ARC_SPAN = 95f
        private const val LONG_PRESS_ANGLE_BASE = 270f
        private const val LONG_PRESS_ANGLE_SPREAD = 25f
        private const val CLICK_ANGLE_BASE = 270f
        private const val CLICK_ANGLE_SPREAD = 16f
        private const val ANGLE_JITTER = 3f
        private const val ALPHA_CUTOFF = 0.02f
        private const val LUCK_BURST_BITMAP_SIZE = 120
        private const val LUCK_BURST_BADGE_WIDTH_RATIO = 0.80f
        private const val LUCK_BURST_BADGE_HEIGHT_RATIO = 0.27f
        private const val LUCK_BURST_TEXT_RATIO = 0.17f
    }
}
