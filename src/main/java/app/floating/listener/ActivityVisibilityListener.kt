package app.floating.listener

import android.app.Activity

/**
 * Listener for activity-level visibility control.
 */
interface ActivityVisibilityListener {
    /**
     * Show floating on activity (default with animation).
     */
    fun showOnActivity(activity: Activity) {
        // Always animates; implementers only need to override the two-argument form.
        showOnActivity(activity, animate = true)
    }

    /**
     * Show floating on activity with optional animation.
     */
    fun showOnActivity(activity: Activity, animate: Boolean)

    /**
     * Toggle visibility on activity (default with animation).
     */
    fun toggleOnActivity(activity: Activity, visible: Boolean) {
        // Passes visible through unchanged and always animates.
        toggleOnActivity(activity, visible, animate = true)
    }

    /**
     * Toggle visibility on activity with optional animation.
     */
    fun toggleOnActivity(activity: Activity, visible: Boolean, animate: Boolean)

    /**
     * Update visibility without a completion callback.
     */
    fun updateVisibility(activity: Activity, visible: Boolean, animate: Boolean) {
        // Passes a null callback, so implementations of the four-argument form must handle a
        // missing callback.
        updateVisibility(activity, visible, animate, null)
    }

    /**
     * Update visibility with callback for completion.
     */
    fun updateVisibility(
        activity: Activity,
        visible: Boolean,
        animate: Boolean,
        callback: ((Boolean) -> Unit)?,
    )

    /**
     * Dismiss the floating view.
     */
    fun dismiss()

    /**
     * Attach to a specific activity.
     */
    fun attachToActivity(activity: Activity)

    /**
     * Control the enabled state.
     */
    fun setEnabled(enabled: Boolean)
}
