/*
 * Describes one setting as an Int type plus a String key, both nullable and null by default.
 */
package com.normevex.vocoo.models.remote.request

data class SaveDecorateSettingItem(
    val decorate_type: Int? = null,
    val decorate_key: String? = null
)
