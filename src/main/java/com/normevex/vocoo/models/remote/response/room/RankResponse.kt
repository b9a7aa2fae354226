/*
 * Wraps a nullable list of RankData ranking entries.
 */
package com.normevex.vocoo.models.remote.response.room

data class RankResponse(val rank_list: List<RankData>?)
