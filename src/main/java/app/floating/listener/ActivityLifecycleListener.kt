package app.floating.listener

import android.app.Activity
import android.os.Bundle

/**
 * Extended Activity lifecycle callbacks.
 */
interface ActivityLifecycleListener {
    /*
     * Called when the activity starts.
     */
    fun onActivityStarted(activity: Activity) {
    }

    /*
     * Called when the activity is created.
     */
    fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?,
    ) {
    }

    /*
     * Called when the activity is resumed.
     */
    fun onActivityResumed(activity: Activity) {
    }

    /*
     * Called when the activity is paused.
     */
    fun onActivityPaused(activity: Activity) {
    }

    /*
     * Called when the activity's instance state is being saved.
     */
    fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle?,
    ) {
    }

    /*
     * Called when the activity is stopped.
     */
    fun onActivityStopped(activity: Activity) {
    }

    /*
     * Called when the activity is destroyed.
     */
    fun onActivityDestroyed(activity: Activity) {
    }
}
