/*
 * Animates gift icons that fly across a room screen from the sender's seat to each receiver's
 * seat. play turns seat centres into fly paths and starts a GiftPlaySession, which loads the icon
 * through Glide via GiftDrawableTarget, then launches one icon view and one animator per path.
 * MainFlyListener and IconAnimationEndListener feed each animation's end back to the session. A
 * session ends through finish, which is called when every icon has faded, when loading fails, on a
 * 4500 ms timeout or on release; finish ignores repeat calls and runs the completion callback.
 * Loaded images are kept as ConstantState in a 16-entry LRU cache shared by all sessions, so
 * repeat plays of the same icon skip loading.
 */
package com.normevex.vocoo.manager.gift.player

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.PointF
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.LruCache
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.normevex.vocoo.ktx.toAbsoluteUrl
import com.normevex.vocoo.manager.gift.download.ResourceDownloadManager
import com.normevex.vocoo.manager.gift.player.ChatRoomGiftPathPlayer.GiftIconView
import com.normevex.vocoo.manager.gift.player.ChatRoomGiftPathPlayer.GiftPlaySession
import com.normevex.vocoo.models.remote.gift.GiftAnimModel
import common.utils.LogHelper
import resource.ResourceCategory

/** Notifies the session once the icon animation has ended or was cancelled. */
internal class IconAnimationEndListener(
    private val session: GiftPlaySession,
    private val iconView: GiftIconView
) : AnimatorListenerAdapter() {

    /**
     * A cancel counts as finished, so a cancelled fade still removes its icon and counts toward
     * the session's total.
     */
    override fun onAnimationCancel(animation: Animator) {
        session.onIconAnimationFinished(iconView)
    }

    override fun onAnimationEnd(animation: Animator) {
        session.onIconAnimationFinished(iconView)
    }
}

/**
 * Loads the gift icon drawable; on failure it retries once with the original icon path,
 * otherwise the session is finished.
 */
internal class GiftDrawableTarget(
    private val player: ChatRoomGiftPathPlayer,
    private val session: GiftPlaySession,
    private val attempt: String,
    private val path: String,
    private val cacheKey: String?,
    private val resolvedCacheKey: String?,
    private val fallbackPath: String?
) : CustomTarget<Drawable>() {

    /**
     * Retries only when a distinct fallback exists. start passes the downloaded file as path and
     * the original URL as fallback, so a broken local file gets one retry from the URL. The retry
     * passes a null fallback, so a second failure ends the session. With no local file, path
     * equals fallback and the session ends at once.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        val elapsed = System.currentTimeMillis() - session.loadStartedAt
        LogHelper.error(
            "GiftImageTag",
            "✗ Gift Path [${session.entry.giftPlayInfo.gid}] Load failed attempt=$attempt after ${elapsed}ms path=$path"
        )
        if (!fallbackPath.isNullOrEmpty() && fallbackPath != path) {
            // Between this failure and the posted retry, finish has no request to clear.
            session.currentTarget = null
            player.mainHandler.post {
                // The session may have finished, through a timeout or release, before the posted
                // retry runs.
                if (!session.isReleased) {
                    session.loadIcon(fallbackPath, null, cacheKey, resolvedCacheKey, "fallback_original_icon")
                }
            }
            return
        }
        LogHelper.verbose(
            "GiftPathFlow",
            "礼物【${session.entry.giftPlayInfo.gid}】--> 不播放(原因: 图片加载失败)"
        )
        player.mainHandler.post { session.finish() }
    }

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        player.logDebug(
            "gift drawable loaded gift=${session.entry.giftPlayInfo.gid} attempt=$attempt resource=${session.describeDrawable(resource)} path=$path"
        )
        player.mainHandler.post {
            if (session.isReleased) return@post
            // The fallback attempt ignores the resolved cache key
            val key = if (attempt == "fallback_original_icon") {
                cacheKey ?: path
            } else {
                resolvedCacheKey ?: cacheKey ?: path
            }
            session.loadedDrawable = session.finalizeDrawable(resource, key)
            if (session.loadedDrawable == null) {
                LogHelper.error(
                    "GiftImageTag",
                    "✗ Gift Path [${session.entry.giftPlayInfo.gid}] Loaded drawable is null"
                )
                LogHelper.verbose(
                    "GiftPathFlow",
                    "礼物【${session.entry.giftPlayInfo.gid}】--> 不播放(原因: 图片资源不可用)"
                )
                session.finish()
                return@post
            }
            player.logDebug(
                "gift drawable ready gift=${session.entry.giftPlayInfo.gid} drawable=${session.describeDrawable(session.loadedDrawable)} cacheKey=$key"
            )
            // 4500 ms covers the 620 ms fly, the 120 ms hold and the 240 ms fade (980 ms in all)
            // with margin. If the timeout fires first, finish removes every icon and completes the
            // gift.
            session.scheduleTimeout(4500L)
            session.startMainFly()
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {}
}

/** Logs the main fly start and hands over to the session when the fly ends. */
internal class MainFlyListener(
    private val player: ChatRoomGiftPathPlayer,
    private val session: GiftPlaySession,
    private val flyPath: GiftFlyPath,
    private val usedStart: PointF,
    private val mainSize: Int,
    private val iconView: GiftIconView
) : AnimatorListenerAdapter() {

    /**
     * Skipped once the session has finished, so a fly that outlives a timeout or release starts no
     * fade.
     */
    override fun onAnimationEnd(animation: Animator) {
        if (!session.isReleased) {
            player.logDebug("main fly end gift=${session.entry.giftPlayInfo.gid}")
            session.onMainFlyEnd(flyPath)
        }
    }

    /**
     * Only logs. The duration, hold and scale figures in the text are literals, so they must be
     * edited together with startMainFly and onMainFlyEnd.
     */
    override fun onAnimationStart(animation: Animator) {
        val gid = session.entry.giftPlayInfo.gid
        val giftNum = session.entry.giftNum
        val countVisible = session.entry.giftNum > 1
        val rawStart = session.formatPoint(flyPath.rawStart)
        val start = session.formatPoint(usedStart)
        val end = session.formatPoint(flyPath.end)
        val iconCenter = session.describeIconCenter(iconView)
        val viewSize = session.describeViewSize(iconView)
        val pivotX = iconView.pivotX.toInt()
        val pivotY = iconView.pivotY.toInt()
        player.logDebug(
            "main fly start gift=$gid giftNum=$giftNum countVisible=$countVisible rawStart=$rawStart" +
                " usedStart=$start to=$end path=line duration=620 holdMs=120 mainSize=$mainSize iconCenter=" +
                "$iconCenter viewSize=$viewSize pivot=($pivotX,$pivotY) scale=0.18->1.12 drawable=" +
                "${session.describeDrawable(session.loadedDrawable)} viewBounds=" +
                session.describeViewBounds(iconView, mainSize)
        )
    }
}

/**
 * Plays the path animation of room gifts: the gift icon flies from the sender's seat to each
 * receiver's seat, holds briefly and fades out. Seats are found through the callback; without
 * one, or when no receiver is on screen, nothing plays and the completion runs at once. The icons
 * are drawn in the activity's content view above everything else.
 */
class ChatRoomGiftPathPlayer(
    context: Context,
    private val downloadManager: ResourceDownloadManager
) {
    /**
     * Glide requests and resources go through the application context, so loads follow the
     * application lifecycle rather than an activity's.
     */
    private val appContext = context.applicationContext
    /**
     * All posted work (retries, ready handling, timeouts) runs on the main thread, where views and
     * animators are touched.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    private var callback: GiftPlayerCallback? = null
    /**
     * Sessions still playing; each one removes itself in finish.
     */
    private val sessions = mutableListOf<GiftPlaySession>()
    /**
     * Holds up to 16 icons as ConstantState, keyed by URL or local path. Each use creates its own
     * drawable, so icons playing at the same time don't share mutable state.
     */
    private val drawableCache = LruCache<String, Drawable.ConstantState>(16)

    fun setCallback(callback: GiftPlayerCallback?) {
        this.callback = callback
    }

    fun logDebug(message: String) {
        LogHelper.debug(TAG, message)
    }

    /** onComplete runs once, when every icon of this gift has landed or the play was dropped. */
    fun play(gift: GiftAnimModel, anchorView: View, onComplete: Runnable?) {
        // The window's android.R.id.content is the overlay that holds all icons and in whose
        // coordinates all points are given.
        val overlay = anchorView.rootView.findViewById<ViewGroup>(android.R.id.content)
        val seats = callback
        if (overlay == null || seats == null) {
            LogHelper.verbose("GiftPathFlow", "礼物【${gift.giftPlayInfo.gid}】--> 不播放(原因: 位置不可用)")
            onComplete?.run()
            return
        }
        // If the sender has no anchor on screen, the fly starts from the bottom centre of the
        // overlay, e.g. (540, 1920) on a 1080x1920 overlay.
        val start = gift.sender?.uid?.let(seats::findUserAnchor)?.let { centerIn(overlay, it) }
            ?: PointF(overlay.width / 2f, overlay.height.toFloat())
        // Receivers without an anchor are dropped, so a gift to three users with one off screen
        // flies two icons.
        val paths = gift.receiverList.mapNotNull { receiver ->
            seats.findUserAnchor(receiver.uid)?.let { GiftFlyPath(start, centerIn(overlay, it)) }
        }
        if (paths.isEmpty()) {
            LogHelper.verbose("GiftPathFlow", "礼物【${gift.giftPlayInfo.gid}】--> 不播放(原因: 位置不可用)")
            onComplete?.run()
            return
        }
        val session = GiftPlaySession(gift, overlay, paths, onComplete)
        sessions += session
        session.start()
    }

    fun release() {
        // The list is copied first because finish removes each session from it while this loop
        // runs.
        sessions.toList().forEach { it.finish() }
        sessions.clear()
        drawableCache.evictAll()
    }

    /**
     * Maps the view's drawing rect into overlay coordinates. The view must be a descendant of the
     * overlay, or offsetDescendantRectToMyCoords throws.
     */
    private fun centerIn(overlay: ViewGroup, view: View): PointF {
        val rect = Rect()
        view.getDrawingRect(rect)
        overlay.offsetDescendantRectToMyCoords(view, rect)
        return PointF(rect.exactCenterX(), rect.exactCenterY())
    }

    /**
     * At density 3.0, 56 dp gives 168 px; any fraction is truncated.
     */
    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, appContext.resources.displayMetrics).toInt()

    /** The flying gift icon; its pivot is its centre, so it scales in place. */
    class GiftIconView(context: Context) : AppCompatImageView(context)

    /**
     * Holds one gift's play from icon load to the last fade. icons[i] belongs to paths[i] because
     * startMainFly adds the icons in path order, and onMainFlyEnd relies on that pairing.
     */
    inner class GiftPlaySession(
        val entry: GiftAnimModel,
        private val overlay: ViewGroup,
        private val paths: List<GiftFlyPath>,
        private val onComplete: Runnable?
    ) {
        var loadedDrawable: Drawable? = null
        var loadStartedAt = 0L
        internal var currentTarget: GiftDrawableTarget? = null
        var isReleased = false
            private set
        private val icons = mutableListOf<GiftIconView>()
        private val landedIcons = mutableSetOf<GiftIconView>()
        // Posted by scheduleTimeout. It ends the session even if the load or the animations never
        // report back.
        private val timeout = Runnable {
            logDebug("gift path timeout gift=${entry.giftPlayInfo.gid}")
            finish()
        }

        /** Loads the icon from the downloaded file when there is one, else from its URL. */
        fun start() {
            // A blank icon becomes null before toAbsoluteUrl, so the session ends here.
            val original = entry.giftPlayInfo.icon.takeIf { it.isNotBlank() }?.toAbsoluteUrl()
            if (original.isNullOrEmpty()) {
                LogHelper.verbose("GiftPathFlow", "礼物【${entry.giftPlayInfo.gid}】--> 不播放(原因: 无图标)")
                finish()
                return
            }
            // A cache hit skips Glide entirely and goes straight to the fly.
            val cached = drawableCache.get(original)
            if (cached != null) {
                loadedDrawable = cached.newDrawable(appContext.resources).mutate()
                scheduleTimeout(4500L)
                startMainFly()
                return
            }
            // A local path from getCachedFilePath is loaded first, with the URL kept as fallback.
            // Otherwise the URL is loaded with itself as fallback, which GiftDrawableTarget treats
            // as no retry.
            val local = downloadManager.getCachedFilePath(original, ResourceCategory.GIFT)
            loadIcon(local ?: original, original, original, local, "primary")
        }

        fun loadIcon(path: String, fallbackPath: String?, cacheKey: String?, resolvedCacheKey: String?, attempt: String) {
            loadStartedAt = System.currentTimeMillis()
            val target = GiftDrawableTarget(this@ChatRoomGiftPathPlayer, this, attempt, path, cacheKey, resolvedCacheKey, fallbackPath)
            // Stored so finish can cancel this request if the session ends before the load
            // returns.
            currentTarget = target
            Glide.with(appContext).load(path).into(target)
        }

        /** A copy of the loaded image, kept by key for the next play of the same icon. */
        fun finalizeDrawable(resource: Drawable, key: String): Drawable? {
            // Drawables that aren't BitmapDrawable are used as loaded and never cached.
            val bitmap = (resource as? BitmapDrawable)?.bitmap ?: return resource
            // An immutable copy owned by the cache, separate from the bitmap the loader delivered.
            val copy = bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, false) ?: return resource
            val state = BitmapDrawable(appContext.resources, copy).constantState ?: return resource
            drawableCache.put(key, state)
            return state.newDrawable(appContext.resources).mutate()
        }

        fun scheduleTimeout(delayMs: Long) {
            // Removing the pending timeout first keeps at most one timeout queued per session.
            mainHandler.removeCallbacks(timeout)
            mainHandler.postDelayed(timeout, delayMs)
        }

        /** The icon grows from 0.18 to 1.12 of MAIN_SIZE_DP while flying 620 ms to the seat. */
        fun startMainFly() {
            // With no drawable there is nothing to fly, so the session completes at once.
            val drawable = loadedDrawable ?: return finish()
            val mainSize = dp(MAIN_SIZE_DP)
            for (path in paths) {
                // Clamps the start so the whole icon stays inside the overlay. With 168 px icons
                // on a 1080 px wide overlay, x is kept in [84, 996]. coerceAtLeast stops the upper
                // bound from falling below the lower one on an overlay narrower than the icon,
                // which would make coerceIn throw.
                val usedStart = PointF(
                    path.rawStart.x.coerceIn(mainSize / 2f, (overlay.width - mainSize / 2f).coerceAtLeast(mainSize / 2f)),
                    path.rawStart.y.coerceIn(mainSize / 2f, (overlay.height - mainSize / 2f).coerceAtLeast(mainSize / 2f))
                )
                val icon = GiftIconView(overlay.context).apply {
                    // Each icon gets its own drawable instance from the shared constant state,
                    // falling back to the shared drawable when there is none.
                    setImageDrawable(drawable.constantState?.newDrawable(resources)?.mutate() ?: drawable)
                    layoutParams = FrameLayout.LayoutParams(mainSize, mainSize)
                    pivotX = mainSize / 2f
                    pivotY = mainSize / 2f
                    x = usedStart.x - mainSize / 2f
                    y = usedStart.y - mainSize / 2f
                    scaleX = 0.18f
                    scaleY = 0.18f
                    // The high elevation raises the icon above its siblings in the content view.
                    elevation = 100f
                }
                overlay.addView(icon)
                icons += icon
                AnimatorSet().apply {
                    // X and Y move the top-left corner, offset by half the size, so the icon's
                    // centre lands on the seat centre.
                    playTogether(
                        ObjectAnimator.ofFloat(icon, View.X, icon.x, path.end.x - mainSize / 2f),
                        ObjectAnimator.ofFloat(icon, View.Y, icon.y, path.end.y - mainSize / 2f),
                        ObjectAnimator.ofFloat(icon, View.SCALE_X, 0.18f, 1.12f),
                        ObjectAnimator.ofFloat(icon, View.SCALE_Y, 0.18f, 1.12f)
                    )
                    duration = 620L
                    interpolator = DecelerateInterpolator()
                    addListener(MainFlyListener(this@ChatRoomGiftPathPlayer, this@GiftPlaySession, path, usedStart, mainSize, icon))
                    start()
                }
            }
        }

        /** After a 120 ms hold on the seat, every icon of this path shrinks and fades out. */
        fun onMainFlyEnd(flyPath: GiftFlyPath) {
            // indexOf uses GiftFlyPath equality to find the icon started for this path.
            val index = paths.indexOf(flyPath)
            val icon = icons.getOrNull(index) ?: return
            AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(icon, View.ALPHA, 1f, 0f),
                    ObjectAnimator.ofFloat(icon, View.SCALE_X, 1.12f, 0.6f),
                    ObjectAnimator.ofFloat(icon, View.SCALE_Y, 1.12f, 0.6f)
                )
                startDelay = 120L
                duration = 240L
                addListener(IconAnimationEndListener(this@GiftPlaySession, icon))
                start()
            }
        }

        /** May be called twice for one icon (cancel, then end); the repeat is ignored. */
        fun onIconAnimationFinished(iconView: GiftIconView) {
            // finish fires when the count reaches the number of icons, e.g. after the third fade
            // for three receivers.
            if (!landedIcons.add(iconView)) return
            overlay.removeView(iconView)
            if (landedIcons.size >= icons.size) finish()
        }

        fun finish() {
            // This guard makes onComplete run once, even when timeout, failure, release and the
            // last fade all reach finish.
            if (isReleased) return
            isReleased = true
            mainHandler.removeCallbacks(timeout)
            // Clearing the Glide request cancels a pending icon load so its callbacks stop.
            currentTarget?.let { Glide.with(appContext).clear(it) }
            currentTarget = null
            // Running animators are not cancelled here. Their later callbacks either check
            // isReleased or reach onIconAnimationFinished, which only re-removes the view and
            // returns at the finish guard.
            icons.forEach { overlay.removeView(it) }
            sessions.remove(this)
            onComplete?.run()
        }

        // Builds debug text, used only in log messages.
        fun describeDrawable(drawable: Drawable?): String =
            if (drawable == null) "null" else "${drawable.javaClass.simpleName}(${drawable.intrinsicWidth}x${drawable.intrinsicHeight})"

        fun formatPoint(point: PointF): String = "(${point.x.toInt()},${point.y.toInt()})"

        fun describeIconCenter(view: GiftIconView): String =
            "(${(view.x + view.width / 2f).toInt()},${(view.y + view.height / 2f).toInt()})"

        fun describeViewSize(view: GiftIconView): String = "${view.width}x${view.height}"

        fun describeViewBounds(view: GiftIconView, size: Int): String =
            "[${view.x.toInt()},${view.y.toInt()}-${view.x.toInt() + size},${view.y.toInt() + size}]"
    }

    companion object {
        private const val TAG = "GiftPathFlow"
        /**
         * The side of the icon box before scaling; at the 1.12 peak the icon draws about 63 dp
         * wide.
         */
        private const val MAIN_SIZE_DP = 56f
    }
}
