package com.normevex.vocoo.libs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.github.chrisbanes.photoview.PhotoView
import com.normevex.vocoo.Backend
import com.normevex.vocoo.Device
import com.normevex.vocoo.home.HomeScreens
import com.normevex.vocoo.ui.MainActivity
import com.normevex.vocoo.ui.home.HomeFragment
import com.normevex.vocoo.R
import com.normevex.vocoo.libs.RankListTest.Companion.views
import com.normevex.vocoo.Device.waitFor
import com.normevex.vocoo.ui.chatroom.ChatRoomMusicListActivity
import com.normevex.vocoo.ui.chatroom.ScannerMusicActivity
import com.normevex.vocoo.ui.general.ImagePreviewActivity
import com.normevex.vocoo.ui.rank.RankActivity
import com.normevex.vocoo.widget.PagerTitleViewWidget
import net.lucode.hackware.magicindicator.MagicIndicator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The UI libraries' stand-ins at work on the app's screens. */
@RunWith(RobolectricTestRunner::class)
class UiStandInsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { Backend.start() }

        const val PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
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

    private val host by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    private fun <T : Activity> launch(start: () -> Unit, cls: Class<T>): T {
        start()
        val intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    @Test
    fun rankTabsShowTheirTitlesAndFollowThePager() {
        val activity = launch({ RankActivity.start(host, 1, false) }, RankActivity::class.java)
        waitFor(2) { false }
        val indicator = activity.findViewById<MagicIndicator>(R.id.magic_indicator)
        val tabs = views(indicator, PagerTitleViewWidget::class.java)
        assertEquals(listOf(R.string.rankTalentTitle, R.string.rankHostStreamingTitle, R.string.rankStarTitle)
            .map(activity::getString), tabs.map { it.text.toString() })
        activity.findViewById<ViewPager2>(R.id.view_pager).currentItem = 1
        waitFor(1) { false }
        assertEquals(tabs[1].selectedColor, tabs[1].currentTextColor)
        assertEquals(tabs[0].normalColor, tabs[0].currentTextColor)

    }

    @Test
    fun musicScannerAsksForAudioPermission_deniedToasts_grantedOpensTheScanner() {
        val activity = Robolectric.buildActivity(ChatRoomMusicListActivity::class.java).setup().get()
        val audio = Manifest.permission.READ_MEDIA_AUDIO
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(audio, true)
        fun answer(granted: Boolean) {
            activity.findViewById<View>(R.id.btnScanner).performClick()
            waitFor(2) { shadowOf(activity).peekNextStartedActivityForResult() != null }
            // Android asks through its permission screen and answers through the activity's result
            val request = shadowOf(activity).nextStartedActivityForResult.intent
            assertEquals(listOf(audio), request.getStringArrayExtra(PERMISSION_NAMES)!!.toList())
            if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(audio)
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent()
                .putExtra(PERMISSION_NAMES, arrayOf(audio))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                    intArrayOf(if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED)))
            waitFor(1) { false }
        }
        answer(false)
        // Toaster shows the text in the app's toast style view
        val toast = views(ShadowToast.getLatestToast().view!!, android.widget.TextView::class.java).map { it.text.toString() }
        assertEquals(listOf(activity.getString(R.string.permissionCommonToast)), toast)
        waitFor(2) { false } // past the button's debounce
        answer(true)
        assertEquals(ScannerMusicActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    @Test
    fun imagePreviewShowsTheImageInAPhotoView() {
        val activity = launch({ ImagePreviewActivity.start(host, arrayListOf("${Backend.url}img/cover.png"), 0) },
            ImagePreviewActivity::class.java)
        assertTrue(waitFor {
            views(activity.window.decorView, PhotoView::class.java).any { view ->
                // Glide cross-fades from the placeholder: the last layer is the decoded image
                val shown = (view.drawable as? android.graphics.drawable.TransitionDrawable)?.let { it.getDrawable(it.numberOfLayers - 1) }
                shown is BitmapDrawable
            }
        })
    }

    /** XPopup: the party tab's filter menu drops down from its button, and the entry picked becomes the filter shown. */
    @Test
    fun filterMenuDropsDownAndThePickedEntryShows() {
        Device.launch(); Device.loggedIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Device.idle(2)
        fun all(f: List<androidx.fragment.app.Fragment>): List<androidx.fragment.app.Fragment> = f + f.flatMap { all(it.childFragmentManager.fragments) }
        val home = all(main.supportFragmentManager.fragments).filterIsInstance<HomeFragment>().first().requireView()
        home.findViewById<View>(R.id.menu).performClick()
        Device.idle()
        HomeScreens.tapText(main.window.decorView, "Most popular")
        assertEquals("Most popular", home.findViewById<android.widget.TextView>(R.id.menuText).text.toString())
        assertTrue(HomeScreens.findText(main.window.decorView, main.getString(R.string.home_filter_sort_2)) == null) // the menu closed
    }
}
