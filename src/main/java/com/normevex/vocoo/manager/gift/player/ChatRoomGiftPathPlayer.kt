package com.normevex.vocoo.manager.gift.player

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.PointF
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.normevex.vocoo.manager.gift.player.ChatRoomGiftPathPlayer.GiftIconView
import com.normevex.vocoo.manager.gift.player.ChatRoomGiftPathPlayer.GiftPlaySession
import common.utils.LogHelper

/** Notifies the session once the icon animation has ended or was cancelled. */
internal class IconAnimationEndListener(
    private val session: GiftPlaySession,
    private val iconView: GiftIconView
) : AnimatorListenerAdapter() {

    /**
     * Animator.cancel() calls onAnimationCancel and then onAnimationEnd. A cancelled animation
     * therefore reports finished twice, and the session must tolerate the repeat.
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

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        val elapsed = System.currentTimeMillis() - session.loadStartedAt
        LogHelper.error(
            "GiftImageTag",
            "✗ Gift Path [${session.entry.giftPlayInfo.gid}] Load failed attempt=$attempt after ${elapsed}ms path=$path"
        )
        // Retries at most once, because the fallback load passes null as its own fallback. It is
        // also skipped when the fallback equals the path that just failed.
        if (!fallbackPath.isNullOrEmpty() && fallbackPath != path) {
            // The stale target is dropped before the retry installs a new one.
            session.currentTarget = null
            player.mainHandler.post {
                // The session can be released between posting and running, so the retry is skipped
                // then.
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
            // The 4500 ms timeout is armed only once a drawable is ready, just before the main fly
            // starts.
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
     * Also runs after a cancel. Released sessions are ignored.
     */
    override fun onAnimationEnd(animation: Animator) {
        if (!session.isReleased) {
            player.logDebug("main fly end gift=${session.entry.giftPlayInfo.gid}")
            session.onMainFlyEnd(flyPath)
        }
    }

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
        // Duration, hold and scale here are literal text, not read from the animator. They must be
        // updated together with the animation.
        player.logDebug(
            "main fly start gift=$gid giftNum=$giftNum countVisible=$countVisible rawStart=$rawStart" +
                " usedStart=$start to=$end path=line duration=620 holdMs=120 mainSize=$mainSize iconCenter=" +
                "$iconCenter viewSize=$viewSize pivot=($pivotX,$pivotY) scale=0.18->1.12 drawable=" +
                "${session.describeDrawable(session.loadedDrawable)} viewBounds=" +
                session.describeViewBounds(iconView, mainSize)
        )
    }
}
