/*
 * Posts and removes a single high-priority call notification that, when tapped, opens
 * SchemeDispatcherActivity with a deep link to start the given call. show checks the call id, the
 * runtime permission and the app's notification setting, then makes sure the channel exists and
 * posts. cancel removes the notification by the same fixed id. Because the id is fixed, each new
 * show replaces the previous call's notification instead of adding another.
 */
package com.normevex.vocoo.manager.voicecall

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.scheme.SchemeDispatcherActivity
import common.utils.LogHelper

object VoiceCallNotifier {
    private const val channelId = "voice_call_notification_channel"
    private const val channelName = "Voice Call"
    /**
     * Used both as the notification id and as the PendingIntent request code.
     */
    private const val notificationId = 86001088

    fun show(context: Context, callId: String?) {
        LogHelper.verbose("TestVoiceCallTag", "通知栏显示[${callId}]")
        val safeCallId = callId?.takeIf { it.isNotBlank() } ?: return
        val appContext = context.applicationContext
        // On API 33 and above, posting needs POST_NOTIFICATIONS. Without it, or with notifications
        // turned off for the app, nothing is posted and only a log line is written.
        if (!hasNotificationPermission(appContext)) {
            LogHelper.info("VoiceSpeakingTag", "system notification skip reason=no_permission callId=$safeCallId")
            return
        }
        if (!NotificationManagerCompat.from(appContext).areNotificationsEnabled()) {
            LogHelper.info(
                "VoiceSpeakingTag",
                "system notification skip reason=notification_disabled callId=$safeCallId",
            )
            return
        }
        createChannel(appContext)
        val launchIntent = Intent(appContext, SchemeDispatcherActivity::class.java).apply {
            putExtra(
                "jump_to",
                Uri.Builder()
                    .scheme("vocoo")
                    .authority("voice")
                    .path("/startCall")
                    .appendQueryParameter("call_id", safeCallId)
                    .build()
                    .toString(),
            )
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        // With the same request code every time, FLAG_UPDATE_CURRENT keeps one PendingIntent and
        // replaces its extras, so a tap opens the most recently shown call. FLAG_IMMUTABLE is
        // required from API 31.
        val pendingIntent = PendingIntent.getActivity(
            appContext,
            notificationId,
            launchIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        val title = appContext.getString(AppResources.StringIds.voiceCallNotificationTitle)
        val body = appContext.getString(AppResources.StringIds.voiceCallNotificationText)
        // PRIORITY_HIGH governs devices below API 26. From API 26 the channel's IMPORTANCE_HIGH
        // decides instead. Auto-cancel removes the notification once it is tapped.
        val notification = NotificationCompat.Builder(appContext, channelId)
            .setSmallIcon(AppResources.Drawables.notificationSmallIcon)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()
        NotificationManagerCompat.from(appContext).notify(notificationId, notification)
        LogHelper.verbose("VoiceSpeakingTag", "system notification show callId=$safeCallId")
        LogHelper.verbose("TestVoiceCallTag", "显示成功~[${safeCallId}]")
    }

    fun cancel(context: Context) {
        // Cancels by the fixed id, so whichever call's notification is showing goes away.
        NotificationManagerCompat.from(context.applicationContext).cancel(notificationId)
        LogHelper.verbose("VoiceSpeakingTag", "system notification cancel")
    }

    private fun createChannel(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        // Later calls find the channel and return here, so the reset below runs only on the call
        // that creates the channel.
        if (manager.getNotificationChannel(channelId) != null) {
            return
        }
        VoiceCallHelper.reset()
        manager.createNotificationChannel(
            NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH).apply {
                description = channelName
            },
        )
    }

    private fun hasNotificationPermission(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return true
        }
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.POST_NOTIFICATIONS,
        ) == PackageManager.PERMISSION_GRANTED
    }
}
