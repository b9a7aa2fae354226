/*
 * One slot entry pairing slot_id with medal_id; both are nullable and default to null.
 */
package com.normevex.vocoo.models.remote.request.medal

data class MedalWearSlot(
    val slot_id: Int? = null,
    val medal_id: Long? = null,
)
