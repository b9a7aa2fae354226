/*
 * Carries info card and mic asset URLs plus rid and uid; every field is nullable and defaults to
 * null.
 */
package com.normevex.vocoo.models.remote.nim

data class SaveRoomDecorateSignal(
    val info_card_asset_url: String? = null,
    val mic_asset_url: String? = null,
    val mic_locked_asset_url: String? = null,
    val rid: Long? = null,
    val uid: Long? = null
)
