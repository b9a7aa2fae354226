package com.normevex.vocoo

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.response.UserBasicInfo
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.StandInBackend
import java.time.Duration

/** Drives screens in tests: the signed-in example user, started activities, backend waits. */
object Screen {
    val app: Context get() = RuntimeEnvironment.getApplication()

    fun signIn() {
        // utilcode's provider initialises it at start on a device; Robolectric installs no providers
        com.blankj.utilcode.util.Utils.init(org.robolectric.RuntimeEnvironment.getApplication())
        UserSessionManager.getInstance().updateUserBasicInfo(UserBasicInfo().apply { uid = 100001; status = 1 })
    }

    /**
     * The device creates the manifest's androidx.startup provider (WorkManager, lifecycle) at launch;
     * Robolectric doesn't. WorkManager stays set up from an earlier test in this JVM.
     */
    fun startupProvider() {
        runCatching { Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, "com.normevex.vocoo.androidx-startup") }
    }

    /** Runs the main looper while real time passes, until [done] holds (the backend answers on its own threads). */
    fun waitFor(what: String, seconds: Int = 8, done: () -> Boolean) {
        if (!Device.waitFor(seconds, done)) fail("timed out waiting for $what")
    }

    fun settle(ms: Long = 600) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(30)
        }
    }

    /** A plain activity to start screens from (the app starts them from its own activities). */
    fun host(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** Starts the activity that [open] asked for, as the system would. */
    fun <T : Activity> started(from: Context = host(), open: (Context) -> Unit): T {
        open(from)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return next()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> next(): T {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            ?: error("no activity started")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(cls, intent).setup().get() as T
    }

    /** The class of the activity started last and not yet taken by [next]. */
    fun peekNext(): String? =
        shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()?.component?.className

    fun mark(): Int = StandInBackend.records().size

    fun requestsSince(mark: Int): List<StandInBackend.Record> =
        StandInBackend.records().let { it.subList(mark, it.size) }

    /** Waits for a request to [path] with [method] sent after [mark]. */
    fun sent(mark: Int, method: String, path: String): StandInBackend.Record {
        var hit: StandInBackend.Record? = null
        waitFor("$method $path") {
            hit = requestsSince(mark).lastOrNull { it.method == method && it.path == path }
            hit != null
        }
        return hit!!
    }

    fun texts(root: View): List<String> = when (root) {
        is TextView -> listOf(root.text.toString())
        is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    fun shows(activity: Activity, text: String): Boolean =
        texts(activity.window.decorView).any { it.contains(text) }

    fun waitShows(activity: Activity, text: String) = waitFor("\"$text\" on ${activity.javaClass.simpleName}") {
        activity.window.decorView.requestLayout()
        layout(activity)
        shows(activity, text)
    }

    /** Measures and lays out the window (lists add their rows on layout). */
    fun layout(activity: Activity) {
        val decor = activity.window.decorView
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 1080, 2340)
    }

    /** The first view under [root] with [id] (inside list rows too). */
    fun find(root: View, id: Int): View? {
        if (root.id == id) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), id)?.let { return it }
        return null
    }

    fun click(activity: Activity, id: Int) {
        // libraries' double-tap guards compare with the uptime clock, which starts near zero here
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        layout(activity)
        (find(activity.window.decorView, id) ?: error("no view ${activity.resources.getResourceEntryName(id)}")).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /** Clicks the view [id] in the dialog fragment [activity] shows. */
    fun clickInDialog(activity: androidx.fragment.app.FragmentActivity, id: Int) {
        fun dialogs(fm: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.DialogFragment> =
            fm.fragments.flatMap { listOfNotNull(it as? androidx.fragment.app.DialogFragment) + dialogs(it.childFragmentManager) }
        waitFor("a dialog") { dialogs(activity.supportFragmentManager).any { it.dialog?.isShowing == true } }
        val dialog = dialogs(activity.supportFragmentManager).last { it.dialog?.isShowing == true }
        (find(dialog.dialog!!.window!!.decorView, id) ?: error("no view in dialog")).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /** Whether a showing dialog fragment of [activity] shows [text]. */
    fun dialogShows(activity: androidx.fragment.app.FragmentActivity, text: String): Boolean =
        activity.supportFragmentManager.fragments.filterIsInstance<androidx.fragment.app.DialogFragment>()
            .mapNotNull { it.dialog?.window?.decorView }
            .any { decor -> decor.requestLayout(); decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.AT_MOST)); decor.layout(0, 0, 1080, decor.measuredHeight)
                texts(decor).any { it.contains(text) } }

    /** The text field with [id] (a screen can reuse an id for a label). */
    fun edit(activity: Activity, id: Int): android.widget.EditText {
        return all(activity.window.decorView).first { it.id == id && it is android.widget.EditText } as android.widget.EditText
    }

    fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    fun layoutView(v: View) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.AT_MOST))
        v.layout(0, 0, v.measuredWidth, v.measuredHeight)
    }

    /** Clicks the first shown view with [id] (list rows can hide theirs). */
    fun clickShown(activity: Activity, id: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        layout(activity)
        all(activity.window.decorView).first { it.id == id && it.isShown }.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
}
