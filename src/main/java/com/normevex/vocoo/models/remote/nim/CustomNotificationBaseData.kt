/*
 * Custom notification envelope pairing an integer command code with its payload kept as a generic
 * Gson JSON tree.
 */
package com.normevex.vocoo.models.remote.nim

import com.google.gson.JsonElement

data class CustomNotificationBaseData(
    val cmd: Int,
    val data: JsonElement
)
