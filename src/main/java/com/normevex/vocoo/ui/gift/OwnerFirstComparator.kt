/*
 * Orders entries by userIsOwner in descending order, because the swapped arguments reverse the
 * natural order.
 */
package com.normevex.vocoo.ui.gift

import com.normevex.vocoo.models.remote.response.ResponseRoomMic
import java.util.Comparator

class OwnerFirstComparator<T : ResponseRoomMic> : Comparator<T> {
    override fun compare(a: T, b: T): Int =
        compareValues(b.userIsOwner(), a.userIsOwner())
}
