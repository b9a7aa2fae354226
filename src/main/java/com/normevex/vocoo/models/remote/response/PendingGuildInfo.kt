/*
 * Guild record attached to a pending entry; every String field is nullable, and the three Int
 * fields default to 0 if omitted.
 */
package com.normevex.vocoo.models.remote.response

data class PendingGuildInfo(
    val id: String?,
    val created_time: String?,
    val updated_time: String?,
    val name: String?,
    val leader_id: String?,
    val GuildState: Int = 0,
    val big_area_id: Int = 0,
    val broker_limit: Int = 0
)
