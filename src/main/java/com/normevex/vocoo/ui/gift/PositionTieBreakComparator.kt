/*
 * Breaks ties of a wrapped comparator by ascending position. For example, two entries it ranks
 * equal, at positions 3 and 1, sort as 1 then 3.
 */
package com.normevex.vocoo.ui.gift

import com.normevex.vocoo.models.remote.response.ResponseRoomMic
import java.util.Comparator

class PositionTieBreakComparator<T : ResponseRoomMic>(private val comparator: Comparator<T>) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val result = comparator.compare(a, b)
        if (result != 0) return result
        return compareValues(a.position, b.position)
    }
}
