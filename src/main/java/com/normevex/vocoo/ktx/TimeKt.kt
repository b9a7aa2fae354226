/*
 * Converts second counts into whole hours or HH:MM:SS strings; zero or negative input yields 0 or
 * "00:00:00".
 */
package com.normevex.vocoo.ktx

private const val TAG = "TimeKtx"

fun getHours(seconds: Long): Int {
    if (seconds <= 0) return 0
    return (seconds / 3600).toInt()
}

fun formatDuration(seconds: Long): String {
    if (seconds <= 0) {
        return "00:00:00"
    }
    
    val hours = seconds / 3600
    val remainingSeconds = seconds % 3600
    val minutes = remainingSeconds / 60
    // seconds % 60 equals remainingSeconds % 60, so 3725 gives 01:02:05. Hours are not capped:
    // 360000 gives 100:00:00.
    val secs = seconds % 60
    
    return String.format("%02d:%02d:%02d", hours, minutes, secs)
}

@JvmName("getHoursOf") fun Long.getHours() = getHours(this)
