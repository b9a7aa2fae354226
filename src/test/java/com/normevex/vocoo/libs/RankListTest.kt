package com.normevex.vocoo.libs

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.normevex.vocoo.Backend
import com.normevex.vocoo.Device.waitFor
import com.normevex.vocoo.R
import com.normevex.vocoo.ui.rank.RankActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.StandInBackend

/** The rank screen, opened as the room grid opens it: list, images, pull-to-refresh, tabs. */
@RunWith(RobolectricTestRunner::class)
class RankListTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { Backend.start() }

        fun <T : View> views(root: View, cls: Class<T>): List<T> {
            val out = ArrayList<T>()
            fun walk(v: View) {
                if (cls.isInstance(v)) out.add(cls.cast(v)!!)
                if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            walk(root)
            return out
        }
    }

    /** As on Android, utilcode's provider initialises it before any screen (Robolectric installs no providers). */
    @org.junit.Before
    fun utilcode() {
        Robolectric.buildContentProvider(com.blankj.utilcode.util.UtilsFileProvider::class.java).create(
            android.content.pm.ProviderInfo().apply {
                authority = "com.normevex.vocoo.utilcode.fileprovider"; grantUriPermissions = true
                metaData = android.os.Bundle().apply { putInt("android.support.FILE_PROVIDER_PATHS", R.xml.util_code_provider_paths) }
            })
    }

    private fun openRank(): Activity {
        // the room grid opens it from its activity
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        RankActivity.start(host, 1, null)
        val intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(RankActivity::class.java, intent).setup().get()
    }

    /** The list below the podium row, on the first board's first page. */
    private fun rankList(activity: Activity): RecyclerView? =
        views(activity.window.decorView, RecyclerView::class.java).firstOrNull { rv ->
            rv.isShown && views(rv, TextView::class.java).any { it.text == "Noah" }
        }

    @Test
    fun listShowsTheSubmittedItems() {
        val activity = openRank()
        assertTrue(waitFor { rankList(activity) != null })
        val names = views(rankList(activity)!!, TextView::class.java).map { it.text.toString() }
        assertTrue(names.toString(), names.containsAll(listOf("Lina", "Omar", "Mia", "Noah")))
    }

    @Test
    fun glideLoadsTheAvatarFromTheBackend() {
        val activity = openRank()
        assertTrue(waitFor { rankList(activity) != null })
        val row = views(rankList(activity)!!, TextView::class.java).first { it.text == "Noah" }.parent as View
        val avatar = generateSequence(row) { it.parent as? View }
            .mapNotNull { it.findViewById<ImageView>(R.id.avatar) }.first()
        // the placeholder is a shape; a bitmap is what Glide decoded from the served file
        assertTrue(waitFor { avatar.drawable is BitmapDrawable })
        assertTrue(StandInBackend.records().any { it.path == "/img/avatar.png" })
    }

    @Test
    fun pullToRefreshFinishes() {
        val activity = openRank()
        assertTrue(waitFor { rankList(activity) != null })
        val refresh = views(activity.window.decorView, SmartRefreshLayout::class.java).first { it.isShown }
        val before = StandInBackend.records().count { it.path.endsWith("ranklist/v1/rank/list") }
        refresh.autoRefresh()
        assertTrue(refresh.state != RefreshState.None)
        // the fragment's onRefresh asks for the board again and its answer finishes the refresh
        assertTrue(waitFor { refresh.state == RefreshState.None })
        assertEquals(before + 1, StandInBackend.records().count { it.path.endsWith("ranklist/v1/rank/list") })
    }
}
