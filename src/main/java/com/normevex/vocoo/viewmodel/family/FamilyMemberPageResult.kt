package com.normevex.vocoo.viewmodel.family

import com.normevex.vocoo.models.remote.response.family.ResponseFamilyMemberPage

/**
 * 成员分页结果，附带请求页码和筛选关键字。
 */
data class FamilyMemberPageResult(
    val page: Int,
    val keyword: String,
    val response: ResponseFamilyMemberPage,
)
