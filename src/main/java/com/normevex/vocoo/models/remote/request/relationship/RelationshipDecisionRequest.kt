/*
 * Decision request with an accept flag and an idempotencyKey, both nullable and null by default.
 */
package com.normevex.vocoo.models.remote.request.relationship

data class RelationshipDecisionRequest(
    /** true=通过，false=拒绝 */
    val accept: Boolean? = null,
    val idempotencyKey: String? = null,
)
