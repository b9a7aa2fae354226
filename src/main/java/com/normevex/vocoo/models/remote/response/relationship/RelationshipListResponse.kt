/*
 * Holds a list of relationships and a total carried as a string; either may be null.
 */
package com.normevex.vocoo.models.remote.response.relationship

data class RelationshipListResponse(
    val relationships: List<RelationshipResponse>? = null,
    val total: String? = null
)
