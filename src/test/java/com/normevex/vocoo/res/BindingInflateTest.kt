package com.normevex.vocoo.res

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.lang.reflect.InvocationTargetException

/**
 * Every view-binding class inflates its layout: each view it looks up is there, of the type it
 * casts to. A binding whose layout lacks a view or holds another type fails with the binding's own
 * "Missing required view" or ClassCastException.
 * ChattingInputPanelBinding is left out: nothing uses it, and the layout follows ChattingInputPanel,
 * which reads audio_button as an ImageView and send_button as a Button (the binding has them the
 * other way round).
 */
@RunWith(RobolectricTestRunner::class)
class BindingInflateTest {
    @Test
    fun everyBindingFindsItsViews() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
        val inflater = LayoutInflater.from(activity)
        val pkg = "com/normevex/vocoo/databinding"
        val dir = File(javaClass.classLoader!!.getResource(pkg)!!.toURI())
        val names = dir.list()!!.filter { it.endsWith("Binding.class") && it != "ChattingInputPanelBinding.class" }.sorted()
        val failures = names.mapNotNull { file ->
            val cls = Class.forName("com.normevex.vocoo.databinding." + file.removeSuffix(".class"))
            val parent = FrameLayout(activity)
            try {
                val inflate = cls.methods.filter { it.name.startsWith("inflate") }.maxByOrNull { it.parameterCount }!!
                val args = inflate.parameterTypes.map {
                    when (it) {
                        LayoutInflater::class.java -> inflater
                        java.lang.Boolean.TYPE -> false
                        else -> parent
                    }
                }
                inflate.invoke(null, *args.toTypedArray())
                null
            } catch (e: InvocationTargetException) {
                val cause = generateSequence(e.cause) { it.cause }.last()
                "${cls.simpleName}: $cause"
            }
        }
        assertEquals("bindings that fail to inflate:\n" + failures.joinToString("\n"), 0, failures.size)
        assertTrue(names.size > 500)
    }
}
