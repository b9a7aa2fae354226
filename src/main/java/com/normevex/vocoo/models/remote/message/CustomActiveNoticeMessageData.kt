/*
 * Wraps an optional SystemNotify payload, which defaults to null when not supplied.
 */
package com.normevex.vocoo.models.remote.message

data class CustomActiveNoticeMessageData(
    val system_notify: SystemNotify? = null,
)
