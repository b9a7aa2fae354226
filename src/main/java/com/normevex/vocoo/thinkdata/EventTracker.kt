package com.normevex.vocoo.thinkdata

import android.net.Uri
import com.normevex.vocoo.scheme.SchemeRoute

/**
 * Named analytics events on top of ThinkingDataManager. Extra properties are passed as
 * key-to-value pairs and sent beside the fixed ones.
 *
 * Activity-entry exposures of banners (see BannerExposureAggregator) are counted on the device
 * and sent in batches; every other exposure is sent at once.
 */
object EventTracker {

    /**
     * What an entry link opens: type is the route kind, id its target (room id, uid, url …);
     * carrier and source are the same two under the spm names.
     */
    data class EntryTarget(val type: String, val id: String?) {
        val carrier: String get() = type
        val source: String? get() = id
    }

    @JvmStatic
    fun trackPageView(pageId: String, pageName: String, vararg extras: Pair<String, Any?>) {
        send("page_view", extras, "page_id" to pageId, "page_name" to pageName)
    }

    @JvmStatic
    fun trackButtonClick(buttonId: String, buttonName: String, vararg extras: Pair<String, Any?>) {
        send("button_click", extras, "button_id" to buttonId, "button_name" to buttonName)
    }

    @JvmStatic
    fun trackClick(buttonId: String, buttonName: String) = trackButtonClick(buttonId, buttonName)

    @JvmStatic
    fun trackPopupView(popupId: String, popupName: String, vararg extras: Pair<String, Any?>) {
        send("popup_view", extras, "popup_id" to popupId, "popup_name" to popupName)
    }

    /** duration: seconds spent in the room, 0 when not measured. */
    @JvmStatic
    fun trackRoomLeave(roomId: String, duration: Int) {
        send("room_leave", emptyArray(), "room_id" to roomId, "duration" to duration)
    }

    @JvmStatic
    fun trackVerifyCodeSendResult(
        isSuccess: Boolean,
        failReason: String?,
        countryCode: String?,
        isWhatsapp: Boolean,
        sourcePage: String?
    ) {
        send("verify_code_send_result", emptyArray(), *resultProperties(isSuccess, failReason, countryCode, isWhatsapp, sourcePage))
    }

    @JvmStatic
    fun trackSmsCodeVerifyResult(
        isSuccess: Boolean,
        failReason: String?,
        countryCode: String?,
        isWhatsapp: Boolean,
        sourcePage: String?
    ) {
        send("sms_code_verify_result", emptyArray(), *resultProperties(isSuccess, failReason, countryCode, isWhatsapp, sourcePage))
    }

    /**
     * jumpType is the entry type ("banner", "notification" …), position the entry position
     * ("home_banner", "push_notification" …), rank the 1-based place in a list.
     */
    @JvmStatic
    fun trackActivityEntryExposure(
        activityId: String?,
        activityName: String?,
        jumpType: String,
        position: String,
        rank: Int? = null,
        roomId: String? = null
    ) {
        val params = entryProperties(activityId, activityName, jumpType, position, rank, roomId)
        if (BannerExposureAggregator.isBannerExposure(jumpType, position) &&
            BannerExposureAggregator.recordExposure(params)
        ) {
            return
        }
        ThinkingDataManager.onEvent("activity_entry_exposure", params)
    }

    @JvmStatic
    fun trackActivityEntryClick(
        activityId: String?,
        activityName: String?,
        jumpType: String,
        position: String,
        rank: Int? = null,
        roomId: String? = null,
        targetType: String? = null,
        targetId: String? = null
    ) {
        val params = entryProperties(activityId, activityName, jumpType, position, rank, roomId)
        targetType?.let { params["target_type"] = it }
        targetId?.let { params["target_id"] = it }
        ThinkingDataManager.onEvent("activity_entry_click", params)
    }

    /**
     * An activity-entry exposure under the spm names: spmId and spmName are the entry's id and
     * name, spmCode its type, layer its position, position the 1-based rank.
     */
    @JvmStatic
    fun trackExposure(spmId: String?, spmName: String?, spmCode: String, layer: String, position: Int? = null) =
        trackActivityEntryExposure(spmId, spmName, spmCode, layer, position)

    /** An activity-entry click under the spm names; carrier and source are the target's type and id. */
    @JvmStatic
    fun trackClick(spmId: String?, spmName: String?, spmCode: String, layer: String, position: Int? = null,
                   carrier: String? = null, source: String? = null) =
        trackActivityEntryClick(spmId, spmName, spmCode, layer, position, null, carrier, source)

    /** [parseActivityEntryTarget] under the spm name. */
    @JvmStatic
    fun parseSpm(link: String?): EntryTarget? = parseActivityEntryTarget(link)

    /**
     * "vocoo://room?rid=12" gives (room, 12), "vocoo://user/profile?uid=7" (user_profile, 7),
     * an http(s) link (h5, the link). A blank or unreadable link gives null.
     */
    @JvmStatic
    fun parseActivityEntryTarget(link: String?): EntryTarget? {
        if (link.isNullOrBlank()) return null
        val uri = Uri.parse(link.trim())
        val scheme = uri.scheme?.lowercase() ?: return null
        if (scheme == "http" || scheme == "https") return EntryTarget("h5", link.trim())
        return when (val route = SchemeRoute.parse(uri)) {
            is SchemeRoute.RoomRoute -> EntryTarget("room", route.roomId)
            is SchemeRoute.RoomEventRoute -> EntryTarget("room_event", route.activityId.toString())
            is SchemeRoute.UserProfileRoute -> EntryTarget("user_profile", route.uid)
            is SchemeRoute.MessageDetailRoute -> EntryTarget("chat", route.uid)
            is SchemeRoute.FamilyHomepageRoute -> EntryTarget("family", route.familyId?.toString())
            is SchemeRoute.RelationshipStringRoute -> EntryTarget("relationship", route.relationshipId)
            is SchemeRoute.WebViewRoute -> EntryTarget("h5", route.url)
            is SchemeRoute.BrowserRoute -> EntryTarget("browser", route.url)
            is SchemeRoute.MineVipRoute -> EntryTarget("vip", route.level.toString())
            is SchemeRoute.UnknownRoute -> null
            else -> EntryTarget(
                listOfNotNull(uri.host, uri.path?.trim('/')?.takeIf(String::isNotEmpty)).joinToString("_"),
                null
            )
        }
    }

    private fun entryProperties(
        activityId: String?,
        activityName: String?,
        jumpType: String,
        position: String,
        rank: Int?,
        roomId: String?
    ): MutableMap<String, Any?> {
        val params = HashMap<String, Any?>()
        params["entry_id"] = activityId.orEmpty()
        params["activity_name"] = activityName.orEmpty()
        params["entry_type"] = jumpType
        params["entry_position"] = position
        rank?.let { params["banner_index"] = it }
        roomId?.takeIf { it.isNotBlank() }?.let { params["room_id"] = it }
        return params
    }

    private fun resultProperties(
        isSuccess: Boolean,
        failReason: String?,
        countryCode: String?,
        isWhatsapp: Boolean,
        sourcePage: String?
    ): Array<Pair<String, Any?>> = arrayOf(
        "is_success" to isSuccess,
        "fail_reason" to failReason.orEmpty(),
        "country_code" to countryCode.orEmpty(),
        "channel" to if (isWhatsapp) "whatsapp" else "sms",
        "source_page" to sourcePage.orEmpty()
    )

    private fun send(eventName: String, extras: Array<out Pair<String, Any?>>, vararg fixed: Pair<String, Any?>) {
        val params = LinkedHashMap<String, Any?>()
        fixed.forEach { (key, value) -> params[key] = value }
        extras.forEach { (key, value) -> params[key] = value }
        ThinkingDataManager.onEvent(eventName, params)
    }
}

/** The same tracker under the name the room list's banner calls it by. */
typealias ThinkDataTracker = EventTracker
