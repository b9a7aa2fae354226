/*
 * Combines an overview, relation grid items and a page state into one value, and none of them may
 * be null.
 */
package com.normevex.vocoo.models.remote.response.relationship

data class RelationshipOwnerState(
    val overview: RelationshipOverviewResponse,
    val relationships: List<RelationshipGridItem.Relation>,
    val pageState: RelationshipPageState
)
