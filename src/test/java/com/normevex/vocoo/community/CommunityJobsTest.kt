package com.normevex.vocoo.community

import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.entity.LocalMedia
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.Backend
import com.normevex.vocoo.R
import com.normevex.vocoo.Screen
import com.luck.picture.lib.config.PictureConfig
import com.normevex.vocoo.ui.community.CommunityHomeFragment
import com.normevex.vocoo.home.HomeScreens
import com.normevex.vocoo.ui.community.CommunityDetailLikersFragment
import com.normevex.vocoo.ui.community.adapter.CommunityLikerAdapter
import org.robolectric.Shadows.shadowOf
import com.normevex.vocoo.ui.MainActivity
import com.normevex.vocoo.ui.community.CommunityDetailActivity
import com.normevex.vocoo.ui.community.CommunityPushActivity
import com.normevex.vocoo.ui.community.PostInteractionsActivity
import com.normevex.vocoo.ui.user.login.UserLoginHelpActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CommunityJobsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { Backend.start() }
    }

    @Before
    fun user() = Screen.signIn()

    /** The home screen on its Community tab, with the feed listed. */
    private fun communityTab(m: Int): MainActivity {
        com.normevex.vocoo.Device.launch() // a device's start: frames paused, as the home tab's pager is laid out only by hand
        val main = Screen.started<MainActivity> { MainActivity.start(it, "test") }
        Screen.click(main, AppResources.ViewIds.ll_tab_community)
        Screen.sent(m, "GET", "/community/v1/GetPhotoWorksList")
        Screen.waitShows(main, "Sunset walk")
        return main
    }

    /** I6, I1: the home screen shows the unread count on the Community tab; the tab lists the posts; like sends the like. */
    @Test
    fun communityTabShowsTheBadgeListsPostsAndLikesOne() {
        val m = Screen.mark()
        val main = communityTab(m)
        Screen.sent(m, "GET", "/community/v1/GetCommunityNotificationUnread")
        Screen.waitFor("community badge") {
            main.findViewById<android.widget.TextView>(AppResources.ViewIds.tv_count_community).text == "3" &&
                main.findViewById<android.view.View>(AppResources.ViewIds.ll_count_community).visibility == android.view.View.VISIBLE
        }
        Screen.clickShown(main, R.id.like)
        assertTrue(Screen.sent(m, "POST", "/community/v1/LikePhotoWorks").body.contains("300001"))
    }

    /** A post image whose file name holds a '+' is fetched at that name, resized; a plain name's address is as before. */
    @Test
    fun aFeedImageIsFetchedAtItsOwnName() = HomeScreens.withCase("image-names") {
        val m = Screen.mark()
        communityTab(m)
        assertEquals("x-oss-process=image/resize,m_fill,w_400,h_400", Screen.sent(m, "GET", "/img/new-song.png").query)
        assertEquals("x-oss-process=image/resize,m_fill,w_400,h_400", Screen.sent(m, "GET", "/img/sunset+walk.png").query)
    }

    /** I2, I3: a post opened from the feed lists the comments and sends a new one; a comment's reply opens its thread, where a reply is sent. */
    @Test
    fun postDetailSendsACommentAndItsThreadAReply() {
        val m = Screen.mark()
        val main = communityTab(m)
        val list = Screen.all(main.window.decorView).first { it.id == R.id.recyclerView && it.isShown } as RecyclerView
        list.getChildAt(0).performClick()
        val detail = Screen.next<FragmentActivity>()
        assertEquals(CommunityDetailActivity::class.java, detail.javaClass)
        Screen.waitShows(detail, "Beautiful colours")
        Screen.edit(detail, AppResources.ViewIds.input_edit).setText("Nice")
        Screen.click(detail, AppResources.ViewIds.comment_send)
        assertTrue(Screen.sent(m, "POST", "/community/v1/CommentPhotoWorks").body.contains("Nice"))
        Screen.clickShown(detail, AppResources.ViewIds.reply)
        val thread = Screen.next<FragmentActivity>()
        Screen.sent(m, "GET", "/community/v1/GetReplyList")
        Screen.waitShows(thread, "Thank you!")
        Screen.click(thread, AppResources.ViewIds.replyContent)
        Screen.edit(thread, AppResources.ViewIds.inputEdit).setText("You are welcome")
        Screen.click(thread, AppResources.ViewIds.commentSend)
        assertTrue(Screen.sent(m, "POST", "/community/v1/ReplyCommentPhotoWorks").body.contains("You are welcome"))
    }

    /** Taps the Community tab's publish button and the option at [index] of the sheet it opens (0 album, 1 camera). */
    private fun publishFrom(main: MainActivity, index: Int, permission: String) {
        shadowOf(main.application).grantPermissions(permission)
        Screen.click(main, AppResources.ViewIds.publish)
        val home = main.supportFragmentManager.fragments.filterIsInstance<CommunityHomeFragment>().single()
        var options: RecyclerView? = null
        Screen.waitFor("publish options") {
            options = home.childFragmentManager.findFragmentByTag("BottomOptionsDialog")?.view?.findViewById(R.id.recycler)
            options?.let { Screen.layoutView(it) }
            options?.findViewHolderForAdapterPosition(index) != null
        }
        options!!.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
    }

    /** The next screen [main] opened for a result (its own start from the test's host aside). */
    private fun openedForResult(main: MainActivity, what: String): android.content.Intent {
        var next: android.content.Intent? = null
        Screen.waitFor(what) {
            next = generateSequence { shadowOf(main).nextStartedActivityForResult?.intent }
                .firstOrNull { it.component?.className != MainActivity::class.java.name }
            next != null
        }
        return next!!
    }

    /** The example cover image as a picked photo. */
    private fun photo(): LocalMedia {
        val picture = File.createTempFile("post", ".png").apply { writeBytes(File("../src/test/resources/backend-example/img/cover.png").readBytes()) }
        return LocalMedia.generateLocalMedia(Screen.app, picture.path)
    }

    /** I4: a picture picked from the album and a title publish: the picture is uploaded, then the post is sent with its address. */
    @Test
    fun publishingAPostUploadsThePictureAndSendsThePost() {
        val m = Screen.mark()
        val main = communityTab(m)
        publishFrom(main, 0, android.Manifest.permission.READ_MEDIA_IMAGES)
        // the album answers with one photo
        val picker = openedForResult(main, "the album")
        shadowOf(main).receiveResult(picker, android.app.Activity.RESULT_OK, android.content.Intent()
            .putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, arrayListOf(photo())))
        val push = com.normevex.vocoo.Device.follow(CommunityPushActivity::class.java)
        Screen.edit(push, AppResources.ViewIds.title).setText("Evening walk")
        Screen.edit(push, AppResources.ViewIds.content).setText("The river at dusk")
        Screen.click(push, AppResources.ViewIds.push)
        Screen.sent(m, "GET", "/user/v1/uploadStsToken")
        val body = Screen.sent(m, "POST", "/community/v1/SendPhotoWorks").body
        assertTrue(body, body.contains("Evening walk") && body.contains("The river at dusk") && body.contains("upload/"))
    }

    /** A photo taken with the camera from the Community tab opens the post editor with it. */
    @Test
    fun aCameraPhotoGoesToThePostEditor() {
        val main = communityTab(Screen.mark())
        // the device's camera app: it takes the photo to where the picker asks, and answers OK
        shadowOf(main.packageManager).addResolveInfoForIntent(android.content.Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE),
            android.content.pm.ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "com.android.camera"; name = "Camera" } })
        publishFrom(main, 1, android.Manifest.permission.CAMERA)
        val camera = openedForResult(main, "the camera")
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        val output = camera.getParcelableExtra<android.net.Uri>(android.provider.MediaStore.EXTRA_OUTPUT)!!
        val photo = File("../src/test/resources/backend-example/img/cover.png").readBytes()
        shadowOf(Screen.app.contentResolver).registerInputStreamSupplier(output) { photo.inputStream() }
        shadowOf(main).receiveResult(camera, android.app.Activity.RESULT_OK, android.content.Intent())
        com.normevex.vocoo.Device.follow(CommunityPushActivity::class.java)
    }

    /** The image preview opens on the image it was started with. */
    @Test
    fun imagePreviewOpensOnTheGivenImage() {
        val url = stubs.backend.StandInBackend.baseUrl() + "img/cover.png"
        val preview = Screen.started<com.normevex.vocoo.ui.general.ImagePreviewActivity> {
            com.normevex.vocoo.ui.general.ImagePreviewActivity.start(it, arrayListOf(url, url, url), 2)
        }
        Screen.layout(preview)
        assertEquals(2, preview.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager).currentItem)
    }

    /** A say-hi tapped on a second liker while the first one's is still sending: the first liker's row is the one cleared. */
    @Test
    fun aSecondSayHiWhileOneIsSendingLeavesTheFirstRowCleared() = HomeScreens.withCase("own-post") {
        val m = Screen.mark()
        val main = communityTab(m)
        (Screen.all(main.window.decorView).first { it.id == R.id.recyclerView && it.isShown } as RecyclerView).getChildAt(0).performClick()
        val detail = Screen.next<FragmentActivity>()
        Screen.waitShows(detail, "Likes")
        Screen.all(detail.window.decorView).first { it is android.widget.TextView && it.text.startsWith("Likes") }.performClick()
        Screen.waitShows(detail, "Omar")
        val likers = detail.supportFragmentManager.fragments.filterIsInstance<CommunityDetailLikersFragment>().single()
        val list = likers.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.hi).performClick()
        Thread.sleep(600) // past the list's double-tap guard; the answer waits on the main looper
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.hi).performClick()
        Screen.sent(m, "POST", "/im/v1/paid-chat/say-hi/send")
        Screen.settle()
        assertEquals(listOf(false, true), (list.adapter as CommunityLikerAdapter).items.map { it.user?.show_say_hi_entry })
    }
}
