/*
 * Counts below 10,000 stay as digits and negatives become 0; larger counts show one decimal plus
 * "k", for example 12,345 gives "12.3k" and 20,000 gives "20k".
 */
package com.normevex.vocoo.utils

import java.util.Locale

object ShortCountFormatter {
    fun formatThousands(count: Int): String {
        val safe = count.coerceAtLeast(0)
        if (safe < 10_000) {
            return safe.toString()
        }

        val raw = (safe / 1000.0)
        val formatted = String.format(Locale.US, "%.1f", raw)
        return formatted.removeSuffix(".0") + "k"
    }
}
