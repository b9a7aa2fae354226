/*
 * String and timestamp extensions for dates, countdowns, image URLs, colours, logging and parsing.
 * The date helpers parse with SimpleDateFormat, defaulting to dd-MM-yyyy, and report seconds,
 * whole years or an 18-year check. Parse failures become 0, false or an empty result. The image
 * URL helpers add an x-oss-process resize parameter through appendQueryParams, which rebuilds the
 * query and keeps the existing parameters. loadImageOrPlaceholder passes non-empty URLs to
 * ImageHelper and otherwise sets a local placeholder.
 */
package com.normevex.vocoo.ktx

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.widget.ImageView
import com.normevex.vocoo.App
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.scheme.SchemeRouter
import com.normevex.vocoo.utils.ImageHelper
import common.utils.LogHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.ceil

fun String.openLink(context: Context) {
    SchemeRouter.route(context, this)
}

/**
 * Returns Unix seconds of the parsed date in the default locale and time zone; unparseable text
 * gives 0.
 */
fun String.parseTimestamp(simple: String = "dd-MM-yyyy"): Long {
    return try {
        val dateFormat = SimpleDateFormat(simple, Locale.getDefault())
        val date = dateFormat.parse(this)
        (date?.time ?: 0L) / 1000
    } catch (_: Exception) {
        0
    }
}

fun String.getAge(format: String = "dd-MM-yyyy"): Int {
    return try {
        val sdf = SimpleDateFormat(format, Locale.getDefault())
        // A null parse returns 0 directly, and a parse exception reaches the catch with the same
        // 0.
        val birthDate = sdf.parse(this) ?: return 0
        val birthCal = Calendar.getInstance().apply { time = birthDate }
        val today = Calendar.getInstance()
        var age = today.get(Calendar.YEAR) - birthCal.get(Calendar.YEAR)
        // A year is taken off when today's day-of-year is before the birth day-of-year; born
        // 10-06-2000, on 01-03-2024 this gives 24 - 1 = 23.
        if (today.get(Calendar.DAY_OF_YEAR) < birthCal.get(Calendar.DAY_OF_YEAR)) {
            age--
        }
        age
    } catch (e: Exception) {
        0
    }
}

/**
 * Compares against constant names, case-sensitive by default; no match gives null instead of an
 * exception.
 */
inline fun <reified T : Enum<T>> String.toEnumOrNull(ignoreCase: Boolean = false): T? {
    return enumValues<T>().find {
        it.name.equals(this, ignoreCase = ignoreCase)
    }
}

/**
 * Reads the string as an absolute Unix time in seconds; -1, non-numbers, times not in the future
 * and extremely distant values give an empty string.
 */
fun String.formatRemainingTime(): String {
    if (this == "-1") return ""

    val targetTimestamp = this.toLongOrNull() ?: return ""
    val currentTimestamp = System.currentTimeMillis() / 1000
    val remainingSeconds = targetTimestamp - currentTimestamp

    if (remainingSeconds <= 0) return ""
    if (remainingSeconds >= Long.MAX_VALUE / 2) return ""

    return when {
        remainingSeconds >= 86400 -> {
            // Days round up, so 90000 seconds (just over one day) shows as 2.
            val days = ceil(remainingSeconds.toDouble() / 86400).toInt()
            val pattern = AppResources.StringIds.remainingDaysFormat
            // Locale.US keeps the %d digits ASCII whatever the app locale is.
            String.format(Locale.US, getFormattedString(pattern), days)
        }
        else -> {
            // Below a day the value splits into hours, minutes and seconds; 3725 seconds gives 1,
            // 2, 5.
            val hours = remainingSeconds / 3600
            val minutes = (remainingSeconds % 3600) / 60
            val seconds = remainingSeconds % 60
            val pattern = AppResources.StringIds.remainingTimeFormat
            String.format(Locale.US, getFormattedString(pattern), hours, minutes, seconds)
        }
    }
}

/**
 * Turns a positive duration in seconds into an absolute Unix-seconds string, the form
 * formatRemainingTime reads; zero, negative or non-numeric input gives an empty string.
 */
fun String.toFutureTimestamp(): String {
    val durationSeconds = toLongOrNull()?.takeIf { it > 0 } ?: return ""

    val now = System.currentTimeMillis() / 1000
    val futureTimestamp = now + durationSeconds

    return futureTimestamp.toString()
}

fun formatTimestamp(timestamp: Long, type: String = "dd-MM-yyyy"): String {
    return try {
        // Input is in seconds and is multiplied by 1000 for Date; an invalid pattern throws and
        // gives an empty string.
        SimpleDateFormat(type, Locale.US).format(Date(timestamp * 1000))
    } catch (e: Exception) {
        ""
    }
}

fun String.resizeImageByHeight(height: Int): String {
    // Height 200 adds x-oss-process=image/resize,m_fill,h_200, keeping the existing query
    // parameters.
    return this.addUrlParam("x-oss-process", "image/resize,m_fill,h_$height")
}

fun String.resizeImage(width: Int, height: Int): String {
    return this.addUrlParam("x-oss-process", "image/resize,m_fill,w_$width,h_$height")
}

@JvmName("resizeImageOf") fun resizeImage(url: String, width: Int, height: Int) = url.resizeImage(width, height)

fun String.addUrlParam(key: String, value: String): String {
    return this.appendQueryParams(mapOf(key to value))
}

fun String.appendQueryParams(params: Map<String, String>): String {
    // Blank strings come back unchanged, so an empty URL gets no query attached.
    if (isBlank()) {
        return this
    }

    val uri = Uri.parse(this)
    // Clears the query and re-appends every original name and value in order, then the new params;
    // a key already present is appended again, not replaced.
    val newUri = uri.buildUpon().clearQuery().apply {
        uri.queryParameterNames.forEach { name ->
            uri.getQueryParameters(name).forEach { value ->
                appendQueryParameter(name, value)
            }
        }
        params.forEach { (key, value) ->
            appendQueryParameter(key, value)
        }
    }.build()

    // Only the query's commas and slashes are decoded, so a value like "image/resize,m_fill,h_200"
    // keeps literal commas instead of %2C; the path and the rest keep their encoding.
    return newUri.buildUpon().encodedQuery(newUri.encodedQuery?.replace("%2C", ",")?.replace("%2F", "/")).build().toString()
}

fun String.toAbsoluteUrl(): String {
    // Strings starting with http, https included, pass through; all others are resolved through
    // ImageHelper.resolveUrl.
    return if (!this.startsWith("http")) ImageHelper.resolveUrl(this, true) else this
}

fun String?.parseColorSafe(): Int {
    return try {
        // Null, blank or unparseable colours give TRANSPARENT; a parse error is logged at info
        // level.
        if (this.isNullOrBlank()) Color.TRANSPARENT else Color.parseColor(this)
    } catch (e: IllegalArgumentException) {
        LogHelper.info("String.color", e.message.orEmpty())
        Color.TRANSPARENT
    }
}

fun String?.toDays(): Int {
    if (isNullOrBlank()) return 0
    val seconds = this.toLongOrNull() ?: return 0
    // Whole days by integer division: 172799 seconds gives 1.
    return (seconds / (24 * 60 * 60)).toInt()
}

fun String.getFileExtension(): String? {
    // The query string is ignored and the text after the last dot is taken; "a/b.jpg?x=1" gives
    // "jpg", and a name with no dot or ending in one gives null.
    val fileName = substringBefore('?')
    val lastDotIndex = fileName.lastIndexOf('.')
    return if (lastDotIndex == -1 || lastDotIndex == fileName.length - 1) {
        null
    } else {
        fileName.substring(lastDotIndex + 1)
    }
}

fun String?.formatAmount(): String {
    // Uses the application instance as the context; when App.app is null the result is an empty
    // string.
    return App.app?.formatAmount(this.orEmpty()).orEmpty()
}

fun String?.ifNotBlank(block: (String) -> Unit) {
    if (!isNullOrBlank()) {
        block(this)
    }
}

/**
 * Adds 18 years to the birth date and compares with now, so the 18th birthday itself counts as
 * adult; unparseable input gives false.
 */
fun String.isAdult(format: String = "dd-MM-yyyy"): Boolean {
    val dateFormat = SimpleDateFormat(format, Locale.US)
    val birthDate = try {
        dateFormat.parse(this) ?: return false
    } catch (e: Exception) {
        return false
    }

    val currentDate = Calendar.getInstance()
    val birthCalendar = Calendar.getInstance().apply { time = birthDate }
    birthCalendar.add(Calendar.YEAR, 18)
    return !(birthCalendar.time > currentDate.time)
}

fun String.hasCustomScheme(): Boolean {
    return try {
        // Any scheme other than http or https counts as custom; a string with no scheme, such as a
        // relative path, gives false.
        val scheme = Uri.parse(this).scheme ?: return false
        !scheme.equals("http", ignoreCase = true) &&
                !scheme.equals("https", ignoreCase = true)
    } catch (_: Exception) {
        false
    }
}

fun String.truncate(maxLength: Int = 22): String {
    if (length <= maxLength) {
        return this
    }
    // The result can reach maxLength plus three characters, since the ellipsis is added after the
    // cut.
    return substring(0, maxLength) + "..."
}

fun String?.loadImageOrPlaceholder(
    imageView: ImageView,
    placeholderType: Int = 1
) {
    // Only an empty string counts as missing; a blank one such as " " still goes to ImageHelper.
    val url = this?.takeIf { it.isNotEmpty() }

    if (url != null) {
        ImageHelper.loadWithPlaceholder(
            imageView = imageView,
            url = url,
            placeholder = AppResources.DrawableRes.imagePlaceholder,
            withDomain = true
        )
    } else {
        // Type 1 selects the primary placeholder; any other value selects the secondary.
        val placeholderRes = if (placeholderType == 1) {
            AppResources.DrawableRes.placeholderPrimary
        } else {
            AppResources.DrawableRes.placeholderSecondary
        }
        imageView.setImageResource(placeholderRes)
    }
}

fun String.logDebug(tag: String = "Vocoo-Log") {
    LogHelper.debug(tag, this)
}

fun String.logInfo(tag: String = "Vocoo-Log") {
    LogHelper.info(tag, this)
}

fun String.logError(tag: String = "Vocoo-Log") {
    LogHelper.verbose(tag, this)
}

fun String.logWarn(tag: String = "Vocoo-Log") {
    LogHelper.warn(tag, this)
}

fun String.parseRangePair(): Pair<String, String>? {
    // Splits on every hyphen, so exactly one is needed; "10 - 20" gives ("10", "20"), while
    // "1-2-3" or "-5" gives null.
    val parts = this.trim().split("-")
    return if (parts.size == 2 && parts[0].isNotBlank() && parts[1].isNotBlank()) {
        parts[0].trim() to parts[1].trim()
    } else null
}

/**
 * The same formatting as formatTimestamp, called on a Long holding seconds.
 */
@JvmName("formatTimestampOf") fun Long.formatTimestamp(type: String = "dd-MM-yyyy") = formatTimestamp(this, type)

// Call forms with the string as the first argument.
@JvmName("loadImageOrPlaceholderOf") fun loadImageOrPlaceholder(url: String?, imageView: ImageView, placeholderType: Int = 1) = url.loadImageOrPlaceholder(imageView, placeholderType)
@JvmName("formatRemainingTimeOf") fun formatRemainingTime(value: String) = value.formatRemainingTime()
@JvmName("toDaysOf") fun toDays(value: String?) = value.toDays()
@JvmName("toAbsoluteUrlOf") fun toAbsoluteUrl(url: String) = url.toAbsoluteUrl()
@JvmName("parseColorSafeOf") fun parseColorSafe(value: String?) = value.parseColorSafe()
