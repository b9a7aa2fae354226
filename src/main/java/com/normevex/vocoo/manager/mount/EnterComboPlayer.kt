/*
 * Plays a user's entrance as up to two animations, an SVGA or PAG effect and a VAP clip, and
 * reports one combined result once both stages are done. enqueue either starts a request at once
 * or, while one is playing or waiting, stores it as the only pending request and cancels the
 * current one. The pending request then starts from a task posted to the main looper. Each start
 * takes a fresh token, and every player callback, delayed VAP start and result delivery is dropped
 * unless its token still matches the active one.
 */
package com.normevex.vocoo.manager.mount

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import com.normevex.vocoo.manager.gift.player.VapPlaybackResult
import com.normevex.vocoo.models.remote.gift.GiftEffectType
import com.normevex.vocoo.models.remote.response.ResponseRoomUser
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.widget.anim.VapAnimView
import com.opensource.svgaplayer.SVGAImageView
import common.utils.LogHelper
import org.libpag.PAGImageView

class EnterComboPlayer(
    context: Context,
    private val vapView: VapAnimView,
    private val svgaView: SVGAImageView,
    private val pagView: PAGImageView
) {

    /**
     * One queued entrance; a null or empty vapUrl or effectUrl means that stage is skipped and
     * counts as done from the start.
     */
    private data class ComboRequest(
        val vapUrl: String?,
        val effectUrl: String?,
        val effectType: GiftEffectType,
        val userInfo: ResponseUserInfo?,
        val userId: Long,
        val muteVap: Boolean,
        val roomUser: ResponseRoomUser?,
        val onComplete: (EnterComboResult) -> Unit
    )

    /**
     * effectPlayed only reflects that effectUrl was non-empty; totalMs runs from the request's
     * start until both stages are done.
     */
    data class EnterComboResult(
        val effectPlayed: Boolean,
        val effectType: GiftEffectType,
        val vapResult: VapPlaybackResult?,
        val totalMs: Long
    )

    /**
     * Progress of the running request; the result is built once effectDone and vapDone are both
     * true.
     */
    private data class StageState(
        val token: Long,
        val request: ComboRequest,
        val startedAt: Long,
        var effectDone: Boolean,
        var vapDone: Boolean,
        var vapResult: VapPlaybackResult? = null
    )

    /**
     * Used only to post startPending after a cancel, so the next request starts after the
     * cancelling call has returned.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val svgaPlayer = SvgaEntranceEffect(context, svgaView)
    private val vapPlayer = VapGiftPlayer(context, vapView)
    private val pagPlayer = EnterPagPlayer(pagView)

    private var playing = false
    private var tokenCounter = 0L
    /**
     * Zero after a cancel; tokens are incremented before use and start at 1, so none ever matches
     * a cleared activeToken.
     */
    private var activeToken = 0L
    /**
     * Holds at most one waiting request; a newer enqueue overwrites it without calling the older
     * request's onComplete.
     */
    private var pendingRequest: ComboRequest? = null
    private var clearTask: Runnable? = null
    private var currentStage: StageState? = null

    /**
     * Set when a request displaces another; deliverResult reads it to decide whether onComplete
     * runs, and startRequest clears it.
     */
    private var replacePending = false

    private fun isActiveToken(token: Long): Boolean = playing && token == activeToken
    /**
     * Whichever stage ends last triggers delivery; a missing stage or stale token ends the call.
     */
    private fun tryComplete(token: Long) {
        val s = currentStage ?: return
        if (!isActiveToken(token) || s.token != token) return
        if (s.effectDone && s.vapDone) {
            val result = EnterComboResult(
                effectPlayed = !s.request.effectUrl.isNullOrEmpty(),
                effectType = s.request.effectType,
                vapResult = s.vapResult,
                totalMs = System.currentTimeMillis() - s.startedAt
            )
            deliverResult(token, s.request, result)
        }
    }

    private fun markEffectDone(token: Long) {
        val s = currentStage ?: return
        if (!isActiveToken(token) || s.token != token) return
        s.effectDone = true
        tryComplete(token)
    }

    private fun markVapDone(token: Long, result: VapPlaybackResult) {
        val s = currentStage ?: return
        if (!isActiveToken(token) || s.token != token) return
        s.vapDone = true
        s.vapResult = result
        tryComplete(token)
    }

    private fun deliverResult(token: Long, request: ComboRequest, result: EnterComboResult) {
        if (!isActiveToken(token)) {
            LogHelper.debug(TAG, "onPlaybackComplete ignored: token=$token active=$activeToken")
            return
        }
        LogHelper.debug(TAG, "onPlaybackComplete: user=${request.userId}")
        // Cleared before onComplete so that a callback calling enqueue starts its request directly
        // instead of replacing this finished one.
        playing = false
        currentStage = null

        // 如果是被新动画抢占的，抛弃完成回调
        val isPreempted = replacePending
        replacePending = false
        if (!isPreempted) {
            request.onComplete(result)
        } else {
            LogHelper.debug(TAG, "onPlaybackComplete: user=${request.userId} 被新动画抢占")
        }

        startPending()
    }

    /**
     * Starts VAP CLEAR_DELAY_MS after the effect begins, overlapping it: with a 3000 ms effect and
     * a 5000 ms VAP, the VAP runs from 2000 to 7000 ms and totalMs is about 7000.
     */
    private fun scheduleClear(request: ComboRequest, token: Long) {
        clearTask = Runnable {
            clearTask = null
            if (!isActiveToken(token)) return@Runnable
            playVap(request, token)
        }
        // Posted on vapView, so cancelCurrent removes it from that same view.
        vapView.postDelayed(clearTask!!, CLEAR_DELAY_MS)
    }

    private fun playPag(request: ComboRequest, token: Long) {
        pagView.visibility = View.VISIBLE
        pagPlayer.play(request.userInfo, request.effectUrl, request.userId, request.roomUser) {
            // A cancelled or replaced request no longer holds the active token, so its late
            // completion leaves the view and the new stage alone.
            if (!isActiveToken(token)) return@play
            pagView.visibility = View.GONE
            markEffectDone(token)
        }

        // Without a VAP URL, vapDone is already true, so the effect's end alone completes the
        // request.
        if (!request.vapUrl.isNullOrEmpty()) {
            scheduleClear(request, token)
        }
    }

    private fun startPending() {
        val next = pendingRequest ?: return
        pendingRequest = null
        startRequest(next)
    }

    private fun startRequest(request: ComboRequest) {
        val token = tokenCounter + 1
        tokenCounter = token
        activeToken = token
        replacePending = false

        playing = true

        // 初始化统一状态机
        var effectDone = request.effectUrl.isNullOrEmpty()  // 没有 effect 直接标记完成
        var vapDone = request.vapUrl.isNullOrEmpty()          // 没有 VAP 直接标记完成
        currentStage = StageState(
            token = token,
            request = request,
            startedAt = System.currentTimeMillis(),
            effectDone = effectDone,
            vapDone = vapDone
        )

        // VAP 和 Effect 并行播放，等待两者都完成后才回调
        if (!effectDone) {
            // An effectType other than SVGA or PAG skips the effect; if vapUrl is also empty, the
            // result is delivered before startRequest returns.
            when (request.effectType) {
                GiftEffectType.SVGA -> playSvga(request, token)
                GiftEffectType.PAG -> playPag(request, token)
                else -> {
                    LogHelper.warn(
                        TAG,
                        "Unknown effectType=${request.effectType}, skip effect → VAP"
                    )
                    markEffectDone(token)
                    if (!vapDone) playVap(request, token)
                }
            }
        } else {
            // enqueue rejects requests with both URLs empty, so here vapUrl is set and VAP plays
            // alone, without the delay.
            if (!vapDone) playVap(request, token)
        }

    }

    private fun playSvga(request: ComboRequest, token: Long) {
        svgaView.visibility = View.VISIBLE
        svgaView.alpha = 1f
        svgaPlayer.play(request.userInfo, request.effectUrl, request.userId) {
            if (!isActiveToken(token)) return@play
            svgaView.visibility = View.GONE
            markEffectDone(token)

        }

        if (!request.vapUrl.isNullOrEmpty()) {
            scheduleClear(request, token)
        }
    }

    private fun playVap(request: ComboRequest, token: Long) {
        vapView.visibility = View.VISIBLE
        // Raised to the top of its parent's drawing order, since it may start while the effect is
        // still showing.
        vapView.bringToFront()
        vapPlayer.playGiftWithUser(
            url = request.vapUrl,
            info = request.userInfo?.user_base_info,
            uid = request.userId,
            muted = request.muteVap
        ) { result ->
            if (!isActiveToken(token)) return@playGiftWithUser
            vapView.visibility = View.GONE
            markVapDone(token, result)
        }
    }

    /**
     * Clears the active token without calling deliverResult, so the cancelled request's onComplete
     * never runs.
     */
    private fun cancelCurrent() {
        clearTask?.let { vapView.removeCallbacks(it) }
        clearTask = null
        svgaPlayer.stop()
        pagPlayer.stopAndHide()
        vapPlayer.stop()
        playing = false
        activeToken = 0L
        currentStage = null
        handler.post { startPending() }
    }

    fun enqueue(
        vapUrl: String?,
        effectUrl: String?,
        effectType: GiftEffectType,
        userInfo: ResponseUserInfo?,
        userId: Long,
        muteVap: Boolean = false,
        roomUser: ResponseRoomUser? = null,
        onComplete: (EnterComboResult) -> Unit
    ) {
        // With nothing to play, onComplete runs synchronously with effectPlayed false and totalMs
        // 0.
        if (vapUrl.isNullOrEmpty() && effectUrl.isNullOrEmpty()) {
            onComplete(EnterComboResult(false, effectType, null, 0L))
            return
        }
        val request = ComboRequest(
            vapUrl = vapUrl,
            effectUrl = effectUrl,
            effectType = effectType,
            userInfo = userInfo,
            userId = userId,
            muteVap = muteVap,
            roomUser = roomUser,
            onComplete = onComplete
        )
        // A pending request counts as busy too, so a second enqueue before the posted start
        // replaces that pending one.
        if (playing || pendingRequest != null) {
            // 🔴 新动画更高优，覆盖旧动画
            val newLabel = userInfo?.user_base_info?.nickname?.take(10) ?: "?"
            LogHelper.warn(TAG, "⚠ REPLACE → New:[$newLabel#$userId] (Current playing)")
            pendingRequest = request
            replacePending = true
            cancelCurrent()
            return
        }
        startRequest(request)
    }

    fun release() {
        reset()
        svgaPlayer.release()
        pagPlayer.stop()
        vapPlayer.release()
    }

    /**
     * pendingRequest is cleared first, so the startPending that cancelCurrent posts finds nothing
     * to start.
     */
    fun reset() {
        pendingRequest = null
        replacePending = false
        cancelCurrent()
    }

    companion object {
        private const val TAG = "EnterComboTag"
        private const val CLEAR_DELAY_MS = 2000L
    }
}
