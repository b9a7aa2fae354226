/*
 * Carries a list of applications and a total kept as text; either may be null.
 */
package com.normevex.vocoo.models.remote.response.relationship

data class RelationshipApplicationListResponse(
    val applications: List<RelationshipApplicationResponse>? = null,
    val total: String? = null,
)
