/*
 * Groups a relationship page's grid items with its pending, slot and relationship counts.
 */
package com.normevex.vocoo.models.remote.response.relationship

/**
 * Extra-slot fields are nullable, so an absent value stays distinct from zero.
 */
data class RelationshipPageState(
    val items: List<RelationshipGridItem>,
    val pendingCount: Int,
    val occupiedSlots: Int,
    val totalSlots: Int,
    val maxExtraSlots: Int?,
    val availableExtraSlots: Int?,
    val hasCp: Boolean,
    val activeRelationshipCount: Int,
    val isOwn: Boolean,
)
