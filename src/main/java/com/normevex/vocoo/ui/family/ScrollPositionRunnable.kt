/*
 * Reads the scroll view's scrollY when run, not when built, and passes it to updateTitleAlpha.
 */
package com.normevex.vocoo.ui.family

private class ScrollPositionRunnable(private val activity: FamilyHomePageActivity) : Runnable {
    override fun run() = activity.updateTitleAlpha(activity.binding.scrollView.scrollY)
}
