/*
 * Holds one relationship application for display; only nickname and isSent are non-null.
 */
package com.normevex.vocoo.models.remote.response.relationship

/**
 * acceptBlockedReason is null unless the caller supplies one.
 */
data class RelationshipApplicationUiItem(
    val id: String?,
    val peerUid: String?,
    val nickname: String,
    val avatar: String?,
    val gender: Int?,
    val relationType: String?,
    val status: String?,
    val expiresAt: String?,
    val createdAt: String?,
    val isSent: Boolean,
    val acceptBlockedReason: RelationshipAcceptBlockedReason? = null
)
