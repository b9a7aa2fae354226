/*
 * Holds an open flag, a Long time and an Int count as UI state.
 */
package com.normevex.vocoo.viewmodel.luckBag

data class LuckBagUiState(
    val isOpen: Boolean ,
    val time: Long,
    val count: Int
)
