/*
 * Holds medal-centre items, tabs and slot metadata; each list is null when absent.
 */
package com.normevex.vocoo.models.remote.response.medal

data class ResponseMedalCenterData(
    val items: List<ResponseMedalCenterItem>? = null,
    val tabs: List<ResponseMedalCenterTab>? = null,
    val slot_metas: List<ResponseMedalSlotMeta>? = null,
)
