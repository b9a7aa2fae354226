/*
 * Wraps one nullable StructuredSystemNotify; its null default lets the class be built without
 * arguments.
 */
package com.normevex.vocoo.models.remote.message

data class CustomStructuredSystemNotifyMessageData(
    val structured_system_notify: StructuredSystemNotify? = null
)
