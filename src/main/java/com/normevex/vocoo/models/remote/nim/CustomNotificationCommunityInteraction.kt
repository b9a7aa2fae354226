/*
 * Wraps a nullable CommunityInteractionNotify, which has no default and must always be passed
 * explicitly.
 */
package com.normevex.vocoo.models.remote.nim

data class CustomNotificationCommunityInteraction(
    val community_interaction_notify: CommunityInteractionNotify?
)
