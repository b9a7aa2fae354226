/*
 * Carries one nullable enabled flag, null unless the caller sets it.
 */
package com.normevex.vocoo.models.remote.request

data class InvisibleInspectionModeRequest(
    val enabled: Boolean? = null
)
