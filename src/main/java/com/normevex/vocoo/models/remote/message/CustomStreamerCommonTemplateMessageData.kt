/*
 * Wraps one nullable PendingTemplate from the response package; with no default, it must be
 * passed.
 */
package com.normevex.vocoo.models.remote.message

import com.normevex.vocoo.models.remote.response.PendingTemplate

data class CustomStreamerCommonTemplateMessageData(
    val streamer_unified_notify: PendingTemplate?
)
