/*
 * Drives the home screen's Activity tab under Robolectric against a backend that is started once
 * for the class, then checks both the screen and the requests the app sent. Each test opens home
 * with startMain and taps views. It runs settle so that answers arriving on other threads reach
 * the main looper, then reads the backend's record through request and requests. The two tests
 * share only the backend, and each builds its own home screen.
 */
package com.normevex.vocoo.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.normevex.vocoo.Backend
import com.normevex.vocoo.R
import com.normevex.vocoo.home.HomeScreens.findText
import com.normevex.vocoo.home.HomeScreens.openStarted
import com.normevex.vocoo.home.HomeScreens.request
import com.normevex.vocoo.home.HomeScreens.requests
import com.normevex.vocoo.home.HomeScreens.settle
import com.normevex.vocoo.home.HomeScreens.startMain
import com.normevex.vocoo.home.HomeScreens.tapText
import com.normevex.vocoo.home.HomeScreens.texts
import com.normevex.vocoo.ui.activitycenter.ActivityCenterReservationActivity
import com.normevex.vocoo.ui.activitycenter.ActivityCenterVocooFragment
import com.normevex.vocoo.ui.activitycenter.ActivityFragment
import com.normevex.vocoo.ui.activitycenter.ActivityCenterRoomDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Activity tab: Vocoo events, room events and reserving one, and a reserved event's detail. */
@RunWith(RobolectricTestRunner::class)
class ActivityTabTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { Backend.start() }
    }

    @Test
    fun vocooAndRoomEventsShowAndAnEventIsReserved() {
        val main = startMain()
        main.findViewById<View>(R.id.ll_tab_activity).performClick()
        // The tab switch loads its pages and asks the server for them, so settle must run before
        // any fragment or list is read.
        settle()
        val content = main.findViewById<View>(R.id.fragment_container)
        // the Vocoo page comes first: one row per event the server lists
        val tab = main.supportFragmentManager.fragments.filterIsInstance<ActivityFragment>().single()
        // The Vocoo page is a child of the tab fragment, so it is looked up through the tab's
        // childFragmentManager, and single() fails if none or more than one is attached.
        val vocoo = tab.childFragmentManager.fragments.filterIsInstance<ActivityCenterVocooFragment>().single()
        val vocooList = vocoo.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The backend's event list must hold exactly two entries for this count to pass.
        assertEquals(2, vocooList.adapter!!.itemCount)
        // Only a banner request with display_scene=1 is required, and other banner requests in the
        // record are ignored.
        assertTrue(requests("/banner/v1/list").any { it.query == "display_scene=1" })

        tapText(content, main.getString(R.string.roomTab))
        assertTrue(texts(content).contains("Friday karaoke night"))
        // findText gives null when the label is missing or hidden, so the error prints the texts
        // that are on screen.
        val reserve = findText(content, main.getString(R.string.activity_room_reserve)) ?: throw AssertionError("no reserve button in ${texts(content)}")
        reserve.performClick()
        settle()
        val sent = request("/promotion/v1/activity-center/room/reserve")
        // The JSON body is matched as plain text, so the expected pairs must appear with no space
        // after the colon, and the body is printed if the match fails.
        assertTrue(sent.body, sent.body.contains("\"activity_id\":400001") && sent.body.contains("\"action\":1"))
        assertTrue(texts(content).toString(), texts(content).contains(main.getString(R.string.reserve_success)))
    }

    @Test
    fun aReservedEventOpensItsDetail() {
        val main = startMain()
        main.findViewById<View>(R.id.ll_tab_activity).performClick()
        settle()
        // openStarted polls up to 100 single settle rounds for the next started intent, then
        // builds that activity from it.
        main.findViewById<View>(R.id.calendar).performClick()
        val reservations = openStarted<ActivityCenterReservationActivity>()
        tapText(reservations.window.decorView, "Poetry hour")
        val detail = openStarted<ActivityCenterRoomDetailActivity>()
        // The last detail request must carry the tapped event's id in its query.
        assertEquals("activity_id=400002", request("/promotion/v1/activity-center/room/detail").query)
        assertEquals("Poetry hour", detail.findViewById<TextView>(R.id.activityTitle).text.toString())
        assertTrue(texts(detail.window.decorView).contains("Music corner"))
    }
}
