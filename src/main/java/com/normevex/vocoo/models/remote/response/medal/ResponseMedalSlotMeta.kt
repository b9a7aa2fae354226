/*
 * Medal slot record whose four fields are all nullable and default to null.
 */
package com.normevex.vocoo.models.remote.response.medal

data class ResponseMedalSlotMeta(
    val slot_id: Int? = null,
    val key: String? = null,
    val medal_id: Long? = null,
    val sort: Int? = null
)
