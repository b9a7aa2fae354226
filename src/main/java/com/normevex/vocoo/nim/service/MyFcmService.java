/*
 * Handles Firebase push messages through the NIM FCM base service. On each incoming message it
 * lets the base class process it, logs it, turns the screen on for up to 30 seconds, and opens
 * SchemeDispatcherActivity in a new task. Token refreshes are passed straight to the base class.
 */
package com.normevex.vocoo.nim.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.RemoteMessage;
import com.normevex.vocoo.scheme.SchemeDispatcherActivity;
import com.netease.nimlib.mixpush.fcm.FCMTokenService;

import common.utils.LogHelper;

public class MyFcmService extends FCMTokenService {
    private static PowerManager.WakeLock wakeLock;
    private static PowerManager powerManager;

    /**
     * Builds a full wake lock that also turns the screen on, and acquires it with a 30000 ms
     * timeout so the system releases it on its own; it keeps no reference to the lock.
     */
    @SuppressLint("InvalidWakeLockTag")
    private void acquireWakeLock() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                PowerManager.FULL_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP,
                "MyApp::MyWakelockTag"
        );
        wakeLock.acquire(30000); // 唤醒屏幕30秒
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // Call the base class first so NIM's own push handling still runs before the screen is
        // woken and the activity opens.
        super.onMessageReceived(remoteMessage);
        LogHelper.INSTANCE.verbose("MyFcmService", "onMessageReceived");
        acquireWakeLock();
        // The intent carries no data from the message, so the dispatcher receives a bare launch.
        Intent intent = new Intent(this, SchemeDispatcherActivity.class);
        // NEW_TASK is needed because this is a Service context; Android rejects starting an
        // activity from a non-activity context without it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
    }
}
