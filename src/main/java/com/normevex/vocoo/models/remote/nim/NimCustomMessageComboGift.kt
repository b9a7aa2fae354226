/*
 * Wraps one required NimCustomMessageGiftComboData in the non-null combo_gift field.
 */
package com.normevex.vocoo.models.remote.nim

data class NimCustomMessageComboGift(
    val combo_gift: NimCustomMessageGiftComboData,
)
