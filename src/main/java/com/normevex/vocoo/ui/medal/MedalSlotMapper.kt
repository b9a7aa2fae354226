/*
 * Converts server slot metadata into a fixed-length list of medal ids indexed by position, where 0
 * marks an empty slot, and converts that list back into 1-based wear slots.
 */
package com.normevex.vocoo.ui.medal

import com.normevex.vocoo.models.remote.request.medal.MedalWearSlot
import com.normevex.vocoo.models.remote.response.medal.ResponseMedalSlotMeta

object MedalSlotMapper {
    fun buildSlotMedalIds(slots: List<ResponseMedalSlotMeta>?, totalSlots: Int = 3): MutableList<Long> {
        val result = MutableList(totalSlots) { 0L }
        (slots ?: emptyList()).forEach { slot ->
            // Slot ids are 1-based.
            val index = (slot.slot_id ?: 0) - 1
            // Null or out-of-range slot ids are skipped, and a repeated slot id keeps the last
            // medal; slot_id 2 with medal 55 gives [0, 55, 0].
            if (index in 0 until totalSlots) {
                result[index] = slot.medal_id ?: 0L
            }
        }
        return result
    }

    fun toWearSlots(slotMedalIds: List<Long>): List<MedalWearSlot> {
        return slotMedalIds.mapIndexed { index, medalId ->
            MedalWearSlot(slot_id = index + 1, medal_id = medalId)
        }
    }

    fun nonZeroIds(slotMedalIds: List<Long>): Set<Long> {
        return slotMedalIds.filter { it > 0L }.toSet()
    }
}
