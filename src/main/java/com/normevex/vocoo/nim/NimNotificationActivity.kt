/*
 * A short-lived activity with no layout that handles taps on chat-SDK notifications. It rebuilds
 * an IMMessage from whichever notification extra the launching intent carries and reads a jump_to
 * link from the message's push payload. It then routes that link through SchemeRouter, or opens a
 * one-to-one chat with the sender. Taps on notifications from one fixed sender account are also
 * sent to EventTracker as activity-entry clicks, with ids resolved through a chain of fallbacks.
 * The activity finishes itself once handling is done.
 */
package com.normevex.vocoo.nim

import android.content.Intent
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.manager.AppUpgradeManager
import com.normevex.vocoo.scheme.SchemeRouter
import com.normevex.vocoo.thinkdata.EventTracker
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.message.ChattingActivity
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import org.json.JSONArray

class NimNotificationActivity : BaseActivity() {

    private val tag = "NimNotificationActivity"

    /**
     * Returns the value of the first key that holds a non-blank String, or any Number via
     * toString, so 0 counts; blank strings, other types and absent keys move on to the next key,
     * and a null map or no match gives null.
     */
    private fun findFirstValue(map: Map<String, Any?>?, vararg keys: String): String? {
        if (map == null) return null
        for (key in keys) {
            when (val value = map[key]) {
                is String -> {
                    if (value.isNotBlank()) return value
                }
                is Number -> {
                    return value.toString()
                }
            }
        }
        return null
    }

    private fun handleNotificationIntent(intent: Intent) {
        // While a forced upgrade check is running, the notification is dropped with no navigation
        // and no reporting.
        if (AppUpgradeManager.isChecking() && AppUpgradeManager.isForceUpdate()) {
            finish()
            return
        }

        // Only the session-JSON branch fills these, and they reach reportNotification as
        // fallbacks; extractedSessionCategory receives the message time.
        var extractedUuid: String? = null
        var extractedSessionId: String? = null
        var extractedSessionCategory: Long? = null
        
        val msg: IMMessage? = try {
            when {
                intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT") -> {
                    // The extra holds a list of messages and the last element is used; an element
                    // that is not an IMMessage gives null.
                    val list = intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT") as? java.util.ArrayList<*>
                    list?.lastOrNull() as? IMMessage
                }
                intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_SESSION_CONTENT") -> {
                    val json = intent.getStringExtra("com.netease.nim.EXTRA.NOTIFY_SESSION_CONTENT")
                    val array = JSONArray(json)
                    // Only a one-element array is handled; an empty array or several sessions give
                    // a null message.
                    if (array.length() > 0 && array.length() < 2) {
                        val obj = array.optJSONObject(0)
                        val uuid = obj.optString("uuid")
                        val sessionId = obj.optString("sessionId")
                        val sessionType = SessionTypeEnum.typeOfValue(obj.optInt("sessionType"))
                        val time = obj.optLong("time")
                        extractedUuid = uuid
                        extractedSessionId = sessionId
                        extractedSessionCategory = time
                        try {
                            // Builds a placeholder message from session id, type and time only; if
                            // this throws, the result is null instead of aborting.
                            MessageBuilder.createEmptyMessage(sessionId, sessionType, time)
                        } catch (e: Throwable) {
                            null
                        }
                    } else null
                }
                else -> null
            }
        } catch (e: Throwable) {
            // Any parse or cast error, such as malformed JSON, leaves no message, so the activity
            // just finishes.
            null
        }

        if (msg != null) {
            val account = msg.fromAccount
            // jump_to sits two maps deep in the push payload, under apsField and then extra; a
            // missing level or a wrong type gives null at that step.
            val apsField = msg.pushPayload?.get("apsField") as? Map<String, Any?>
            val extra = apsField?.get("extra") as? Map<String, Any?>
            val jumpTo = extra?.get("jump_to") as? String
            // Only this one sender account is reported, and reporting runs before navigation.
            if (account == "10000003") {
                reportNotification(
                    msg = msg,
                    extra = extra,
                    jumpTo = jumpTo,
                    fallbackUuid = extractedUuid,
                    fallbackSessionId = extractedSessionId,
                    fallbackSessionCategory = extractedSessionCategory
                )
            }
            // A non-blank jump_to wins; otherwise the sender's chat opens, and with neither,
            // nothing is navigated.
            if (!jumpTo.isNullOrBlank()) {
                SchemeRouter.navigate(this, jumpTo)
            } else {
                if (!account.isNullOrBlank()) {
                    ChattingActivity.openUserChat(this, account)
                }
            }
        }

        finish()
    }

    private fun reportNotification(
        msg: IMMessage,
        extra: Map<String, Any?>?,
        jumpTo: String?,
        fallbackUuid: String?,
        fallbackSessionId: String?,
        fallbackSessionCategory: Long?
    ) {
        // Resolves the id in this order: the extra keys, the fallback uuid, the message uuid (its
        // getter wrapped in runCatching), then a synthetic key. For example, session "abc" with
        // time 1700 gives "notification:abc:1700".
        val notificationId = findFirstValue(
            extra,
            "activity_id",
            "activityId",
            "notification_id",
            "notificationId",
            "push_id",
            "pushId",
            "entry_id",
            "entryId",
        ) ?: fallbackUuid?.takeIf { it.isNotBlank() }
            ?: runCatching { msg.uuid }.getOrNull()?.takeIf { it.isNotBlank() } ?: run {
            val fallbackSession = fallbackSessionId ?: msg.fromAccount
            // With no time from the session JSON the current clock is used, so two such fallbacks
            // for the same session get different ids.
            val fallbackTime = fallbackSessionCategory ?: System.currentTimeMillis()
            "notification:$fallbackSession:$fallbackTime"
        }
        val activityName = findFirstValue(
            extra,
            "activity_name",
            "activityName",
            "title",
            "name",
            "remark_name",
            "remarkName",
        ) ?: "活动推送"
        val target = EventTracker.parseActivityEntryTarget(jumpTo)
        // If jump_to parses to a target, its type and id are used; if jump_to is blank, the
        // activity_page and chat defaults apply; a non-blank jump_to that does not parse leaves
        // both null.
        EventTracker.trackActivityEntryClick(
            activityId = notificationId,
            activityName = activityName,
            jumpType = "notification",
            position = "push_notification",
            targetType = target?.type ?: if (jumpTo.isNullOrBlank()) "activity_page" else null,
            targetId = target?.id ?: if (jumpTo.isNullOrBlank()) "chat:${msg.fromAccount}" else null,
        )
    }

    /**
     * No view binding is created, since the activity shows no layout.
     */
    override fun createBinding(): ViewBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 跳转界面
        val intent = intent
        // Only the launching intent is processed, once per creation.
        handleNotificationIntent(intent)
    }
}
