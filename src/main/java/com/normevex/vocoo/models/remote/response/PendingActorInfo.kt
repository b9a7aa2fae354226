/*
 * Pairs a show_type, defaulting to 0, with an optional user profile and guild info.
 */
package com.normevex.vocoo.models.remote.response

data class PendingActorInfo(
    val show_type: Int = 0,
    val user_profile: ResponseUserInfo?,
    val guild_info: PendingGuildInfo?
)
