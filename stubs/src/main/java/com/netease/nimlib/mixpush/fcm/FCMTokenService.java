// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): FCM push service. The real SDK registers the FCM token with
// the NIM server; there is none here, so tokens and messages are left to Firebase's base class.
package com.netease.nimlib.mixpush.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;

public class FCMTokenService extends FirebaseMessagingService {
}
