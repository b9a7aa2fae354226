/*
 * One page of family members; a missing list decodes as empty.
 */
package com.normevex.vocoo.models.remote.response.family

data class ResponseFamilyMemberPage(
    val list: List<ResponseFamilyMember> = emptyList(),
    val page: ResponseFamilyMemberPageInfo? = null,
)
