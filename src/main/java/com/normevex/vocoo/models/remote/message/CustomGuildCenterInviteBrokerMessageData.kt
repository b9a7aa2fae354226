/*
 * Holds the nullable invite_broker payload that Gson decodes for GUILD_CENTER_INVITE_BROKER
 * messages.
 */
package com.normevex.vocoo.models.remote.message

data class CustomGuildCenterInviteBrokerMessageData(
    val invite_broker: InviteBroker?,
)
