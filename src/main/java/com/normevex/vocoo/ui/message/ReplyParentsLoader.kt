/*
 * Suspend step that adds reply-parent data to a batch of messages, appends them to the chat
 * adapter, and can then signal a record cancel.
 */
package com.normevex.vocoo.ui.message

import com.netease.nimlib.sdk.v2.message.V2NIMMessage

internal class ReplyParentsLoader(
    private val activity: ChattingActivity,
    private val messages: List<V2NIMMessage>,
    private val notifyRecordCanceled: Boolean
) {
    suspend operator fun invoke() {
        // Suspends until the enriched list is ready; 300L is passed as given.
        val enriched = activity.messageViewModel.enrichReplyParents(messages, 300L)
        activity.bChattingAdapter.addMessages(enriched)
        // Runs after the add, and only when the flag was set at construction.
        if (notifyRecordCanceled) {
            ChattingActivity.onRecordCanceled(activity)
        }
    }
}
