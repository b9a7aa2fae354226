/*
 * Pairs an applicationId and accept flag with a possibly null application response.
 */
package com.normevex.vocoo.models.remote.response.relationship

data class RelationshipDecisionResult(
    val applicationId: String,
    val accept: Boolean,
    val application: RelationshipApplicationResponse?
)
