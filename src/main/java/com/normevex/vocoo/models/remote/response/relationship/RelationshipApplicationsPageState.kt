/*
 * One page of application items, with its page number, a nullable total and hasMore.
 */
package com.normevex.vocoo.models.remote.response.relationship

data class RelationshipApplicationsPageState(
    val items: List<RelationshipApplicationUiItem>,
    val page: Int,
    val total: Long?,
    val hasMore: Boolean
)
