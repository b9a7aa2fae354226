/*
 * Has the same three nullable fields as GuildRemoveBrokerX but is a separate type, so the two are
 * not interchangeable.
 */
package com.normevex.vocoo.models.remote.message

import com.normevex.vocoo.models.remote.response.ResponseUserInfo

data class InviteBroker(
    val guild: GuildInfo? = null,
    val invite: InviteData? = null,
    val leader: ResponseUserInfo? = null
)
