/*
 * Pairs a uid with its new intimacy value; each may be null and defaults to null.
 */
package com.normevex.vocoo.models.remote.nim

data class CustomNotificationIntimacyValueChanged(
    val uid: Long? = null,
    val intimacy_value: Int? = null
)
