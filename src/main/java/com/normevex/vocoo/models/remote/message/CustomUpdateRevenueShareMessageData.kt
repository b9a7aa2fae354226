/*
 * Wraps an optional revenue-share update as the payload of a custom message.
 */
package com.normevex.vocoo.models.remote.message

data class CustomUpdateRevenueShareMessageData(
    val guild_update_revenue_share: UpdateRevenueShare?
)
