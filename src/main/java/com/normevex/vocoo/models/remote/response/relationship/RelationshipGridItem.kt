/*
 * Models each cell of a relationship grid as one of a closed set of cases, so a when over them
 * needs no else branch.
 */
package com.normevex.vocoo.models.remote.response.relationship

sealed class RelationshipGridItem {
    /**
     * Nickname is the only non-null field here.
     */
    data class Relation(
        val id: String?,
        val peerUid: String?,
        val relationType: String?,
        val nickname: String,
        val avatar: String?,
        val gender: Int?,
        val intimacyValue: String?,
        val boundDays: String?,
        val status: String?,
        val establishedAt: String?,
        val todayGrowth: String?,
        val endAvailable: Boolean?,
        val endAvailableAt: String?,
    ) : RelationshipGridItem()

    object Add : RelationshipGridItem()
    object Expand : RelationshipGridItem()
}
