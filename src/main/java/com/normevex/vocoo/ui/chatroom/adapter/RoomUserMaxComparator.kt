/*
 * Sorts by the wrapped comparator first, and only when it returns 0 does it compare priority in
 * ascending order, so tied candidates with priorities 7 and 3 put 3 first.
 */
package com.normevex.vocoo.ui.chatroom.adapter

/**
 * 先按给定比较器排序，相同时再按 priorityValue 排序。
 */
class RoomUserMaxComparator(private val comparator: Comparator<ChatRoomGroupAdapter.RoomUserCandidate>) :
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
