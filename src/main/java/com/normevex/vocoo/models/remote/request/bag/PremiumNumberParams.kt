/*
 * Wraps a single nullable premium value, which UseBagItemRequest carries as a nested object.
 */
package com.normevex.vocoo.models.remote.request.bag

data class PremiumNumberParams(
    /**
     * 靓号ID
     */
    val premium: String? = null,
)
