/*
 * Wraps one nullable GuildRemoveBroker; with no default, callers must pass it, even as null.
 */
package com.normevex.vocoo.models.remote.message

data class CustomRemoveBrokerMessageData(
    val guild_remove_broker: GuildRemoveBroker?
)
