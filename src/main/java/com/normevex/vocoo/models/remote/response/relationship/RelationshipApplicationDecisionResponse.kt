/*
 * Wraps the one application sent back after a decision, which may be null.
 */
package com.normevex.vocoo.models.remote.response.relationship

data class RelationshipApplicationDecisionResponse(
    val application: RelationshipApplicationResponse? = null,
)
