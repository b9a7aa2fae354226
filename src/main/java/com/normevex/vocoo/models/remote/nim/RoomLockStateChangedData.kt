/*
 * Carries a room lock state change with its operator and text; all fields are nullable.
 */
package com.normevex.vocoo.models.remote.nim

data class RoomLockStateChangedData(
    val is_locked: Boolean? = null,
    val operator: RoomLockStateOperator? = null,
    val text: String? = null
)
