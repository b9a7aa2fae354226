/*
 * Holds one special-gift message: gift play info, sender, receiver, count and broadcast style, all
 * nullable.
 */
package com.normevex.vocoo.models.remote.nim

import com.normevex.vocoo.models.remote.gift.GiftPlayInfo
import com.normevex.vocoo.models.remote.response.ResponseUserInfo

/**
 * Only relationship_style_candidates defaults to null; every other field must be passed
 * explicitly.
 */
data class SpecialGift(
    val rid: Long?,
    val gift_info: GiftPlayInfo?,
    val receiver: ResponseUserInfo?,
    val sender: ResponseUserInfo?,
    val num: Int?,
    val broadcast_style: Int?,
    val relationship_style_candidates: List<RelationshipStyleCandidate>? = null,
)
