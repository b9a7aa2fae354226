/*
 * Holds a list of lucky bags together with the server timestamp as a string.
 */
package com.normevex.vocoo.models.remote.response.luckBag

data class LuckBagList(
    val redpacket_list: List<LuckBagInfoResponse>?,
    val server_ts: String? = null
)
