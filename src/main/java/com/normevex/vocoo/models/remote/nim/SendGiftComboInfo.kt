/*
 * Holds a combo's id, number and status; combo_total defaults to 1 when omitted.
 */
package com.normevex.vocoo.models.remote.nim

data class SendGiftComboInfo(
    val combo_id: Long,
    val combo_num: Int,
    val combo_status: Int,
    val combo_total: Int = 1
)
