package com.normevex.vocoo.manager.task

import androidx.fragment.app.FragmentActivity

/** Order in which a page's dialog scheduler takes queued tasks. */
enum class Priority {
    HIGH,
    MEDIUM,
    LOW
}

/**
 * One queued page dialog. The scheduler dedupes on [id], shows the task when [canShow] allows,
 * and runs the next one after the task calls onDismiss.
 */
interface PageDialogTask {
    val id: String
    val priority: Priority

    fun show(activity: FragmentActivity, onDismiss: () -> Unit)

    fun canShow(activity: FragmentActivity): Boolean
}
