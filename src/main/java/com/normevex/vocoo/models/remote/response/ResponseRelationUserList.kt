/*
 * Pairs a nullable ResponseUserInfo list with its nullable BaseResponsePageCommon cursor.
 */
package com.normevex.vocoo.models.remote.response

import common.http.models.BaseResponsePageCommon

data class ResponseRelationUserList(
    val list :List<ResponseUserInfo>?,
    val cursor : BaseResponsePageCommon?,
)
