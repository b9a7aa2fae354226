package com.normevex.vocoo.models.remote.request

/**
 * Request for wallet operations
 */
data class WalletRequest(
    val account_type_list: List<Int> = emptyList()
)
