/*
 * Holds the nullable invite_streamer payload that Gson decodes for GUILD_MASTER_INVITE messages.
 */
package com.normevex.vocoo.models.remote.message

data class CustomGuildMasterInviteMessageData(
    val invite_streamer: LeaderInviteStreamer?,
)
