/*
 * Wraps one nullable GuildRemoveBrokerX; with no default, callers must pass it, even as null.
 */
package com.normevex.vocoo.models.remote.message

data class CustomRemoveBrokerApplyMessageData(
    val guild_remove_broker: GuildRemoveBrokerX?
)
