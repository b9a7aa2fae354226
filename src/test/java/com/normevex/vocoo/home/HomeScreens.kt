package com.normevex.vocoo.home

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.normevex.vocoo.Backend
import com.normevex.vocoo.Device
import com.normevex.vocoo.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.StandInBackend
import java.io.File
import java.nio.file.Files
import java.time.Duration

/** Home as the signed-in example user sees it, and what the home tests look for on screen and in the backend's record. */
object HomeScreens {
    private val exampleDir get() = Backend.example

    /** Runs the main looper while network answers come in on other threads. */
    fun settle(rounds: Int = 30) = repeat(rounds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        Thread.sleep(20)
    }

    /** Home opened after login: a device's start and what phone-code login stores (the session and the user). */
    fun startMain(): MainActivity {
        Device.launch()
        Device.loggedIn()
        Device.idle(1) // the splash screen's time on a device, in which the app's SDK stage sets up IM
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("from", "login")
        return Device.opened(Robolectric.buildActivity(MainActivity::class.java, intent).setup()).also { settle() }
    }

    /** The next activity the app started, built as the system would from its intent. */
    fun <T : Activity> openStarted(): T {
        var intent: Intent? = null
        for (i in 0 until 100) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: run { settle(1); null }
            if (intent != null) break
        }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent!!.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, intent).setup().get().also { settle() }
    }

    fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    fun findText(v: View, text: String): TextView? = when {
        !v.isShown -> null
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findText(v.getChildAt(it), text) }
        else -> null
    }

    /** Taps the shown text, through the nearest view that takes clicks. */
    fun tapText(root: View, text: String) {
        var v: View? = findText(root, text) ?: throw AssertionError("\"$text\" not shown in ${texts(root)}")
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
        settle()
    }

    fun requests(path: String) = StandInBackend.records().filter { it.path == path }

    fun request(path: String) = requests(path).lastOrNull()
        ?: throw AssertionError("no request to $path in ${StandInBackend.records().map { it.path }}")

    /** Serves the example data with one case's files laid over it while [block] runs. */
    fun <T> withCase(case: String, block: () -> T): T {
        val dir = Files.createTempDirectory("backend-$case").toFile()
        exampleDir.copyRecursively(dir)
        File("../src/test/resources/backend-cases/$case").copyRecursively(dir, overwrite = true)
        Backend.serve(dir)
        try {
            return block()
        } finally {
            Backend.restore()
            dir.deleteRecursively()
        }
    }
}
