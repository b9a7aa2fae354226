/*
 * Drives a repeating call vibration through one shared controller. startVibration finds the device
 * vibrator through the app context, checks that it has hardware, and plays a looping waveform
 * whose attributes depend on the SDK level. It then sets a running flag, and stopVibration only
 * cancels while that flag is set.
 */
package com.normevex.vocoo.manager.voicecall

import android.content.Context
import android.media.AudioAttributes
import android.os.Build
import android.os.VibrationAttributes
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import com.normevex.vocoo.App
import common.utils.LogHelper

/**
 * 通话震动控制器。
 */
class VibrationController private constructor() { // 单例模式
    /**
     * Set only after the vibrate call returns without throwing, so it gates both repeat starts and
     * stops.
     */
    private var isVibrating = false // 当前震动状态
    private fun buildAudioAttributes(): AudioAttributes = AudioAttributes.Builder()
        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
        .build()

    /**
     * Returns null when no app context exists; from Android S it uses the manager's default
     * vibrator, and before that the older service.
     */
    private fun getVibrator(): Vibrator? {
        val appContext = App.projectContext?.applicationContext ?: return null
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (appContext.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager)
                ?.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            appContext.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        }
    }

    private fun vibrateWaveform(vibrator: Vibrator) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val effect = VibrationEffect.createWaveform(VIBRATION_PATTERN, VIBRATION_REPEAT_INDEX)
            // From API 33 a communication-request usage is passed; older levels use ringtone audio
            // attributes.
            if (Build.VERSION.SDK_INT >= 33) {
                vibrator.vibrate(
                    effect,
                    VibrationAttributes.createForUsage(VibrationAttributes.USAGE_COMMUNICATION_REQUEST)
                )
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(effect, buildAudioAttributes())
            }
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(VIBRATION_PATTERN, VIBRATION_REPEAT_INDEX, buildAudioAttributes())
        }
    }

    /**
     * Failures log at info level and routine events at verbose, both under one tag.
     */
    private fun logError(msg: String) {
        LogHelper.info("VoiceSpeakingTag", msg)
    }

    private fun logInfo(msg: String) {
        LogHelper.verbose("VoiceSpeakingTag", msg)
    }

    fun startVibration(callId: String?) {
        if (isVibrating) {
            logInfo("vibration skip reason=already_running callId=$callId")
            return
        }
        val vibrator = getVibrator()
        if (vibrator == null) {
            logError("vibration skip reason=no_vibrator_service callId=$callId")
            return
        }
        if (!vibrator.hasVibrator()) {
            logError("vibration skip reason=no_vibrator_hardware callId=$callId")
            return
        }
        // A thrown vibrate leaves the flag false, so a later start can try again.
        runCatching {
            vibrateWaveform(vibrator)
            isVibrating = true
            logInfo("vibration start callId=$callId sdk=${Build.VERSION.SDK_INT}")
        }.onFailure {
            logError("vibration fail callId=$callId msg=${it.message}")
        }
    }

    fun stopVibration() {
        if (!isVibrating) return
        runCatching {
            // The vibrator is looked up again here; if that yields null, nothing is cancelled yet
            // the flag is still cleared below.
            getVibrator()?.cancel()
            logInfo("vibration stop")
        }.onFailure {
            logError("vibration stop fail msg=${it.message}")
        }
        isVibrating = false
    }

    companion object {
        private const val VIBRATION_REPEAT_INDEX = 1
        /**
         * Entries alternate off and on in milliseconds; repeating from index 1 loops 350 on, 650
         * off, 350 on, 1650 off, a 3000 ms cycle.
         */
        private val VIBRATION_PATTERN = longArrayOf(0, 350, 650, 350, 1650)
        @Volatile
        private var instance: VibrationController? = null
        /**
         * Double-checked locking on the volatile field creates at most one instance.
         */
        fun getInstance(): VibrationController {
            return instance ?: synchronized(this) {
                instance ?: VibrationController().also { instance = it }
            }
        }
    }
}
