/*
 * Holds a uid, an integer relation_type and a BaseResponsePageCommon cursor, all required and
 * non-null.
 */
package com.normevex.vocoo.models.remote.request

import common.http.models.BaseResponsePageCommon

data class RelationUserListRequest(
    val uid: Long,
    val relation_type: Int,
    val cursor: BaseResponsePageCommon,
)
