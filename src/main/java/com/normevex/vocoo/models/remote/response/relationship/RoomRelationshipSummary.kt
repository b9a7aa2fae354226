/*
 * Pairs a string total, not checked against the list size, with the relationship items.
 */
package com.normevex.vocoo.models.remote.response.relationship

data class RoomRelationshipSummary(
    val total: String? = null,
    val relationships: List<RoomRelationshipItem>? = null,
)
