/*
 * Keeps the app process in the foreground during a chat-room session or a voice call by running a
 * started service with an ongoing notification. Callers use the companion functions, which send an
 * explicit intent with an action string; onStartCommand dispatches on that action. A room start
 * seeds the mic timestamp, observes later changes, enters the foreground and starts a heartbeat
 * that repeats every 5 s on the main looper and sends the room id, user id, mic position,
 * timestamp and session id on the IO scheduler. A call start only records the call id and uid and
 * enters the foreground. stopSession is the shared teardown path, and onTaskRemoved hangs up a
 * call or leaves the room before reaching it.
 */
package com.normevex.vocoo.service

import android.Manifest
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.ForegroundServiceStartNotAllowedException
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.NotificationUtils
import com.normevex.vocoo.AppManager
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.http.voicecall.VoiceCallRepository
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.manager.room.RoomManager
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.manager.voicecall.VoiceCallHelper
import com.normevex.vocoo.manager.voicecall.VoiceCallManager
import com.normevex.vocoo.nim.ChatroomRepository
import com.normevex.vocoo.nim.RoomMessageManager
import com.normevex.vocoo.zim.ZegoVoiceManager
import com.netease.nimlib.sdk.v2.chatroom.result.V2NIMSendChatroomMessageResult
import common.utils.LogHelper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

// 房间/语音通话保活用的前台服务，房间会话期间定时发送聊天室心跳
class ForegroundNotificationService : Service() {
    /**
     * Each launcher function only builds an intent carrying one action and hands it to the system,
     * so the real work happens in onStartCommand. Any exception thrown while starting is logged
     * and swallowed.
     */
    companion object ServiceLauncher {
        private const val LOG_TAG = "ForegroundNotificationS"

        private const val FOREGROUND_NOTIFICATION_ID = 1001
        private const val KEEP_ALIVE_CHANNEL_ID = "room_keep_alive_channel"
        private const val KEEP_ALIVE_CHANNEL_NAME = "VocooChatRoom"
        const val ACTION_START_ROOM_SESSION = "com.normevex.vocoo.action.START_ROOM_SESSION"
        const val ACTION_STOP_ROOM_SESSION = "com.normevex.vocoo.action.STOP_ROOM_SESSION"
        const val ACTION_START_VOICE_CALL_SESSION = "com.normevex.vocoo.action.START_VOICE_CALL_SESSION"
        const val ACTION_STOP_VOICE_CALL_SESSION = "com.normevex.vocoo.action.STOP_VOICE_CALL_SESSION"

        private const val EXTRA_VOICE_CALL_ID = "extra_voice_call_id"
        private const val EXTRA_VOICE_CALL_UID = "extra_voice_call_uid"

        fun startRoomSession(ctx: Context) {
            try {
                val intent = Intent(ctx, ForegroundNotificationService::class.java).apply {
                    action = ACTION_START_ROOM_SESSION
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    val am = ctx.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                    if (am != null) {
                        val info = ActivityManager.RunningAppProcessInfo()
                        ActivityManager.getMyMemoryState(info)
                        // The process counts as foreground only at importance 100
                        // (IMPORTANCE_FOREGROUND) or lower. For example, a process at 125 returns
                        // here without starting anything. If ActivityManager cannot be obtained,
                        // the check is skipped.
                        val inForeground = info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        if (!inForeground) {
                            LogHelper.warn(
                                "ForegroundNotificationService",
                                "App is in background, skip startForegroundService to avoid crash"
                            )
                            return
                        }
                    }
                }
                // From Android 8, startForegroundService obliges the service to call
                // startForeground soon afterwards. Both start actions do this through
                // startForegroundSafely.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ctx.startForegroundService(intent)
                } else {
                    ctx.startService(intent)
                }
            } catch (e: Exception) {
                LogHelper.info("ForegroundNotificationService", "startForegroundService error: ${e.message}")
            }
        }

        /**
         * 通话进行中：启动前台服务，展示常驻通知。
         */
        fun startVoiceCallSession(ctx: Context, uid: Long, callId: String?) {
            // A null or blank call id, or a uid of zero or below, starts nothing. onTaskRemoved
            // checks the same two conditions before it hangs up. Unlike startRoomSession, this
            // function makes no foreground-importance check.
            if (callId.isNullOrBlank() || uid <= 0L) return
            try {
                val intent = Intent(ctx, ForegroundNotificationService::class.java).apply {
                    action = ACTION_START_VOICE_CALL_SESSION
                    putExtra(EXTRA_VOICE_CALL_ID, callId)
                    putExtra(EXTRA_VOICE_CALL_UID, uid)
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ctx.startForegroundService(intent) else ctx.startService(intent)
            } catch (e: Exception) {
                LogHelper.info("ForegroundNotificationService", "start voice call service error: ${e.message}")
            }
        }

        /**
         * Stopping sends a stop action through startService instead of calling stopService, so the
         * service itself runs its teardown and removes its observer, heartbeat and subscriptions.
         */
        fun stopRoomSession(ctx: Context) {
            try {
                val intent =
                    Intent(ctx, ForegroundNotificationService::class.java).apply { action = ACTION_STOP_ROOM_SESSION }
                ctx.startService(intent)
            } catch (e: Exception) {
                LogHelper.info("ForegroundNotificationService", "stop room service error: ${e.message}")
            }
        }

        fun stopVoiceCallSession(ctx: Context) {
            try {
                val intent = Intent(ctx, ForegroundNotificationService::class.java).apply { action = ACTION_STOP_VOICE_CALL_SESSION }
                ctx.startService(intent)
            } catch (e: Exception) {
                LogHelper.info("ForegroundNotificationService", "stop voice call service error: ${e.message}")
            }
        }
    }

    /**
     * All heartbeat posts and delayed stops go through this one main-looper handler, so
     * removeCallbacks in stopHeartbeat can find and cancel them.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The room start seeds this from the joined room, and timestampObserver overwrites it later.
     * It stays null if neither supplies a value.
     */
    private var timestamp: Long? = null
    /**
     * startHeartbeat resets this counter, and it is read only in log lines.
     */
    private var heartbeatCount = 0
    /**
     * stopSession and onTaskRemoved both call clear(), which disposes pending requests but leaves
     * the composite usable for a later session.
     */
    private val disposables = CompositeDisposable()
    private val voiceCallRepository = VoiceCallRepository()
    /**
     * Only the start-call action sets these two fields, and clearVoiceCall resets them.
     */
    private var voiceCallId: String? = null
    private var voiceCallUid: Long = 0L
    @SuppressLint("CheckResult")
    private val heartbeatRunnable = object : Runnable {
        override fun run() {

            sendHeartbeat()

            // Re-posts itself on the main looper every 5 s (5 * 1000 ms). The chain ends only when
            // stopHeartbeat() removes it, so a skipped beat in sendHeartbeat() does not stop the
            // loop.
            mainHandler.postDelayed(this, 5 * 1000)
        }
    }
    /**
     * When no chat-room id is cached, the method returns before counting or sending, so the loop
     * keeps ticking without effect. Otherwise each beat issues one request, and its outcome is
     * only logged.
     */
    private fun sendHeartbeat() {
        val roomManager = CurrentRoomCache.getInstance()
        val imRid = roomManager.getImRid() ?: return
        val userId = UserSessionManager.getInstance().getUserId()
        val myMicPosition = roomManager.micPosition
        val soundWaveActiveTime = roomManager.sessionId
        heartbeatCount++
        LogHelper.info(
            "SignalingMessage",
            ""
        )
        LogHelper.info(
            "SignalingMessage",
            "sendHeartbeat($myMicPosition)---->count=$heartbeatCount, timestamp:$timestamp  soundWaveActiveTime:$soundWaveActiveTime"
        )
        LogHelper.info("RefreshMicTimeStampTag", "心跳上报的Timestamp--->:$timestamp")
        // No observeOn is applied, so the success and error callbacks are not moved back to the
        // main thread. They only write logs.
        val disposable =
            ChatroomRepository.getInstance().getHistoryMessages(imRid, userId, myMicPosition, timestamp, soundWaveActiveTime)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { result ->
                        onHeartbeatSent(result)
                    },
                    { error ->
                        onHeartbeatError(error)
                    }
                )

        // Each beat adds one disposable here, and the composite keeps growing until it is cleared.
        // Clearing it lets stopSession cancel beats that are still pending.
        disposables.add(disposable)
    }

    private fun onHeartbeatSent(result: V2NIMSendChatroomMessageResult) {
        LogHelper.info("SignalingMessage", "Service heartbeat success")
    }

    private fun onHeartbeatError(error: Throwable) {
        LogHelper.d("SignalingMessage", "Service heartbeat error: ${error.message}")
    }

    /**
     * Calls startForeground even when the app is in the background, because a start made with
     * startForegroundService must reach it. In the background, the method then schedules its own
     * teardown. Any exception posts stopSession instead.
     */
    private fun startForegroundSafely() {
        createKeepAliveChannel()
        val notification = NotificationCompat.Builder(this, KEEP_ALIVE_CHANNEL_ID)
            .setSmallIcon(AppResources.Colors.notificationIcon)
            .setContentTitle(getString(AppResources.StringIds.keepAliveNotificationText))
            .setContentText(getString(AppResources.StringIds.keepAliveNotificationText))
            .setOngoing(true)
            .setAutoCancel(false)
            .build()

        val appInForeground = isAppInForeground()
        if (!appInForeground) {
            LogHelper.info(
                "ForegroundNotificationService",
                "Cannot start foreground: app is background or not allowed on current OS"
            )
            // Continue, but schedule an immediate stop below
        }

        try {
            // Android 12+ (S) 且具备录音权限时才声明 microphone 类型
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val hasRecord = ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.RECORD_AUDIO
                ) == PackageManager.PERMISSION_GRANTED
                // The two flags are combined with a bitwise or. For example, Android 11 with the
                // permission declares media playback only, and Android 13 without the permission
                // also declares media playback only.
                val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && hasRecord) {
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE or ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                } else {
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                }
                // Every startForeground call in this class uses id 1001, so a repeat call updates
                // the single notification instead of adding another.
                startForeground(FOREGROUND_NOTIFICATION_ID, notification, type)
            } else {
                startForeground(FOREGROUND_NOTIFICATION_ID, notification)
            }
            if (!appInForeground) {
                LogHelper.warn(
                    "ForegroundNotificationService",
                    "Foreground started but will stop immediately due to background state"
                )
                // The 100 ms delay lets the current onStartCommand finish, including
                // startHeartbeat for a room start, before stopSession cancels it again.
                mainHandler.postDelayed({ stopSession() }, 100)
            }
        } catch (e: ForegroundServiceStartNotAllowedException) {
            // Logged, then the session is torn down once the current start command returns
            LogHelper.info("ForegroundNotificationService", "startForeground not allowed: ${e.message}")
            mainHandler.post { stopSession() }
        } catch (e: Exception) {
            LogHelper.info("ForegroundNotificationService", "startForeground not allowed: ${e.message}")
            mainHandler.post { stopSession() }
        }
    }

    /**
     * Cancelling first means repeated room starts never run two heartbeat chains at once. The
     * first beat is posted immediately rather than after 5 s.
     */
    private fun startHeartbeat() {
        stopHeartbeat()
        heartbeatCount = 0
        mainHandler.post(heartbeatRunnable)
    }

    /**
     * The stop actions, failed foreground starts and onTaskRemoved all tear down through this
     * method. Each step has no effect when nothing is active, because removing an unregistered
     * observer or callback does nothing.
     */
    private fun stopSession() {
        RoomMessageManager.getInstance().micTimestampLive.removeObserver(
            timestampObserver
        )
        stopHeartbeat()
        disposables.clear()
        clearVoiceCall()
        // Passing true also removes the ongoing notification.
        stopForeground(true)
        stopSelf()
    }

    private fun stopHeartbeat() {
        mainHandler.removeCallbacks(heartbeatRunnable)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Below Android 12, or when ActivityManager is unavailable, this returns true. As a result,
     * the background branch in startForegroundSafely applies only from Android 12 on.
     */
    private fun isAppInForeground(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return true
        val am = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return true
        val info = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(info)
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }

    /*存储最新timestamp*/
    private val timestampObserver = Observer<Long> {
        timestamp = it
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            // Every branch returns START_STICKY except the null-intent branch and the exception
            // path, which return START_NOT_STICKY.
            when (intent?.action) {
                ACTION_STOP_ROOM_SESSION -> {
                    stopSession()
                    return START_STICKY
                }

                ACTION_START_ROOM_SESSION -> {
                    LogHelper.verbose(LOG_TAG, "onStartCommand ACTION_START_SESSION")
                    timestamp = CurrentRoomCache.getInstance().roomJoin?.timestamp
                    RoomMessageManager.getInstance().micTimestampLive.observeForever(
                        timestampObserver
                    )
                    startForegroundSafely()
                    startHeartbeat()
                    return START_STICKY
                }

                ACTION_STOP_VOICE_CALL_SESSION -> {
                    clearVoiceCall()
                    // While a chat-room id is still cached, ending a call leaves the service in
                    // the foreground, so the room keeps its notification and heartbeat. Only when
                    // no room is cached is the whole session torn down.
                    if (CurrentRoomCache.getInstance().getImRid() == null) {
                        stopSession()
                        return START_STICKY
                    }
                    return START_STICKY
                }

                // No heartbeat is started for a call alone. The recorded id and uid are used only
                // by onTaskRemoved.
                ACTION_START_VOICE_CALL_SESSION -> {
                    voiceCallId = intent.getStringExtra(EXTRA_VOICE_CALL_ID)
                    voiceCallUid = intent.getLongExtra(EXTRA_VOICE_CALL_UID, 0L)
                    LogHelper.verbose(LOG_TAG, "onStartCommand ACTION_START_VOICE_CALL_SESSION callId=$voiceCallId")
                    startForegroundSafely()
                    return START_STICKY
                }

                // The system restarts a sticky service with a null intent after killing its
                // process. The new instance has no session fields to resume, so it stops.
                null -> {
                    LogHelper.info("ForegroundNotificationService", "onStartCommand with null intent, stop self to avoid FGS crash")
                    stopSelf()
                    return START_NOT_STICKY
                }

                else -> {
                    LogHelper.info("ForegroundNotificationService", "Unknown action=${intent.action}")
                    return START_STICKY
                }
            }
        } catch (e: Exception) {
            LogHelper.info("ForegroundNotificationService", "onStartCommand error: ${e.message}")
            try {
                // 紧急处理：尝试创建最简单的Foreground Notification
                val emergencyNotification = NotificationCompat.Builder(this, KEEP_ALIVE_CHANNEL_ID)
                    .setSmallIcon(AppResources.Colors.notificationIcon)
                    .setContentTitle(getString(AppResources.StringIds.keepAliveNotificationText))
                    .setContentText(getString(AppResources.StringIds.keepAliveNotificationText))
                    .build()
                startForeground(FOREGROUND_NOTIFICATION_ID, emergencyNotification)
            } catch (e2: Exception) {
                LogHelper.info("ForegroundNotificationService", "Emergency startForeground failed: ${e2.message}")
            }
            // stopSelf runs whether or not the fallback notification succeeded. The
            // startForeground attempt above covers starts that came through
            // startForegroundService.
            stopSelf()
            return START_NOT_STICKY
        }
    }

    @SuppressLint("CheckResult")
    override fun onTaskRemoved(rootIntent: Intent?) {
        // 当应用任务从最近任务中移除时，尽量清理资源并停止前台服务
        LogHelper.info("ForegroundNotificationService", "onTaskRemoved() -> clean up and stop service")
        try {
            // With a recorded call, only the call is ended, and the room cleanup, heartbeat cancel
            // and exitApp in the else branch are skipped. The heartbeat is still stopped later by
            // stopSession in finally.
            if (!voiceCallId.isNullOrBlank() && voiceCallUid > 0L) {
                LogHelper.info("ForegroundNotificationService", "voice call task removed, hangup callId=$voiceCallId")
                voiceCallRepository.hangup(voiceCallUid, voiceCallId!!)
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        { LogHelper.info("ForegroundNotificationService", "voice call hangup requested onTaskRemoved") },
                        { e -> LogHelper.d("ForegroundNotificationService", "voice call hangup error onTaskRemoved: ${e.message}") }
                    )
                // The local call ends right away without waiting for the hangup response, whose
                // callbacks only log.
                VoiceCallManager.getInstance().terminate(false)
            } else {
                // 1) 停止心跳及所有未完 Rx
                LogHelper.info("ForegroundNotificationService", "StopHeartbeat ->")
                stopHeartbeat()
                disposables.clear()

                // 2) 退出聊天室
                val imRid = CurrentRoomCache.getInstance().getImRid()
                // The exit request runs on the IO scheduler, while exitRoom runs immediately.
                // Local room state is therefore cleared without waiting for the exit result.
                if (imRid != null) {
                    ChatroomRepository.getInstance().exitChatroom(imRid)
                        .subscribeOn(Schedulers.io())
                        .subscribe({
                            LogHelper.info("ForegroundNotificationService", "exit nim success onTaskRemoved")
                        }, { e ->
                            LogHelper.d("ForegroundNotificationService", "exit nim error onTaskRemoved: ${e.message}")
                        })

                    // 3) 本地模型清理
                    RoomManager.getInstance().exitRoom(imRid,null)
                } else {
                    // With no chat room cached, the voice engine is resumed, left and destroyed in
                    // that order.
                    ZegoVoiceManager.getInstance().onResume()
                    ZegoVoiceManager.getInstance().leaveRoom()
                    ZegoVoiceManager.getInstance().destroy()
                }
                AppManager.getInstance().exitApp()
            }


        } catch (e: Throwable) {
            LogHelper.d("ForegroundNotificationService", "onTaskRemoved clean error: ${e.message}")
        } finally {
            // 4) 停止前台服务并自身停止
            stopSession()
        }
        // The finally block has already requested the service's own stop by the time the
        // superclass is notified.
        super.onTaskRemoved(rootIntent)
    }

    /**
     * Resetting both fields disables the hangup branch of onTaskRemoved.
     */
    private fun clearVoiceCall() {
        voiceCallId = null
        voiceCallUid = 0L
    }

    /**
     * The channel is needed only on Android 8 and later and is created once, when it does not yet
     * exist. VoiceCallHelper.reset() also runs only on that first creation. LOW importance makes
     * the ongoing notification appear without sound.
     */
    private fun createKeepAliveChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (nm.getNotificationChannel(KEEP_ALIVE_CHANNEL_ID) == null) {
                VoiceCallHelper.reset()
                val channel =
                    NotificationUtils.ChannelConfig(KEEP_ALIVE_CHANNEL_ID,
                        KEEP_ALIVE_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW).notificationChannel
                nm.createNotificationChannel(channel)
            }
        }
    }
}
