/*
 * Groups invitable-user rows with paging data, the relation type and the keyword.
 */
package com.normevex.vocoo.models.remote.response.relationship

data class RelationshipInvitablePageState(
    val items: List<RelationshipInvitableUiItem>,
    val page: Int,
    val total: Long?,
    val hasMore: Boolean,
    val relationType: String?,
    val keyword: String,
)
