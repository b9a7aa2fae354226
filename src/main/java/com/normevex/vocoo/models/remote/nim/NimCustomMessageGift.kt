/*
 * Wraps a required, non-null NimCustomMessageGiftData under send_gift, with no default value.
 */
package com.normevex.vocoo.models.remote.nim

data class NimCustomMessageGift(
    val send_gift: NimCustomMessageGiftData
)
