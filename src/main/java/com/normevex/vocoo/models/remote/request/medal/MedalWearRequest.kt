/*
 * Request body holding an optional list of MedalWearSlot entries, null by default.
 */
package com.normevex.vocoo.models.remote.request.medal

data class MedalWearRequest(
    val slots: List<MedalWearSlot>? = null
)
