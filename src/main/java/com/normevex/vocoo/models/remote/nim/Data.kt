/*
 * Groups nullable red packet, special gift, game and lottery payloads; only lottery has a null
 * default.
 */
package com.normevex.vocoo.models.remote.nim

data class Data(
    val send_red_packet: LuckBagData?,
    val special_gift: SpecialGift?,
    val game: GameData?,
    val lottery:LotteryData? = null
)
