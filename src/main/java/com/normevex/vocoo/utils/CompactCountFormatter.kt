/*
 * Turns a nullable count into a short label: null becomes 0, values below 1,000 stay plain, and
 * larger values get two decimals and a K or M suffix with trailing zeros trimmed. The label is
 * then passed through BidiTextFormatter.wrapBidi.
 */
package com.normevex.vocoo.utils

import java.util.Locale

object CompactCountFormatter {
    val instance: CompactCountFormatter get() = this
    private fun trimTrailingZeros(formatted: String): String {
        // The first pattern drops trailing zeros after the decimal point and the second drops a
        // bare point, so 1500 goes "1.50K" to "1.5K" and 2000 goes "2.00K" to "2.K" to "2K".
        return formatted
            .replace(Regex("""(\.\d*?)0+([KM])$"""), "$1$2")
            .replace(Regex("""\.(?:0+)?([KM])$"""), "$1")
    }

    fun formatCount(count: Int?): String {
        val formatted = when {
            count == null -> "0"
            // Billions stay in M, so 2,000,000,000 becomes "2000M".
            count >= 1_000_000_000 -> trimTrailingZeros(
                String.format(Locale.US, "%.2fM", count / 1_000_000.0)
            )
            count >= 1_000_000 -> trimTrailingZeros(
                String.format(Locale.US, "%.2fM", count / 1_000_000.0)
            )
            count >= 1_000 -> trimTrailingZeros(
                String.format(Locale.US, "%.2fK", count / 1_000.0)
            )
            else -> count.toString()
        }
        return BidiTextFormatter.wrapBidi(formatted)
    }
}
