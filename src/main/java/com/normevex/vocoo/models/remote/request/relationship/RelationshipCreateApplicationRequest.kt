/*
 * Relationship application request whose four fields are all nullable and default to null, so an
 * empty instance compiles.
 */
package com.normevex.vocoo.models.remote.request.relationship

data class RelationshipCreateApplicationRequest(
    val targetUid: String? = null,
    val relationType: String? = null,
    /** 资格 id */
    val qualificationId: String? = null,
    val idempotencyKey: String? = null,
    ) {
}
