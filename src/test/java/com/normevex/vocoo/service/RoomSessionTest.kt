/*
 * Follows a room link until the room is joined, starts the session service from the start intent
 * the app issued, and then, as a second chat-room client, reads the IM room's history to count the
 * beat signals. Robolectric records a service start without running it, which is why the test
 * builds the service itself. The beats are counted after about six seconds of the service running.
 */
package com.normevex.vocoo.service

import android.content.Intent
import android.net.Uri
import com.netease.nimlib.sdk.v2.chatroom.V2NIMChatroomClient
import com.netease.nimlib.sdk.v2.chatroom.option.V2NIMChatroomMessageListOption
import com.netease.nimlib.sdk.v2.chatroom.params.V2NIMChatroomEnterParams
import com.normevex.vocoo.Backend
import com.normevex.vocoo.Device
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.scheme.JoinRoomActivity
import com.normevex.vocoo.scheme.SchemeDispatcherActivity
import com.normevex.vocoo.ui.MainActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The room and call session service (ForegroundNotificationService), started as the app starts it. */
@RunWith(RobolectricTestRunner::class)
class RoomSessionTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { Backend.start() }
    }

    /**
     * Each test begins with a launched device and a logged-in user.
     */
    @Before
    fun device() { Device.launch(); Device.loggedIn() }

    /** A room link joins the room, which starts the room session service; it beats every 5 s in the IM chat room (cmd 15, to the app server's account). */
    @Test
    fun theRoomSessionBeatsWhileInARoom() {
        // Home is set up and settled first, so the room link is handled by a running app.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Device.idle(2)
        Robolectric.buildActivity(SchemeDispatcherActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("vocoo://room?rid=200001"))).setup()
        Device.follow(JoinRoomActivity::class.java)
        // The service start is only looked for once the join has finished.
        Device.waitFor { CurrentRoomCache.getInstance().isInRoom }
        // Recorded service starts are read one by one until the session service's intent turns up;
        // first() throws if the records run out before it does.
        val start = generateSequence { shadowOf(Device.app).nextStartedService }.first { it.component?.className == ForegroundNotificationService::class.java.name }
        // The service is built with that intent and given onStartCommand, so it runs as the app
        // would have it run.
        Robolectric.buildService(ForegroundNotificationService::class.java, start).create().startCommand(0, 1)
        // With a 5 s beat, this span is meant to hold exactly the two beats asserted below.
        Device.idle(6)
        // the app server's side of the chat room: the signals sent to it
        val server = V2NIMChatroomClient.newInstance()
        var beats = emptyList<JSONObject>()
        // Enters the room under its IM id, taken from the room cache, as the account the beats are
        // addressed to.
        server.enter(CurrentRoomCache.getInstance().getImRid(), V2NIMChatroomEnterParams.V2NIMChatroomEnterParamsBuilder
            .builder { _, _ -> listOf("link") }.withAccountId("10000001").build(), {
            // Reads up to 100 messages; those without an attachment are dropped, and the rest are
            // parsed as JSON and filtered to cmd 15.
            server.chatroomService.getMessageList(V2NIMChatroomMessageListOption().apply { limit = 100 }, { list ->
                beats = list.mapNotNull { it.attachment?.raw }.map { JSONObject(it) }.filter { it.optInt("cmd") == 15 }
            }, null)
        }, null)
        Device.idle()
        // The beats themselves are the failure message, so a wrong count shows what arrived.
        assertEquals(beats.toString(), 2, beats.size)
        // Each beat's data carries the logged-in uid and the room id from the link.
        assertEquals(100001L, beats[0].getJSONObject("data").getLong("uid"))
        assertEquals(200001L, beats[0].getJSONObject("data").getLong("rid"))
    }
}
