/*
 * Carries another guild, invite and leader triple with null defaults, differing from InviteBroker
 * only by type.
 */
package com.normevex.vocoo.models.remote.message

import com.normevex.vocoo.models.remote.response.ResponseUserInfo

data class LeaderInviteStreamer(
    val guild: GuildInfo? = null,
    val invite: InviteData? = null,
    val leader: ResponseUserInfo? = null
)
