/*
 * Wraps a nullable BrokerInviteStreamer that has no default, so every construction must pass it.
 */
package com.normevex.vocoo.models.remote.message

data class CustomBrokerGuildMasterInviteMessageData(
    val broker_invite_streamer: BrokerInviteStreamer?,
)
