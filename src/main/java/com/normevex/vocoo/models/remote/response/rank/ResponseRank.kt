/*
 * Combines a nullable RankUser list with one nullable RankMe entry.
 */
package com.normevex.vocoo.models.remote.response.rank

data class ResponseRank(
    val list: List<RankUser>? = null,
    val me: RankMe? = null
)
