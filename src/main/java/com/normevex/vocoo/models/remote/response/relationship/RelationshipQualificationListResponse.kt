/*
 * Pairs a qualification list with a string total; either may be null.
 */
package com.normevex.vocoo.models.remote.response.relationship

data class RelationshipQualificationListResponse(
    val qualifications: List<RelationshipQualificationResponse>? = null,
    val total: String? = null,
)
