/*
 * Plays call alert sounds through MediaPlayer from one shared instance: a looping ringtone for an
 * incoming or outgoing call, and a one-shot end tone. The looping player and the end-tone player
 * are kept apart. Each is stopped and released before its replacement is built, so at most one of
 * each exists. A loop records its call id and type, which lets stopAlertLoopFor ignore stop
 * requests for other calls, and a set of played keys keeps a call from ringing twice for the same
 * type.
 */
package com.normevex.vocoo.manager.voicecall

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import com.normevex.vocoo.App
import com.normevex.vocoo.AppResources
import common.utils.LogHelper

/**
 * 通话提示音管理器（单例）
 * 只负责：
 * 1) callId 维度循环播放（调用方控制）：来电提示音 / 主动请求对方接听提示音
 * 2) 播放一次性挂断提示音
 */
class AlertPlayer private constructor() {

    private enum class AlertType { INCOMING, OUTGOING }

    companion object {
        @Volatile
        private var instance: AlertPlayer? = null

        /**
         * Double-checked locking: the volatile field is read without the lock, and only a null
         * result locks and checks again, so racing threads still get one instance.
         */
        fun getInstance(): AlertPlayer {
            return instance ?: synchronized(this) {
                instance ?: AlertPlayer().also { instance = it }
            }
        }
    }

    private var loopPlayer: MediaPlayer? = null
    private var endTonePlayer: MediaPlayer? = null

    private var activeCallId: String? = null
    private var activeType: AlertType? = null
    /**
     * Holds keys such as "INCOMING:c1". The shown code only adds to this set, so once a pair is
     * in, every later start for that type and call id is skipped, even after its loop stopped.
     */
    private val playedKeys = mutableSetOf<String>()

    /** 来电提示音（循环） */
    fun startIncomingAlert(callId: String?) {
        startAlertLoop(callId, AppResources.Sounds.incomingAlert, AlertType.INCOMING)
    }

    /** 主动请求对方接听提示音（循环） */
    fun startOutgoingAlert(callId: String?) {
        startAlertLoop(callId, AppResources.Sounds.outgoingAlert, AlertType.OUTGOING)
    }

    /** 停止全部提示音（循环 + 一次性） */
    fun stopAll() {
        stopAlertLoop()
        stopEndTone()
    }

    /** 仅停止循环提示音（可指定 callId 执行条件停止） */
    fun stopAlertLoopFor(callId: String? = null) {
        // A null or blank id stops whatever loop is playing. A real id stops the loop only when it
        // matches the active call, so while "c1" rings, a request for "c2" returns with no effect.
        val safe = callId?.takeIf { it.isNotBlank() }
        if (safe != null && activeCallId != safe) return
        stopAlertLoop()
    }

    /** 播放一次性挂断提示音 */
    fun playEndTone(callId: String?) {
        val safe = callId?.takeIf { it.isNotBlank() } ?: return
        val ctx = App.projectContext?.applicationContext ?: return
        try {
            stopEndTone()
            val mp = createPlayer(
                ctx,
                AppResources.Sounds.endTone,
                false,
                AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING,
            )
            // If createPlayer returned null, these calls are skipped and endTonePlayer ends up
            // null. On completion or error the player releases itself through stopEndTone.
            mp?.setOnCompletionListener { onEndToneComplete(it) }
            mp?.setOnErrorListener { p, what, extra -> onEndToneError(p, what, extra) }
            mp?.start()
            endTonePlayer = mp
            logInfo("end tone play callId=$safe")
        } catch (t: Throwable) {
            logWarning("end tone fail callId=$safe msg=${t.message}")
            stopEndTone()
        }
    }

    private fun startAlertLoop(callId: String?, resId: Int, type: AlertType) {
        val safe = callId?.takeIf { it.isNotBlank() } ?: return
        val key = "${type.name}:$safe"
        // The key is claimed before the context and ringer checks, so a call skipped because the
        // phone was silent will not ring later for that type either.
        if (!playedKeys.add(key)) {
            logInfo("alert loop skip duplicate type=$type callId=$safe")
            return
        }
        val ctx = App.projectContext?.applicationContext ?: return
        if (!isRingerOn(ctx)) {
            logInfo("alert loop skip silent type=$type callId=$safe")
            return
        }
        try {
            // The previous loop is stopped before the new player is built, so if building fails,
            // the old loop is gone as well.
            stopAlertLoop()
            val mp = createPlayer(ctx, resId, true, AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                ?: run {
                    logWarning("alert loop create player null type=$type callId=$safe")
                    return
                }
            mp.setOnErrorListener { p, what, extra -> onAlertLoopError(type, safe, p, what, extra) }
            mp.start()
            loopPlayer = mp
            activeCallId = safe
            activeType = type
            logInfo("alert loop start type=$type callId=$safe")
        } catch (t: Throwable) {
            logWarning("alert loop fail type=$type callId=$safe msg=${t.message}")
            stopAlertLoop()
        }
    }

    private fun stopAlertLoop() {
        val callId = activeCallId
        val type = activeType
        // stop throws when the player's state does not allow it, so it is guarded, and release
        // still runs afterwards.
        runCatching { loopPlayer?.stop() }
        loopPlayer?.release()
        loopPlayer = null
        activeCallId = null
        activeType = null
        if (callId != null) {
            logInfo("alert loop stop type=$type callId=$callId")
        }
    }

    private fun stopEndTone() {
        runCatching { endTonePlayer?.stop() }
        endTonePlayer?.release()
        endTonePlayer = null
    }

    private fun isRingerOn(context: Context): Boolean {
        // Only RINGER_MODE_NORMAL counts. Vibrate, silent or a missing audio service all give
        // false, which suppresses the looping alert but not the end tone.
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return false
        return audio.ringerMode == AudioManager.RINGER_MODE_NORMAL
    }

    private fun createPlayer(
        context: Context,
        resId: Int,
        looping: Boolean,
        usage: Int,
    ): MediaPlayer? {
        val afd = context.resources.openRawResourceFd(resId) ?: return null
        // prepare runs synchronously on the calling thread. The descriptor is closed when use
        // ends, after preparing. Exceptions from setDataSource or prepare reach the caller's
        // catch.
        return afd.use {
            MediaPlayer().apply {
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(usage)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build(),
                )
                setDataSource(it.fileDescriptor, it.startOffset, it.length)
                isLooping = looping
                prepare()
            }
        }
    }

    private fun onEndToneComplete(player: MediaPlayer) {
        stopEndTone()
    }

    private fun onEndToneError(player: MediaPlayer, what: Int, extra: Int): Boolean {
        stopEndTone()
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true
    }

    private fun onAlertLoopError(
        type: AlertType,
        callId: String,
        player: MediaPlayer,
        what: Int,
        extra: Int,
    ): Boolean {
        logWarning("alert loop player error type=$type callId=$callId")
        stopAlertLoop()
        return true
    }

    private fun logInfo(message: String) {
        LogHelper.verbose("VoiceSpeakingTag", message)
    }

    private fun logWarning(message: String) {
        LogHelper.info("VoiceSpeakingTag", message)
    }
}
