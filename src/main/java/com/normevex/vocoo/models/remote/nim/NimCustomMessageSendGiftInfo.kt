/*
 * Data class for a gift-send message, carrying the gift count, gift, sender, receivers, reward and
 * combo details, and display flags.
 */
package com.normevex.vocoo.models.remote.nim

import com.normevex.vocoo.models.remote.response.ResponseGift
import com.normevex.vocoo.models.remote.response.ResponseRoomUser

/**
 * Only num has a non-null type, and it and the five Boolean flags have no defaults, so Kotlin
 * callers must pass all six explicitly.
 */
data class NimCustomMessageSendGiftInfo(
    val num: Int,
    val is_all_mic: Boolean?,
    val is_all_user: Boolean?,
    val gift_info: ResponseGift? = null,
    val receiver_list: List<GiftReceiverUser>? = null,
    val sender: ResponseRoomUser? = null,
    val reward_info: RewardInfo? = null,
    val combo_info: SendGiftComboInfo? = null,
    val show_gift_effects: Boolean?,
    val show_gift_track: Boolean?,
    val show_on_screen: Boolean?,
    val relationship_style_candidates: List<RelationshipStyleCandidate>? = null,
)
