/*
 * Paging totals for a family member list, both zero when absent.
 */
package com.normevex.vocoo.models.remote.response.family

import com.google.gson.annotations.SerializedName

data class ResponseFamilyMemberPageInfo(
    @SerializedName("total_count")
    val totalCount: Int = 0,
    @SerializedName("total_page")
    val totalPage: Int = 0,
)
