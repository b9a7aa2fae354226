/*
 * Turns second counts into clock-style strings and second timestamps into fixed-pattern date
 * strings. formatDuration hands the split values to BidiTextFormatter, and splitDuration returns
 * them zero-padded.
 */
package com.normevex.vocoo.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeFormatUtil {
    /**
     * 格式化时间长度
     * @param seconds 秒为单位的时间长度
     * @return 格式化后的时间字符串
     */
    fun formatDuration(seconds: Long): String {
        // Example: 3725 seconds gives 1 hour, 2 minutes and 5 seconds; for non-negative input,
        // minutes and seconds stay below 60.
        val hours = seconds / 3600
        val minutes = (seconds % 3600) / 60
        val remainingSeconds = seconds % 60
        
        // The hour field is dropped under an hour, so 125 seconds takes the minutes-seconds form
        // with 2 and 5.
        return if (hours > 0) {
            // 有小时
            BidiTextFormatter.formatHms(
                hours = hours,
                minutes = minutes,
                seconds = remainingSeconds
            )
        } else {
            // 没有小时
            BidiTextFormatter.formatMinutesSeconds(
                minutes = minutes,
                seconds = remainingSeconds
            )
        }
    }

    /**
     * 返回HH, MM, SS三段
     */
    fun splitDuration(seconds: Long): Triple<String, String, String> {
        val hours = seconds / 3600
        val minutes = (seconds % 3600) / 60
        val remainingSeconds = seconds % 60
        // padStart only widens, so 100 hours stays "100" while 5 becomes "05".
        val hh = hours.toString().padStart(2, '0')
        val mm = minutes.toString().padStart(2, '0')
        val ss = remainingSeconds.toString().padStart(2, '0')
        return Triple(hh, mm, ss)
    }

    /**
     * 格式化日期时间
     * @param timestamp 秒时间戳
     * @return 格式化后的日期时间字符串，格式为 dd/MM/yyyy HH:mm
     */
    fun formatDateMinutes(timestamp: Long): String {
        return try {
            // The timestamp is in seconds and Date takes milliseconds, hence the factor of 1000.
            val date = Date(timestamp * 1000)
            // A new formatter is built on each call, and Locale.US keeps ASCII digits; the time
            // zone is the device default.
            val format = java.text.SimpleDateFormat("dd/MM/yyyy HH:mm", java.util.Locale.US)
            format.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 格式化日期时间
     * @param timestamp 秒时间戳
     * @return 格式化后的日期时间字符串，格式为 dd/MM HH:mm:ss
     */
    fun formatDateSeconds(timestamp: Long): String {
        return try {
            val date = Date(timestamp * 1000)
            val format = java.text.SimpleDateFormat("dd/MM HH:mm:ss", java.util.Locale.US)
            format.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
