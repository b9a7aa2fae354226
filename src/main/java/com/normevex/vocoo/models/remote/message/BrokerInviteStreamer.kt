/*
 * Bundles the broker, leader, guild and invite data; each part is nullable and defaults to null
 * when absent.
 */
package com.normevex.vocoo.models.remote.message

import com.normevex.vocoo.models.remote.response.ResponseUserInfo

data class BrokerInviteStreamer(
    val broker: ResponseUserInfo? = null,
    val guild: GuildInfo? = null,
    val invite: InviteData? = null,
    val leader: ResponseUserInfo? = null,
)
