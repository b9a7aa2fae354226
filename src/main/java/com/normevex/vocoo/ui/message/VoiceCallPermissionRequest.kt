/*
 * Calls the activity's voice call permission check, passing true and the given index.
 */
package com.normevex.vocoo.ui.message

internal suspend fun requestVoiceCallPermission(activity: ChattingActivity, index: Int) {
    activity.checkVoiceCallPermission(true, index)
}
