/*
 * Wraps dates, times, numbers and ratios in directional marks so they keep left-to-right order
 * inside right-to-left text. Every formatter builds its string with Locale.US and then passes it
 * through wrapBidi.
 */
package com.normevex.vocoo.utils

import java.util.Locale

/**
 * 双向文本格式化工具
 *
 * 当文本包含阿拉伯语/希伯来语（RTL）时，日期/时间/数字等 LTR 内容可能被错误重排
 * 用 LRE/PDF 包裹可保证强制 LTR 渲染，避免乱序
 */
object BidiTextFormatter {

    /** LRE 前缀 + PDF 后缀，强制 LTR 渲染 */
    fun wrapBidi(text: String): String {
        return "\u202A" + text + "\u202C"
    }

    fun wrapDateTime(dateTime: String): String = wrapBidi(dateTime)

    /**
     * Locale.US keeps ASCII digits on any device locale, and %02d pads to two digits, so 5 and 7
     * give 05:07.
     */
    fun formatMinutesSeconds(minutes: Long, seconds: Long): String {
        return wrapBidi(String.format(Locale.US, "%02d:%02d", minutes, seconds))
    }

    fun formatNumber(value: Number): String {
        return wrapBidi(String.format(Locale.US, "%s", value))
    }

    fun formatIntRatio(current: Int, total: Int): String {
        return wrapBidi(String.format(Locale.US, "%d/%d", current, total))
    }

    fun formatLongRatio(current: Long, total: Long): String {
        return wrapBidi(String.format(Locale.US, "%d/%d", current, total))
    }

    fun formatHms(hours: Long, minutes: Long, seconds: Long): String {
        return wrapBidi(String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds))
    }
}
