package com.normevex.vocoo.models.remote.nim

/**
 * 隐身巡检强制结束通知数据
 */
data class InvisibleInspectionForceEndData(
    val uid: String? = null,           // 用户ID
    val rid: String? = null,           // 房间ID
    val end_reason: Int? = null,       // 结束原因
    val timestamp: String? = null      // 时间戳
)
