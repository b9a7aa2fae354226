package com.normevex.vocoo.models.local.chatroom

/**
 * A mention typed in the chat-room input: the "@name" text and the range [start, end) it covers
 * in the input, kept in step with edits by the input panel.
 */
class AtUserInfo(
    var start: Int,
    var end: Int,
    val text: String,
    val userId: Long
) {
    /** The name without the leading "@". */
    val userName: String get() = text.removePrefix("@").trim()

    /** The range still lies inside a text of this length and is not empty. */
    fun isValid(textLength: Int): Boolean = start in 0 until end && end <= textLength

    fun offsetPosition(delta: Int) {
        start += delta
        end += delta
    }

    /**
     * A deletion of [deleteStart, deleteEnd) that cuts into the mention without covering all of
     * it: 10..11 over a mention at 5..11 does, 4..12 does not.
     */
    fun isAffectedByDelete(deleteStart: Int, deleteEnd: Int): Boolean {
        val overlaps = deleteStart < end && deleteEnd > start
        val coversAll = deleteStart <= start && deleteEnd >= end
        return overlaps && !coversAll
    }
}
