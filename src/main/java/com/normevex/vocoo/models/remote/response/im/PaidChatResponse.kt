/*
 * Describes paid-chat terms: whether payment is needed, free count, message price, intimacy
 * figures and unlock flags for private photos and voice calls.
 */
package com.normevex.vocoo.models.remote.response.im

/**
 * Omitted counters become 0 and omitted voice-call extras become null; the other four fields have
 * no default and must be passed, possibly as null.
 */
data class PaidChatResponse(
    val need_pay: Boolean?,
    val free_num: Int?,
    val msg_price: Int?,
    val intimacy_value: Int = 0,
    val chat_round_value: Int = 0,
    val gift_gold_per_point: Int = 0,
    val private_photo_unlocked: Boolean?,
    val voice_call_unlocked: Boolean?,
    val voice_call_price_per_minute: Int? = null,
    val voice_call_unlock_value: Int? = null,
    val voice_call_message_enabled: Boolean? = null,
)
