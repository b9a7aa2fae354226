/*
 * Orders RoomUserCandidate values by the wrapped comparator and, only on a tie, by ascending
 * priority through compareValues; for example, tied candidates with priorities 2 and 5 put 2
 * first.
 */
package com.normevex.vocoo.ui.chatroom.adapter

/**
 * 先按给定比较器排序，相同时再按 priorityValue 兜底。
 */
class RoomUserFallbackComparator(private val comparator: Comparator<ChatRoomGroupAdapter.RoomUserCandidate>) :
    Comparator<ChatRoomGroupAdapter.RoomUserCandidate> {
    override fun compare(
        o1: ChatRoomGroupAdapter.RoomUserCandidate,
        o2: ChatRoomGroupAdapter.RoomUserCandidate
    ): Int {
        val primary = comparator.compare(o1, o2)
        if (primary != 0) return primary
        return compareValues(o1.priority, o2.priority)
    }
}
