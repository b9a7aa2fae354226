/*
 * Adapts the activity's measureDescription call to the Runnable interface for code that expects
 * one.
 */
package com.normevex.vocoo.ui.family

private class ActivityRunnable(private val activity: FamilyHomePageActivity) : Runnable {
    override fun run() = activity.measureDescription()
}
