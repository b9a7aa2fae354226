/*
 * Request carrying combo_id and combo_num together, both required and without default values.
 */
package com.normevex.vocoo.models.remote.request

data class ComboContinueRequest(
    val combo_id: Long,
    val combo_num: Int
)
