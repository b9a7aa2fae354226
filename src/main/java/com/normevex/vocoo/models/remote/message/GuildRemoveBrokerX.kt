/*
 * Bundles an optional guild, invite and leader profile, each defaulting to null when absent.
 */
package com.normevex.vocoo.models.remote.message

import com.normevex.vocoo.models.remote.response.ResponseUserInfo

data class GuildRemoveBrokerX(
    val guild: GuildInfo? = null,
    val invite: InviteData? = null,
    val leader: ResponseUserInfo? = null
)
