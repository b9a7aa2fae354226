/*
 * Pairs a nullable list of PendingItem with its nullable paging cursor.
 */
package com.normevex.vocoo.models.remote.response

import common.http.models.BaseResponsePageCommon

data class ResponsePendingList(
    val list :List<PendingItem>?,
    val cursor : BaseResponsePageCommon?,
)
