/*
 * Pairs optional guild info with the leader's user info, both null unless given.
 */
package com.normevex.vocoo.models.remote.message

import com.normevex.vocoo.models.remote.response.ResponseUserInfo

data class GuildRemoveBroker(
    val guild: GuildInfo? = null,
    val leader: ResponseUserInfo? = null
)
