/*
 * Records and plays voice messages through one process-wide object whose timers run on the main
 * looper and whose loading runs in a lazily created main-thread coroutine scope. Recording starts
 * in startRecord, where the SDK AudioRecorder callbacks save the start time and file, poll
 * amplitude every 120 ms and report the result through guarded notify helpers that report at most
 * one outcome per recording. Playback starts in togglePlay, which claims playingId, resolves the
 * source to a local path (downloading http URLs into an MD5-named cache file) and hands it to a
 * new AudioPlayer whose callbacks clear the state and notify the listener. One listener,
 * optionally tied to an owner object, receives both kinds of events, and release tears everything
 * down.
 */
package com.normevex.vocoo.manager

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.normevex.vocoo.ktx.toAbsoluteUrl
import com.netease.nimlib.sdk.media.player.AudioPlayer
import com.netease.nimlib.sdk.media.player.OnPlayListener
import com.netease.nimlib.sdk.media.record.AudioRecorder
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback
import com.netease.nimlib.sdk.media.record.RecordType
import common.http.HttpClientHolder
import common.http.fetchBytes
import common.utils.LogHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.net.URL
import java.security.MessageDigest
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.math.ceil
import kotlin.math.ln

/**
 * 语音消息录制与播放管理。
 *
 * 设计目标：
 * 1. 录制侧通过统一 listener 把开始、取消、失败、完成、实时音量等状态回传给 UI。
 * 2. 播放侧只维护一个 [playingId]，同一时刻最多只有一条消息处于播放状态。
 * 3. 远端音频按 URL 缓存到本地，避免重复下载远端文件。
 *
 * 注意：
 * - [playingId] 与 [player] 必须保持一致：[playingId] 不为空且 [player] 正在播放时才是真正播放态。
 * - 本地路径消息不会进入缓存目录；远端消息只把下载后的 app-private 缓存文件交给 [AudioPlayer]。
 */
object VoiceMessageMediaManager {
    // region 常量
    private const val LOG_TAG = "VoiceMessageMediaManager"
    /**
     * Polling period of amplitudeRunnable, which re-posts itself at this interval while the
     * recorder is still recording.
     */
    private const val AMPLITUDE_INTERVAL_MS = 120L
    /**
     * Grace period after the max-time callback before stopRunnable forces a success report, in
     * case no completion callback arrives first.
     */
    private const val MAX_REACHED_DELAY_MS = 800L
    /**
     * Main-looper handler that serialises the amplitude polling and the max-time fallback with the
     * recorder and player callbacks.
     */
    private val handler = Handler(Looper.getMainLooper())
    // endregion

    // region 录音与播放状态

    private var listener: VoiceMessageListener? = null
    /**
     * Compared by identity (!==) in release and clearListenerForOwner; setListener clears it, so
     * after that only an owner-less release() drops the listener.
     */
    private var listenerOwner: Any? = null

    private var recorder: AudioRecorder? = null
    private var player: AudioPlayer? = null
    /**
     * Set as soon as togglePlay starts loading, before a player exists, so a second tap on the
     * same id counts as a stop even during a download.
     */
    private var playingId: Long? = null

    // 录音相关状态
    private var recordStartTime: Long = 0
    private var recordFile: File? = null
    private var recordType: RecordType? = null
    /**
     * Set by the first notify helper; it suppresses further outcome reports until resetRecordState
     * runs for the next recording.
     */
    private var recordFinishing = false

    // 播放加载使用的协程作用域
    private var scope: CoroutineScope? = null
    /**
     * The pending load from togglePlay, cancelled by stopPlayback so that a finished download does
     * not start a stale playback.
     */
    private var loadJob: Job? = null
    // endregion

    // region 事件接口
    /**
     * 上层 UI 观察录音和播放状态的统一入口。
     *
     * 录音与播放共用同一个 listener，所有回调默认不做处理。
     */
    interface VoiceMessageListener {
        fun onRecordStart(audioFile: File, recordType: RecordType) {}
        fun onRecordSuccess(audioFile: File, seconds: Int, recordType: RecordType) {}
        fun onRecordFail() {}
        fun onRecordCancel() {}
        fun onRecordTooShort() {}
        fun onRecordAmplitude(level: Int, amplitude: Int) {}
        fun onRecordReady() {}
        fun onRecordReachedMaxTime(maxTimeSeconds: Int) {}

        fun onPlayLoading(id: Long) {}
        fun onPlayPrepared(id: Long) {}
        fun onPlayCompleted(id: Long) {}
        fun onPlayError(id: Long?, reason: String?) {}
        fun onPlayInterrupted(id: Long?) {}
    }
    // endregion

    /**
     * 释放录音、播放与协程资源并清空 listener。
     * - owner 为 null 时直接释放；否则只有与当前 listener 的 owner 相同时才释放。
     */
    fun release(owner: Any? = null) {
        // With a non-null owner this is a no-op unless that exact object registered the current
        // listener, so a screen that no longer owns it cannot tear down another screen's session.
        if (owner != null && listenerOwner !== owner) return
        releaseRecorder()
        stopPlayback()
        // Cancels any in-flight load; getScope builds a fresh scope on the next togglePlay.
        scope?.cancel()
        scope = null
        listener = null
        listenerOwner = null
    }

    /**
     * 释放录音资源。
     * - 不取消播放：播放需要自然完成或被显式 stopPlayback() 终止
     */
    private fun releaseRecorder() {
        // Also drops a pending max-time fallback, so autoStopRecord cannot fire after the recorder
        // is gone.
        handler.removeCallbacks(stopRunnable)
        recorder?.destroyAudioRecorder()
        recorder = null
        // Zeroing this makes isRecordTooShort return true, so callers must check the duration
        // before calling here.
        recordStartTime = 0
        stopAmplitudeTimer()
    }

    // region 录音内部状态
    private val amplitudeRunnable = object : Runnable {
        override fun run() {
            val activeRecorder = recorder ?: return
            // Returning without re-posting is what ends the polling loop once recording stops or
            // the recorder is released.
            if (!activeRecorder.isRecording) return
            val amplitude = activeRecorder.currentRecordMaxAmplitude
            listener?.onRecordAmplitude(amplitudeToLevel(amplitude), amplitude)
            // Re-schedules itself; stopAmplitudeTimer removing the callbacks is the other way the
            // loop ends.
            handler.postDelayed(this, AMPLITUDE_INTERVAL_MS)
        }
    }

    private fun startAmplitudeTimer() {
        // Removing first keeps a single polling chain even if recording restarts while one is
        // queued.
        handler.removeCallbacks(amplitudeRunnable)
        handler.post(amplitudeRunnable)
    }

    private fun stopAmplitudeTimer() {
        handler.removeCallbacks(amplitudeRunnable)
    }

    /** 开始录音前重置内部状态，避免受上次录制影响 */
    private fun resetRecordState() {
        // Without this, a max-time fallback queued for the previous recording could report that
        // recording's file as a new success.
        handler.removeCallbacks(stopRunnable)
        recordFile = null
        recordType = null
        recordFinishing = false
    }

    /** 录制达到最大时长后自动结束录音 */
    private val stopRunnable = Runnable { autoStopRecord() }

    /**
     * Each of these four helpers checks and sets recordFinishing, so whichever outcome arrives
     * first for a recording is the only one reported through them.
     */
    private fun notifyRecordCancel() {
        if (recordFinishing) return
        recordFinishing = true
        listener?.onRecordCancel()
    }

    private fun notifyRecordFail() {
        if (recordFinishing) return
        recordFinishing = true
        listener?.onRecordFail()
    }

    private fun notifyRecordSuccess(audioFile: File, duration: Int, type: RecordType) {
        if (recordFinishing) return
        recordFinishing = true
        listener?.onRecordSuccess(audioFile, duration, type)
    }

    private fun notifyRecordTooShort() {
        if (recordFinishing) return
        recordFinishing = true
        listener?.onRecordTooShort()
    }

    private fun autoStopRecord() {
        val file = recordFile ?: return
        val type = recordType ?: return
        // Skips the fallback when an outcome was already reported or the file is missing or empty,
        // so only a usable file is sent.
        if (recordFinishing || !file.exists() || file.length() <= 0L) return
        stopAmplitudeTimer()
        releaseRecorder()
        // The length is reported as the 60-second cap, not measured from the file.
        notifyRecordSuccess(file, MAX_RECORD_SECONDS, type)
    }

    // endregion

    // region 播放内部状态



    // 音频缓存文件：用于保存远端语音播放前的下载文件
    private fun getCacheFile(context: Context, url: String): File {
        val extension = getFileExtension(url)
        // The MD5 of the full URL gives a stable 32-hex-character name, so the same URL always
        // maps to the same cache file and is downloaded once.
        val fileName = md5Hex(url) + extension
        return File(File(context.cacheDir, "voice_message_audio"), fileName)
    }

    private fun getFileExtension(url: String): String {
        val path = runCatching { URL(url).path }.getOrDefault(url)
        val extension = path.substringAfterLast('.', "").substringBefore('?')
        return if (extension.isBlank() || extension.length > 8) ".aac" else ".${extension.lowercase(Locale.ROOT)}"
    }

    private fun md5Hex(text: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }

    private fun normalizeSource(url: String): String {
        if (isHttpUrl(url) || url.startsWith("/") || url.startsWith("content://", true) || url.startsWith("file://", true)) {
            return url
        }
        return url.toAbsoluteUrl()
    }

    private fun needsDownload(context: Context, url: String): Boolean {
        val normalized = normalizeSource(url)
        // Non-http sources are played directly and never cached, so they never show a loading
        // state.
        if (!isHttpUrl(normalized)) return false
        val cacheFile = getCacheFile(context, normalized)
        // A zero-length cache file counts as missing, matching the same check in loadAudioFile.
        return !cacheFile.exists() || cacheFile.length() <= 0L
    }
    // endregion

    // region 获取当前播放 id
    /** 录制最大60秒 */
    const val MAX_RECORD_SECONDS = 60

    /** 最小音量等级 */
    const val MIN_LEVEL = 1

    /** 获取当前播放音频的id */
    fun getPlayingIdValue(): Long? = playingId

    /** 是否正在播放；传入 id 时还要求当前播放音频的id与之相同 */
    fun isPlayingId(id: Long? = null): Boolean {
        // playingId alone is not enough: during a download it is set but there is no player yet,
        // so this returns false.
        val activePlayer = player ?: return false
        if (!activePlayer.isPlaying) return false
        // A null id asks whether anything at all is playing.
        return id == null || id == playingId
    }

    /**
     * 录制时长不足1秒视为过短。此检查基于开始录音的时间计算，不读取文件。
     */
    private fun isRecordTooShort(): Boolean {
        // A zero start time means onRecordStart never ran (or the recorder was already released),
        // which counts as too short.
        if (recordStartTime <= 0) return true
        return SystemClock.elapsedRealtime() - recordStartTime < 1000L
    }

    private fun isHttpUrl(url: String): Boolean {
        return url.startsWith("http://", true) || url.startsWith("https://", true)
    }

    /**
     * 将录音振幅按对数映射为 1~8 的音量等级
     * - 振幅为 16 bit 有符号数，最大值为 Short.MAX_VALUE。
     * - 原始振幅始终通过回调提供给外部做精细动画。
     */
    private fun amplitudeToLevel(amplitude: Int): Int {
        if (amplitude <= 0) return MIN_LEVEL
        // Level is 8 times ln(amplitude) over ln(32767), truncated and clamped: amplitude 1000
        // gives 8 × 6.908 / 10.397 ≈ 5.3, so level 5; amplitude 1 gives 0, which is raised to 1;
        // 32767 gives 8.
        return ((ln(amplitude.toDouble()) / ln(Short.MAX_VALUE.toDouble()) * 8).toInt())
            .coerceIn(MIN_LEVEL, 8)
    }

    private fun durationToSeconds(duration: Long): Int {
        // Zero or negative lengths are reported as 1 second.
        if (duration <= 0) return MIN_LEVEL
        // Values up to 300 pass through unchanged as seconds, e.g. 15 stays 15.
        if (duration <= 300L) return duration.toInt().coerceAtLeast(MIN_LEVEL)
        // Larger values are read as milliseconds and rounded up: 2500 gives 3 and 1001 gives 2.
        return ceil(duration / 1000.0).toInt().coerceAtLeast(MIN_LEVEL)
    }

    private fun getScope(): CoroutineScope {
        scope?.let { return it }
        // SupervisorJob keeps one failed load from cancelling the scope, and Main.immediate lets
        // the code after loadAudioFile touch playingId and the player on the main thread.
        return CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
            .also { scope = it }
    }

    /**
     * 下载远端语音到缓存，并返回可交给 [AudioPlayer] 使用的本地文件路径。
     */
    private suspend fun loadAudioFile(context: Context, url: String): String {
        val normalized = normalizeSource(url)
        // Local and content sources are returned as-is for the player.
        if (!isHttpUrl(normalized)) return normalized

        val cacheFile = getCacheFile(context, normalized)
        // A non-empty cached file is reused without any network access.
        if (cacheFile.exists() && cacheFile.length() > 0L) return cacheFile.absolutePath

        // The whole body is held in memory and then written in one go; if fetching or writing
        // throws, togglePlay's catch reports onPlayError.
        val bytes = withContext(Dispatchers.IO) {
            fetchBytes(HttpClientHolder.client, normalized)
        }
        withContext(Dispatchers.IO) {
            cacheFile.parentFile?.mkdirs()
            cacheFile.outputStream().use { output -> output.write(bytes) }
        }
        return cacheFile.absolutePath
    }
    // endregion

    // region 音频操作
    fun setListener(listener: VoiceMessageListener?) {
        this.listener = listener
        // Clears the owner so a later release or clear with any owner object leaves this listener
        // in place.
        listenerOwner = null
    }

    fun setListenerForOwner(owner: Any, listener: VoiceMessageListener?) {
        this.listener = listener
        listenerOwner = owner
    }

    fun clearListenerForOwner(owner: Any) {
        // Identity check: only the object that registered the listener can clear it.
        if (listenerOwner !== owner) return
        listener = null
        listenerOwner = null
    }

    fun startRecord(context: Context) {
        // Starting a recording always interrupts playback and discards any earlier recorder before
        // state is reset, so old callbacks and timers cannot leak into the new session.
        stopPlayback()
        releaseRecorder()
        resetRecordState()

        // The application context is passed so the recorder does not hold an Activity.
        val appContext = context.applicationContext
        val newRecorder = AudioRecorder(
            appContext,
            RecordType.AAC,
            MAX_RECORD_SECONDS,
            object : IAudioRecordCallback {
                override fun onRecordReady() {
                    LogHelper.info(LOG_TAG, "Voice record ready")
                    listener?.onRecordReady()
                }

                override fun onRecordStart(audioFile: File, type: RecordType) {
                    LogHelper.info(LOG_TAG, "Voice record start: ${audioFile.absolutePath}")
                    // elapsedRealtime is monotonic, so isRecordTooShort is unaffected by
                    // wall-clock changes.
                    recordStartTime = SystemClock.elapsedRealtime()
                    recordFile = audioFile
                    recordType = type
                    startAmplitudeTimer()
                    listener?.onRecordStart(audioFile, type)
                }

                override fun onRecordSuccess(audioFile: File, audioLength: Long, type: RecordType) {
                    stopAmplitudeTimer()
                    // Checked before releaseRecorder, which zeroes recordStartTime and would make
                    // every recording look too short.
                    if (isRecordTooShort()) {
                        releaseRecorder()
                        notifyRecordTooShort()
                    } else {
                        // 在释放前面计算音频文件的时长
                        val duration = durationToSeconds(audioLength)
                        releaseRecorder()
                        notifyRecordSuccess(audioFile, duration, type)
                    }
                }

                override fun onRecordFail() {
                    stopAmplitudeTimer()
                    releaseRecorder()
                    notifyRecordFail()
                }

                override fun onRecordCancel() {
                    stopAmplitudeTimer()
                    releaseRecorder()
                    notifyRecordCancel()
                }

                override fun onRecordReachedMaxTime(maxTime: Int) {
                    LogHelper.info(LOG_TAG, "Voice record reached max time: $maxTime")
                    // Asks the recorder to finish with a result; the success callback and the
                    // delayed stopRunnable both report through recordFinishing, so only the first
                    // counts.
                    if (recorder?.isRecording == true) {
                        stopRecord(false)
                    }
                    handler.removeCallbacks(stopRunnable)
                    // Re-posting after removal keeps at most one fallback queued.
                    handler.postDelayed(stopRunnable, MAX_REACHED_DELAY_MS)
                    listener?.onRecordReachedMaxTime(maxTime)
                }
            }
        )
        recorder = newRecorder
        newRecorder.startRecord()
    }

    /**
     * 结束录音
     * @param complete true：取消录音，不发送；false：结束录音并回调录制结果
     */
    fun stopRecord(complete: Boolean) {
        // No recorder means nothing to stop, so the call is ignored.
        val currentRecorder = recorder ?: return
        if (currentRecorder.isRecording) {
            currentRecorder.completeRecord(complete)
        } else {
            // When recording has already ended but the recorder still exists, a cancel releases it
            // and reports the cancel directly; a finish request does nothing.
            if (complete) {
                releaseRecorder()
                listener?.onRecordCancel()
            }
        }
    }

    /** 是否正在录音 */
    fun isRecording(): Boolean = recorder?.isRecording == true

    /**
     * 取消录音
     */
    fun cancelRecord() {
        stopRecord(complete = true)
    }

    fun stopPlayback() {
        // Read before resetPlayback clears it. onPlayInterrupted is always sent, with null when
        // nothing was playing, including when called from startRecord and togglePlay.
        val stoppedId = playingId
        // The load is cancelled before state is cleared so its coroutine does not go on to build a
        // player.
        loadJob?.cancel()
        loadJob = null
        player?.stop()
        resetPlayback()
        listener?.onPlayInterrupted(stoppedId)
    }

    fun togglePlay(context: Context, id: Long, dataSource: String) {
        // Tapping the item that is playing or loading stops it instead of restarting it.
        if (playingId == id) {
            stopPlayback()
            return
        }

        stopPlayback()
        // playingId is claimed before loading so stale loads can be detected and isPlayingId stays
        // false until a player exists.
        playingId = id
        val appContext = context.applicationContext
        // Loading is only announced when an http download is actually needed, so cached and local
        // sources skip straight to prepared.
        if (needsDownload(appContext, dataSource)) listener?.onPlayLoading(id)
        loadJob = getScope().launch {
            try {
                val localPath = loadAudioFile(context.applicationContext, dataSource)

                // If another togglePlay or a stop has replaced playingId during the download, the
                // result is dropped.
                if (playingId != id) return@launch
                startPlayback(context.applicationContext, id, localPath)
            } catch (_: CancellationException) {
                // stopPlayback 或 release 会取消当前播放请求，不需要反馈给用户。
            } catch (error: Throwable) {
                // playingId is read before resetPlayback clears it, so the error is reported
                // against the item that failed.
                val failedId = playingId
                LogHelper.error(LOG_TAG, "togglePlay error: ${error.message}")
                resetPlayback()
                listener?.onPlayError(failedId, error.message)
            }
        }
    }

    /** 重置播放状态 */
    private fun resetPlayback() {
        loadJob = null
        player = null
        playingId = null
    }

    /** 启动播放 */
    private fun startPlayback(context: Context, id: Long, dataSource: String) {
        // A new player is made for each playback and kept in player so stopPlayback and
        // isPlayingId can reach it.
        val activePlayer = AudioPlayer(context).also { player = it }
        activePlayer.setDataSource(dataSource)
        activePlayer.setOnPlayListener(object : OnPlayListener {
            override fun onPrepared() {
                listener?.onPlayPrepared(id)
            }

            override fun onPlaying(currTime: Long) {
            }

            override fun onCompletion() {
                resetPlayback()
                listener?.onPlayCompleted(id)
            }

            override fun onError(error: String?) {
                // Unlike onPrepared and onCompletion, which report the captured id, this and
                // onInterrupt report whatever playingId holds at that moment.
                val failedId = playingId
                resetPlayback()
                listener?.onPlayError(failedId, error)
            }

            override fun onInterrupt() {
                val interruptedId = playingId
                resetPlayback()
                listener?.onPlayInterrupted(interruptedId)
            }
        })
        // Plays on the music stream; the callbacks above report the outcome through the listener.
        activePlayer.start(AudioManager.STREAM_MUSIC)
    }
}
// endregion
