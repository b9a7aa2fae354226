/*
 * Button model: optional name, Int action code, and enabled defaulting to true.
 */
package com.normevex.vocoo.models.remote.response.family

data class ResponseFamilyPendingButton(
    val name: String? = null,
    val action: Int = 0,
    val enabled: Boolean = true,
)
