// Stand-in for FloatingX's app-wide control (com.petterp.floatingx.imp.app.FxAppControlImpl): keeps
// one floating window (view.FxManagerView) and attaches it to the content FrameLayout of each resumed activity
// the helper allows; show() / hide() set whether it is visible.
package com.petterp.floatingx.imp.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.blankj.utilcode.util.ActivityUtils
import com.petterp.floatingx.assist.helper.FxAppHelper
import com.petterp.floatingx.view.FxManagerView

class FxAppControlImpl internal constructor(private val helper: FxAppHelper) {

    private val managerView = FxManagerView(helper.context, helper)
    private var showing = false

    private val lifecycle = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            if (showing && isAllowed(activity)) attachTo(activity)
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (managerView.parent === contentOf(activity)) detach()
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    internal fun install() {
        (helper.context as Application).registerActivityLifecycleCallbacks(lifecycle)
    }

    internal fun uninstall() {
        (helper.context as Application).unregisterActivityLifecycleCallbacks(lifecycle)
        detach()
        showing = false
    }

    fun show() {
        showing = true
        managerView.visibility = View.VISIBLE
        val top = ActivityUtils.getTopActivity()
        if (top != null && isAllowed(top)) attachTo(top)
    }

    fun hide() {
        showing = false
        managerView.visibility = View.GONE
    }

    /**
     * With enableAllInstall off, no activity qualifies here, while FloatingX then shows the window
     * on its white-listed activities.
     */
    private fun isAllowed(activity: Activity) =
        helper.enableAllInstall && activity.javaClass.name !in helper.blackList

    private fun contentOf(activity: Activity): FrameLayout? =
        activity.findViewById(android.R.id.content)

    private fun attachTo(activity: Activity) {
        val content = contentOf(activity) ?: return
        if (managerView.parent === content) return
        detach()
        content.addView(managerView, managerView.layoutParamsFor())
    }

    private fun detach() {
        (managerView.parent as? ViewGroup)?.removeView(managerView)
    }
}
