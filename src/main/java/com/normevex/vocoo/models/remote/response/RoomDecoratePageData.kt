/*
 * Holds rid, current_level and a nullable list of RoomDecorateGroup, all null by default.
 */
package com.normevex.vocoo.models.remote.response

data class RoomDecoratePageData(
    val rid: Long? = null,
    val current_level: Int? = null,
    val groups: List<RoomDecorateGroup>? = null
)
