/*
 * Combines a possibly null relationship with nickname, avatar, gender and a non-null ended flag.
 */
package com.normevex.vocoo.models.remote.response.relationship

data class RelationshipDetailData(
    val relationship: RelationshipResponse?,
    val nickname: String?,
    val avatar: String?,
    val gender: Int?,
    val ended: Boolean
)
