package common.floaty

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Debug floating panel: each call adds a named button that runs its action, for as long as the
 * owner (an activity or a fragment) lives. The panel shows only in a debuggable build; every
 * name below is the same operation.
 */
object FloatyHelper {

    private const val PANEL_TAG = "floaty_debug_panel"

    fun addAction(owner: LifecycleOwner, name: String, action: () -> Unit) {
        val activity = when (owner) {
            is Activity -> owner
            is Fragment -> owner.activity
            else -> null
        } ?: return
        if (activity.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE == 0) return
        val decor = activity.window?.decorView as? ViewGroup ?: return
        val panel = panelOf(decor)
        val button = Button(activity).apply {
            text = name
            isAllCaps = false
            textSize = 10f
            setOnClickListener { action() }
        }
        panel.addView(button)
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                panel.removeView(button)
            }
        })
    }

    fun register(owner: LifecycleOwner, name: String, action: () -> Unit) = addAction(owner, name, action)

    fun addButton(owner: LifecycleOwner, name: String, action: () -> Unit) = addAction(owner, name, action)

    fun addDebugAction(owner: LifecycleOwner, name: String, action: () -> Unit) = addAction(owner, name, action)

    fun observeEvent(owner: LifecycleOwner, name: String, action: () -> Unit) = addAction(owner, name, action)

    fun registerAction(owner: LifecycleOwner, name: String, action: () -> Unit) = addAction(owner, name, action)

    /** The button column at the window's end edge, made on first use. */
    private fun panelOf(decor: ViewGroup): LinearLayout {
        (decor.findViewWithTag<ScrollView>(PANEL_TAG))?.let { return it.getChildAt(0) as LinearLayout }
        val column = LinearLayout(decor.context).apply { orientation = LinearLayout.VERTICAL }
        val scroll = ScrollView(decor.context).apply {
            tag = PANEL_TAG
            alpha = 0.8f
            addView(column)
        }
        decor.addView(
            scroll,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.END or Gravity.CENTER_VERTICAL
            )
        )
        return column
    }
}
