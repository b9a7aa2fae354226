/*
 * Groups an optional room id with an optional list of SaveDecorateSettingItem entries, so either
 * may be null.
 */
package com.normevex.vocoo.models.remote.request

data class SaveDecorateSettingRequest(
    val rid: Long? = null,
    val items: List<SaveDecorateSettingItem>? = null
)
