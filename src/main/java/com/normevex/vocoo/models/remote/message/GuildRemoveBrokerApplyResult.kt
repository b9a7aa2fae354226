/*
 * Carries an accept flag that defaults to false, optional broker user info and a new revenue share
 * as a string.
 */
package com.normevex.vocoo.models.remote.message

import com.normevex.vocoo.models.remote.response.ResponseUserInfo

data class GuildRemoveBrokerApplyResult(
    val accept: Boolean = false,
    val broker: ResponseUserInfo? = null,
    val new_revenue_share: String? = null
)
