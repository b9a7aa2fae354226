/*
 * Wraps the one application sent back after a change, which may be null.
 */
package com.normevex.vocoo.models.remote.response.relationship

data class RelationshipApplicationMutationResponse(
    val application: RelationshipApplicationResponse? = null,
)
