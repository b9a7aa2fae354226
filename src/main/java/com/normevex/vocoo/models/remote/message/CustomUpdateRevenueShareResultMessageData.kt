/*
 * Wraps an optional revenue-share update result as a custom message payload.
 */
package com.normevex.vocoo.models.remote.message

data class CustomUpdateRevenueShareResultMessageData(
    val guild_update_revenue_share_result: UpdateRevenueShareResult?
)
