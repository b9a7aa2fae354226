/*
 * Pairs a uid and relationType with an application response that may be null.
 */
package com.normevex.vocoo.models.remote.response.relationship

data class RelationshipApplyResult(
    val uid: String,
    val relationType: String,
    val application: RelationshipApplicationResponse?
)
