// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): FCM push service. It keeps the FCM token that the real SDK
// would register with the NIM server (there is none here) and passes messages on to Firebase's base class.
package com.netease.nimlib.mixpush.fcm;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FCMTokenService extends FirebaseMessagingService {
    private static volatile String token;

    /** The last token FCM handed out, or null. */
    public static String getToken() { return token; }

    @Override
    public void onNewToken(@NonNull String newToken) {
        super.onNewToken(newToken);
        token = newToken;
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
    }
}
