/*
 * Carries a quantity and an idempotencyKey; both are nullable and default to null.
 */
package com.normevex.vocoo.models.remote.request.relationship

data class RelationshipSlotPurchaseRequest(
    val quantity: Int? = null,
    val idempotencyKey: String? = null,
)
