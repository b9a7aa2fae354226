/*
 * Wraps optional ClearData in clear_screen, which is null when not given.
 */
package com.normevex.vocoo.models.remote.nim

data class NimCustomMessageClearPublicMessage(
    val clear_screen: ClearData? = null,
)
