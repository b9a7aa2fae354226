/*
 * Holds one invitable-list query, with its nullable relation type and keyword, together with the
 * load status of its page.
 */
package com.normevex.vocoo.viewmodel.relationship

import com.normevex.vocoo.models.remote.response.relationship.RelationshipInvitablePageState

import common.http.models.NetStatus

data class RelationshipInvitableQueryState(
    val relationType: String?,
    val keyword: String,
    val status: NetStatus<RelationshipInvitablePageState>,
)
