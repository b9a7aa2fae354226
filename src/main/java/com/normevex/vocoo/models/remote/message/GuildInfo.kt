/*
 * Identifies a guild by id and name plus its leader's id; no field may be null.
 */
package com.normevex.vocoo.models.remote.message

data class GuildInfo(
    val id: Long,
    val name: String,
    val leader_id: Long
)
