/*
 * Relation counters, each defaulting to zero, so an omitted count reads as 0.
 */
package com.normevex.vocoo.models.remote.response

data class UserRelationResponse(
        val friend_count: Int = 0,
        val follower_count: Int = 0,
        val following_count: Int = 0,
        val visitor_count: Int = 0
)
