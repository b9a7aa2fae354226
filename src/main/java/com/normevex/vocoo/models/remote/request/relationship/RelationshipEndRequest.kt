/*
 * Request body carrying only an optional idempotencyKey, which is null by default.
 */
package com.normevex.vocoo.models.remote.request.relationship

data class RelationshipEndRequest(
    val idempotencyKey: String? = null,
    ) {
}
