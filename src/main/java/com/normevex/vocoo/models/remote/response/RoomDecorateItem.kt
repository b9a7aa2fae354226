/*
 * Plain data holder for one room decoration entry, with no logic of its own, so how its numeric
 * codes are read is left to its users.
 */
package com.normevex.vocoo.models.remote.response

/**
 * Every property defaults to null, so a no-argument instance is valid.
 */
data class RoomDecorateItem(
    val decorate_type: Int? = null,
    val source_type: Int? = null,
    val decorate_key: String? = null,
    val commodity_id: Long? = null,
    val name: String? = null,
    val preview_image: String? = null,
    val asset_url: String? = null,
    val is_default: Boolean? = null,
    val level: Int? = null,
    val expire_at: Long? = null,
    val status: Int? = null,
    val selectable: Boolean? = null,
    val selected: Boolean? = null,
    val disabled_reason: String? = null,
    val sort: Int? = null
)
