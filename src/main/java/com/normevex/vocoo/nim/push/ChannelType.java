package com.normevex.vocoo.nim.push;

/**
 * The push channel a builder setting is meant for: Firebase (Android) or APNs (iOS).
 */
public enum ChannelType {
    FCM,
    APNS
}
