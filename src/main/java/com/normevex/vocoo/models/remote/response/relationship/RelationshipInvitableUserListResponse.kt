/*
 * Holds the invitable-user list data; both fields are nullable and default to null.
 */
package com.normevex.vocoo.models.remote.response.relationship

data class RelationshipInvitableUserListResponse(
    val users: List<RelationshipInvitableUserResponse>? = null,
    val total: String? = null,
)
