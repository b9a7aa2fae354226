/*
 * Formats java.time values as HTTP date strings in GMT, with US-locale day and month names,
 * through one shared formatter.
 */
package server.push

import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.Temporal
import java.util.Locale

private val GMT_ZONE: ZoneId = ZoneId.of("GMT")

private val HTTP_DATE_FORMAT: DateTimeFormatter =
    DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss z")
        .withLocale(Locale.US)
        .withZone(GMT_ZONE)

val dateFormatter: DateTimeFormatter
    get() = HTTP_DATE_FORMAT

/**
 * The value needs a time of day, so a plain LocalDate makes format throw.
 */
fun Temporal.formatHttpDate(): String = HTTP_DATE_FORMAT.format(this)
