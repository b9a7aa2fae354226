/*
 * Wraps one nullable GuildRemoveBrokerApplyResult; with no default, the argument must be given
 * explicitly.
 */
package com.normevex.vocoo.models.remote.message

data class CustomRemoveBrokerApplyResultMessageData(
    val guild_remove_broker_result: GuildRemoveBrokerApplyResult?
)
