/*
 * Wraps a single relationship response, which defaults to null when not provided.
 */
package com.normevex.vocoo.models.remote.response.relationship

data class RelationshipEndResponse(
    val relationship: RelationshipResponse? = null
)
