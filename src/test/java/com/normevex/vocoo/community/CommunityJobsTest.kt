package com.normevex.vocoo.community

import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.entity.LocalMedia
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.Backend
import com.normevex.vocoo.R
import com.normevex.vocoo.Screen
import com.normevex.vocoo.bus.EventBus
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
import org.robolectric.shadows.ShadowChoreographer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CommunityJobsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { Backend.start() }
    }

    @Before
    fun user() = Screen.signIn()

    /** I6, I1: the home screen shows the unread count on the Community tab; the tab lists the posts; like sends the like; a post opens its detail. */
    @Test
    fun communityTabShowsTheBadgeListsPostsAndLikesOne() {
        val m = Screen.mark()
        Screen.startupProvider()
        ShadowChoreographer.setPaused(true) // the home tab's pager is laid out only by hand (the home tab is not under test)
        val main = Screen.started<MainActivity> { MainActivity.start(it, "test") }
        Screen.sent(m, "GET", "/community/v1/GetCommunityNotificationUnread")
        Screen.waitFor("community badge") {
            main.findViewById<android.widget.TextView>(AppResources.ViewIds.tv_count_community).text == "3" &&
                main.findViewById<android.view.View>(AppResources.ViewIds.ll_count_community).visibility == android.view.View.VISIBLE
        }
        Screen.click(main, AppResources.ViewIds.ll_tab_community)
        Screen.sent(m, "GET", "/community/v1/GetPhotoWorksList")
        Screen.waitShows(main, "Sunset walk")
        Screen.clickShown(main, R.id.like)
        assertTrue(Screen.sent(m, "POST", "/community/v1/LikePhotoWorks").body.contains("300001"))

        val list = Screen.all(main.window.decorView).first { it.id == R.id.recyclerView && it.isShown } as RecyclerView
        list.getChildAt(0).performClick()
        assertEquals(CommunityDetailActivity::class.java.name, Screen.peekNext())
    }

    /** I2, I3: a post's detail (as the feed opens it) lists the comments and sends a new one; a comment's reply opens its thread, where a reply is sent. */
    @Test
    fun postDetailSendsACommentAndItsThreadAReply() {
        val m = Screen.mark()
        val post = com.google.gson.Gson().fromJson(File("../src/test/resources/backend-example/community/v1/GetPhotoWorksDetail.json").readText(),
            com.normevex.vocoo.models.remote.response.ResponsePostDetails::class.java).photo_works!!
        EventBus.post(EventBus.COMMUNITY, post, kotlinx.coroutines.MainScope())
        val detail = Screen.started<FragmentActivity> { it.startActivity(CommunityDetailActivity.createIntent(it, 0)) }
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

    /** I4: a picked picture and a title publish: the picture is uploaded, then the post is sent with its address. */
    @Test
    fun publishingAPostUploadsThePictureAndSendsThePost() {
        val m = Screen.mark()
        val picture = File.createTempFile("post", ".png").apply { writeBytes(File("../src/test/resources/backend-example/img/cover.png").readBytes()) }
        EventBus.post(EventBus.PICTURE_LIST, arrayListOf(LocalMedia.generateLocalMedia(Screen.app, picture.path)),
            kotlinx.coroutines.MainScope())
        val push = Screen.started<CommunityPushActivity> { CommunityPushActivity.start(it) }
        Screen.edit(push, AppResources.ViewIds.title).setText("Evening walk")
        Screen.edit(push, AppResources.ViewIds.content).setText("The river at dusk")
        Screen.click(push, AppResources.ViewIds.push)
        Screen.sent(m, "GET", "/user/v1/uploadStsToken")
        val body = Screen.sent(m, "POST", "/community/v1/SendPhotoWorks").body
        assertTrue(body, body.contains("Evening walk") && body.contains("The river at dusk") && body.contains("upload/"))
    }

    /** I8: a profile's moments tab lists that user's posts, and like sends the like. */
    @Test
    fun profileMomentsListThePostsAndLikeSendsTheLike() {
        val m = Screen.mark()
        val profile = Screen.started<FragmentActivity> { com.normevex.vocoo.ui.user.UserHomePageActivity.start(it, 100002L) }
        (Screen.find(profile.window.decorView, AppResources.ViewIds.viewPager) as androidx.viewpager2.widget.ViewPager2).currentItem = 1
        assertTrue(Screen.sent(m, "GET", "/community/v1/GetPhotoWorksList").query!!.contains("uid=100002"))
        Screen.waitShows(profile, "Sunset walk")
        Screen.click(profile, R.id.like)
        assertTrue(Screen.sent(m, "POST", "/community/v1/LikePhotoWorks").body.contains("300001"))
    }

    /** I5: the bell's page lists the interactions. */
    @Test
    fun interactionsPageListsTheNotifications() {
        val page = Screen.started<FragmentActivity> { PostInteractionsActivity.start(it) }
        Screen.waitShows(page, "Lovely!")
    }

    /** I7: reporting a post with an issue and a text sends the report for that post. */
    @Test
    fun reportingAPostSendsTheReport() {
        val m = Screen.mark()
        val report = Screen.started<FragmentActivity> { UserLoginHelpActivity.start(it, UserLoginHelpActivity.PAGE_TYPE_COMMUNITY_POST, "300001", 100002) }
        Screen.layout(report)
        (Screen.find(report.window.decorView, AppResources.ViewIds.tagRecycler) as RecyclerView).getChildAt(0).performClick()
        Screen.edit(report, AppResources.ViewIds.editProblem).setText("Spam")
        Screen.click(report, AppResources.ViewIds.btnConfirm)
        val body = Screen.sent(m, "POST", "/user/v1/report").body
        assertTrue(body, body.contains("300001") && body.contains("Spam"))
    }
}
