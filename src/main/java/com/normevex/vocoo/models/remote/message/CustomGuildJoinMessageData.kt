/*
 * Holds the nullable leader_audit_streamer payload that Gson decodes for APPLY_JOIN_GUILD
 * messages.
 */
package com.normevex.vocoo.models.remote.message

data class CustomGuildJoinMessageData(
    val leader_audit_streamer: LeaderAuditStreamer?,
)
