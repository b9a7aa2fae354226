/*
 * Holds one invitable user for display; only nickname and action are non-null.
 */
package com.normevex.vocoo.models.remote.response.relationship

data class RelationshipInvitableUiItem(
    val uid: String?,
    val nickname: String,
    val avatar: String?,
    val relationType: String?,
    val action: RelationshipInviteAction,
)
