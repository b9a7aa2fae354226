package com.normevex.vocoo.mine

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.normevex.vocoo.Backend
import com.normevex.vocoo.R
import com.normevex.vocoo.scheme.SchemeRouter
import com.normevex.vocoo.ui.bag.BagActivity
import com.normevex.vocoo.ui.medal.MedalCenterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Screens the Me tab's entrances open (their vocoo:// links), with their actions, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MeScreensTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { Backend.start() }
    }

    @Before
    fun signIn() = Screens.signIn()

    private fun RecyclerView.row(position: Int): View {
        Screens.waitUntil { (adapter?.itemCount ?: 0) > position && findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun FragmentActivity.dialogs(): List<DialogFragment> =
        (supportFragmentManager.fragments + supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments })
            .filterIsInstance<DialogFragment>()

    @Test
    fun medalCentreWearsALitMedal() {
        val medals = Screens.open<MedalCenterActivity> { SchemeRouter.route(it, "vocoo://medal_center") }
        val list = medals.findViewById<RecyclerView>(R.id.recyclerView)
        list.row(1).performClick()
        Screens.idle()
        list.row(1).findViewById<View>(R.id.tv_action).performClick()
        val body = Screens.request("/medal/v1/wear").body
        assertTrue(body, body.contains("\"medal_id\":12"))
    }

    @Test
    fun bagUsesADecoration() {
        val bag = Screens.open<BagActivity> { SchemeRouter.route(it, "vocoo://bag?type=2") }
        val list = bag.findViewById<RecyclerView>(R.id.recyclerView)
        list.row(0).findViewById<View>(R.id.use).performClick()
        assertTrue(Screens.request("/commodity/v1/use").body.contains("\"id\":\"501\""))
        Screens.waitUntil { list.row(0).findViewById<View>(R.id.use).visibility != View.VISIBLE }
        assertEquals(View.GONE, list.row(0).findViewById<View>(R.id.use).visibility)
    }
}
