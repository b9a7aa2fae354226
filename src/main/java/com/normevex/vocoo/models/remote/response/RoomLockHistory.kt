/*
 * One room lock history entry: operator_info, op and operate_time, all nullable and mutable.
 */
package com.normevex.vocoo.models.remote.response

data class RoomLockHistory(
    var operator_info: com.normevex.vocoo.models.remote.response.ResponseUserInfo? = null,
    var op: Int? = null,
    var operate_time: String? = null)
