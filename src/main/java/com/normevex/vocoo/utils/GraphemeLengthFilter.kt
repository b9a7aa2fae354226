/*
 * Limits text input by grapheme clusters, counted as BreakIterator character boundaries, not by
 * chars. The filter builds the text the edit would produce and accepts it when it fits. Otherwise
 * it cuts the inserted text to the room left. countGraphemes and truncateToGraphemes walk
 * boundaries in the same way.
 */
package com.normevex.vocoo.utils

import android.text.InputFilter
import android.text.Spanned
import java.text.BreakIterator

/**
 * 输入长度校验（按 grapheme cluster 计数，适合 emoji/复杂组合字符）。
 */
object GraphemeLengthFilter {

    const val MIN_GRAPHEME_LIMIT = 2
    // 默认最大长度
    const val DEFAULT_MAX_LENGTH = 20

    /**
     * 生成一个用于限制输入长度的 InputFilter。
     *
     * @param maxLength 最大允许的 grapheme 数量（用户可见字符近似值）
     */
    fun maxLengthFilter(maxLength: Int = DEFAULT_MAX_LENGTH): InputFilter = InputFilter { source, start, end, dest, dstart, dend ->
        val replacement = source.subSequence(start, end).toString()
        // The prefix, replacement and suffix together form the text after the edit. Returning null
        // keeps the edit unchanged.
        val prefix = dest.subSequence(0, dstart).toString()
        val suffix = dest.subSequence(dend, dest.length).toString()
        val resultWithReplacement = prefix + replacement + suffix
        val currentCount = countGraphemes(resultWithReplacement)
        if (currentCount <= maxLength) return@InputFilter null

        // Example with maxLength 20: 18 clusters kept and 5 pasted leave room for 2, so only the
        // first 2 pasted clusters are inserted.
        val remainingCapacity = maxLength - countGraphemes(prefix + suffix)
        // Returning "" rejects the inserted text entirely.
        if (remainingCapacity <= 0) return@InputFilter ""
        val truncated = truncateToGraphemes(replacement, remainingCapacity)
        return@InputFilter truncated
    }

    /**
     * Stops at the offset of the maxGraphemes-th boundary, so a cluster is never split partway.
     */
    private fun truncateToGraphemes(text: String, maxGraphemes: Int): String {
        if (maxGraphemes <= 0) return ""
        val iterator = java.text.BreakIterator.getCharacterInstance()
        iterator.setText(text)
        var count = 0
        var end = 0
        var boundary = iterator.first()
        while (boundary != java.text.BreakIterator.DONE && count < maxGraphemes) {
            boundary = iterator.next()
            if (boundary != java.text.BreakIterator.DONE) {
                count++
                end = boundary
            }
        }
        return text.substring(0, end)
    }

    /**
     * 统计字符串包含的 grapheme cluster 个数。
     */
    fun countGraphemes(text: CharSequence?): Int {
        // Counts each boundary after the first as one cluster. For "ab", the boundaries 0, 1 and 2
        // give a count of 2.
        if (text.isNullOrEmpty()) return 0
        val iterator = java.text.BreakIterator.getCharacterInstance()
        iterator.setText(text.toString())
        var count = 0
        var boundary = iterator.first()
        while (boundary != java.text.BreakIterator.DONE) {
            val next = iterator.next()
            if (next != java.text.BreakIterator.DONE) {
                count++
            }
            boundary = next
        }
        return count
    }
}
