/*
 * Outcome of a wear submission: success flag plus the slots sent.
 */
package com.normevex.vocoo.viewmodel.medal

import com.normevex.vocoo.models.remote.request.medal.MedalWearSlot

data class WearResult(
    val success: Boolean? = null,
    val slots: List<MedalWearSlot>? = null
)
