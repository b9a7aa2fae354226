/*
 * Turns Unix timestamps, durations and counts into display strings. formatDate takes seconds,
 * formatTimeString whole seconds and formatDuration milliseconds; both time formatters add an
 * hours field only from one hour up. Large counts are scaled to K, M, B or T using the locale's
 * digit symbols, and formatCountLocalized supplies the app locale.
 */
package com.normevex.vocoo.ktx

import com.normevex.vocoo.App
import com.normevex.vocoo.utils.BidiTextFormatter
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlin.math.min

/**
 * Non-positive timestamps give an empty string. Others are read as seconds in the default time
 * zone, so 86400 reads "02-01-1970" under UTC.
 */
fun formatDate(timestamp: Long): String {
    return if(timestamp <= 0) "" else SimpleDateFormat("dd-MM-yyyy", Locale.US).format(Date(timestamp * 1000))
}

fun formatTimeString(millis: Long): String {
    // The value is split as seconds: 3725 gives "01:02:05" and 125 gives "02:05".
    val hour = millis / 3600
    val minute = (millis % 3600) / 60
    val second = millis % 60
    // 将小时、分钟、秒转换为字符串，并添加前导零
    val time = if (hour > 0) {
        String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second)
    } else {
        String.format(Locale.US, "%02d:%02d", minute, second)
    }
    return BidiTextFormatter.wrapBidi(time)
}
/*
count--格式化后
1：count < 1000 --- count
2：count >= 1000 --- 1.2 K
*/
fun formatCountLocalized(count: Long): String {
    val locale = App.app?.getAppLocale() ?: Locale.US
    return count.formatCompactCount(locale)
}
fun Long.formatCompactCount(locale: Locale = Locale.getDefault()): String {
    val absCount = abs(this)
    return when {
        absCount < 1_000L -> {
            val symbols = DecimalFormatSymbols(locale)
            val formatter = java.text.DecimalFormat("#,###", symbols)
            formatter.format(this)
        }
        absCount < 1_000_000L ->
            // 显示千
            formatScaled(this, 1e3, " K", locale)
        absCount < 1_000_000_000L ->
            // 显示百万
            formatScaled(this, 1e6, " M", locale)
        absCount < 1_000_000_000_000L ->
            // 显示十亿
            formatScaled(this, 1e9, " B", locale)
        absCount < 1_000_000_000_000_000L ->
            // 显示万亿
            formatScaled(this, 1e12, " T", locale)
        else ->
            // 更大规模，这里简单沿用 T
            formatScaled(this, 1e12, " T", locale)
    }
}

private fun formatScaled(count: Long, base: Double, suffix: String, locale: Locale): String {
    val value = count / base
    val cap = 999.99
    // The cap stops values just under the next unit from rounding up: 999_999 / 1e3 is 999.999,
    // capped to 999.99, which prints "999.99 K" rather than "1,000 K". Counts of 1e15 and above
    // also stop at "999.99 T".
    val finalValue = min(value, cap)

    // 传入数字符号
    val symbols = DecimalFormatSymbols(locale)
    // 传入格式化模式
    val pattern = "#,##0.##"
    val decimalFormat = DecimalFormat(pattern, symbols)
    // At most two decimals are kept, so 1234 gives "1.23 K" and 1_500_000 gives "1.5 M".
    return decimalFormat.format(finalValue) + suffix
}
/*
时长格式化： HH:mm:ss，不足一小时为 mm:ss
 */
fun Long.formatDuration(): String {
    val durationMs = this
    if (durationMs <= 0L) return "00:00"
    // Milliseconds are truncated to whole seconds, so 3_725_999 gives "01:02:05".
    val totalSeconds = durationMs / 1000
    val hours = totalSeconds / 3600
    val minutes = (totalSeconds % 3600) / 60
    val seconds = totalSeconds % 60

    return if (hours > 0) {
        String.format("%02d:%02d:%02d", hours, minutes, seconds)
    } else {
        String.format("%02d:%02d", minutes, seconds)
    }
}

/**
 * JvmName keeps these receiver forms apart from the top-level functions of the same name, which
 * would otherwise compile to the same static method.
 */
@JvmName("formatDateOf") fun Long.formatDate() = formatDate(this)
@JvmName("formatCountLocalizedOf") fun Long.formatCountLocalized() = formatCountLocalized(this)
