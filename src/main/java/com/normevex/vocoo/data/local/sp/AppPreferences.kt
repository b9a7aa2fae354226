/*
 * Keeps app settings, cached server responses and per-user session values in one key-value store
 * obtained from SpManager, behind a lazily created process-wide singleton. Most values are
 * delegated properties (SpManager.SpProperty or ExternalSpProperty) keyed by the companion
 * constants. The rest read and write the shared prefs handle directly. The floating-window
 * position and the invisible-inspection reason cache are scoped by the stored user id, so they
 * only work after saveSession has stored a positive id. clearUserData, clearTokens,
 * clearColdBootConfig and clearAll each erase a different set of keys.
 */
package com.normevex.vocoo.data.local.sp

import base.widget.letterbar.CountryModel
import com.google.gson.reflect.TypeToken
import com.normevex.vocoo.models.remote.response.ActiveRoomTag
import com.normevex.vocoo.models.remote.response.FirstTopUpGiftData
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.models.remote.response.UserRelationResponse
import com.normevex.vocoo.models.remote.response.account.ResponseDeleteConfig
import com.normevex.vocoo.models.remote.response.account.ResponseLoginList
import com.normevex.vocoo.models.remote.response.dailyLottery.DailyLotteryEntryStatusResponse
import com.normevex.vocoo.models.remote.response.family.ResponseMyFamily
import com.normevex.vocoo.models.remote.response.user.Entrances
import com.normevex.vocoo.models.remote.response.vip.VipListResponse
import com.normevex.vocoo.models.remote.response.wallet.Product
import com.normevex.vocoo.thinkdata.BannerExposureRecord
import com.normevex.vocoo.viewmodel.banner.BannerViewModel
import common.utils.SpManager

/**
 * The constructor is private, so getInstance is the only way to obtain this object.
 */
class AppPreferences private constructor() {

    /**
     * Every direct getBoolean/putString style access below goes through this single handle, which
     * is captured when the singleton is built.
     */
    private val prefs = SpManager.requireInstance()

    /**
     * clearUserData removes this key directly with prefs.remove, not by assigning null.
     */
    var loginType: ResponseLoginList? by SpManager.SpProperty(loginTypeKey, null, ResponseLoginList::class.java)
    /**
     * Defaults to false, and no clear method here except clearAll resets it, so it survives
     * logout.
     */
    var notificationPermission: Boolean? by SpManager.ExternalSpProperty(notificationPermissionKey, false)

    /**
     * 通知权限提示上一次关闭的时间戳（毫秒）。
     */
    var notificationPermissionTipDismissedAtMillis: Long? by SpManager.ExternalSpProperty(notificationTipDismissedKey, 0L)
    /**
     * 待跳转的 WhatsApp 房间链接。
     */
    var pendingWhatsAppRoomLink: String? by SpManager.ExternalSpProperty(pendingWhatsAppRoomLinkKey, "")
    /** 发起语音通话时是否跳过二次确认。 */
    private var voiceCallStartConfirmSkipped: Boolean? by SpManager.ExternalSpProperty(voiceCallStartConfirmSkippedKey, false)
    /**
     * clearUserData removes this key along with the other session data.
     */
    var userRelationResponse: UserRelationResponse? by SpManager.SpProperty(userRelationKey, null, UserRelationResponse::class.java)
    /**
     * Uses a literal key that none of the targeted clear methods touch.
     */
    var randomUid: String? by SpManager.SpProperty("randomUid", "")
    /**
     * The anonymous TypeToken keeps the List element type at runtime, so the stored JSON
     * deserializes into CountryModel items instead of generic maps; the other list properties use
     * the same approach.
     */
    var countryModels: List<CountryModel>? by SpManager.SpProperty("countryModels", null, valueType = object : TypeToken<List<CountryModel>>() {}.type)

    /**
     * clearUserData resets this and familySearchHistory by assigning null through the delegate.
     */
    var searchHistory: List<String>? by SpManager.ExternalSpProperty("searchHistory", null, valueType = object : TypeToken<List<String>>() {}.type)

    var familySearchHistory: List<String>? by SpManager.ExternalSpProperty("familySearchHistory", null, valueType = object : TypeToken<List<String>>() {}.type)

    /**
     * Removed by key in clearUserData.
     */
    var myFamilyInfo: ResponseMyFamily? by SpManager.SpProperty(myFamilyInfoKey, null, ResponseMyFamily::class.java)
    var entrances: Entrances? by SpManager.ExternalSpProperty("entrances", null, Entrances::class.java)

    /**
     * Not reset by clearUserData, so it stays cached across account switches.
     */
    var activeRoomTags: List<ActiveRoomTag>? by SpManager.ExternalSpProperty("activeRoomTags", null, valueType = object : TypeToken<List<ActiveRoomTag>>() {}.type)
    /**
     * Not cleared on logout, so the chosen country persists across accounts.
     */
    var selectCountryModel: CountryModel? by SpManager.SpProperty("selectCountryModel", null, CountryModel::class.java)

    /** 账号注销配置 */
    var accountDeleteConfig: ResponseDeleteConfig? by SpManager.SpProperty(accountConfigKey, null, ResponseDeleteConfig::class.java)
    /**
     * Removed by key in clearUserData.
     */
    var completeUser: ResponseUserInfo? by SpManager.SpProperty(completeUserKey, null, ResponseUserInfo::class.java)
    /**
     * Not reset by clearUserData.
     */
    var vipConfig: VipListResponse? by SpManager.ExternalSpProperty(vipConfigKey, null, VipListResponse::class.java)
    /**
     * Written by saveSession and saveTokens only when their expires string parses as a Long, and
     * reset to 0 by clearUserData.
     */
    var userTokenExpire: Long? by SpManager.ExternalSpProperty(userTokenExpireKey, 0L)
    /**
     * clearUserData deliberately keeps this value; hasInviteCode reads it.
     */
    var inviteCode: String? by SpManager.ExternalSpProperty(inviteCodeKey, "")

    /**
     * 个人主页头图来源。
     */
    var publicPageTopBackgroundSource: String? by SpManager.ExternalSpProperty(publicPageTopBackgroundKey, "")

    /** 启动 Banner 缓存 */
    var bannerState: BannerViewModel.BannerState? by SpManager.ExternalSpProperty(
        key = "splashBanner",
        defaultValue = null,
        clazz = BannerViewModel.BannerState::class.java
    )

    /** 首充礼包数据 */
    var firstTopUpGiftData: FirstTopUpGiftData? by SpManager.ExternalSpProperty("firstTopUpGiftData", null, FirstTopUpGiftData::class.java)
    /** 首充礼包商品 */
    var firstTopUpGiftProduct: Product? by SpManager.ExternalSpProperty("firstTopUpGiftProduct", null, Product::class.java)
    /** 首充原价 */
    var firstTopUpDefaultPrice: String? by SpManager.ExternalSpProperty(firstTopUpDefaultPriceKey, "")
    /** 首充折扣后售价 */
    var firstTopUpDiscountPrice: String? by SpManager.ExternalSpProperty(firstTopUpDiscountPriceKey, "")
    /** 每日抽奖入口状态 */
    var dailyLotteryEntryStatus: DailyLotteryEntryStatusResponse? by SpManager.ExternalSpProperty("daily_lottery_entry_status", null, DailyLotteryEntryStatusResponse::class.java)
    /** 本地 Banner 曝光记录 */
    var bannerExposureRecords: List<BannerExposureRecord>? by SpManager.ExternalSpProperty(bannerExposureRecordsProp, null, valueType = object : TypeToken<List<BannerExposureRecord>>() {}.type)

    // === Combo 长按连刷引导标记 ===
    val isComboLongPressGuideUsed: Boolean
        get() = prefs.getBoolean(comboGuideUsedKey, false)

    /**
     * This is a one-way flag: nothing here sets it back to false except a full clearAll.
     */
    fun markComboLongPressGuideUsed() {
        prefs.putBoolean(comboGuideUsedKey, true)
    }

    /** 连刷引导上次展示的日期 */
    var comboLongPressGuideShownDay: String
        get() = prefs.getString(comboGuideShownDayKey, "")
        set(value) { prefs.putString(comboGuideShownDayKey, value) }

    // === 福袋拖动引导标记 ===
    val isLuckBagDragGuideUsed: Boolean
        get() = prefs.getBoolean(luckBagGuideUsedKey, false)

    /**
     * Works like markComboLongPressGuideUsed: the flag stays true until clearAll.
     */
    fun markLuckBagDragGuideUsed() {
        prefs.putBoolean(luckBagGuideUsedKey, true)
    }

    /** 福袋拖动引导上次展示的日期 */
    var luckBagGuideShownDay: String
        get() = prefs.getString(luckBagGuideShownDayKey, "")
        set(value) { prefs.putString(luckBagGuideShownDayKey, value) }

    // === 座驾/礼物的特效与音效开关 ===
    var isSwitchEffectsVehicleEnabled: Boolean
        get() = prefs.getBoolean(switchEffectsVehicleKey, true)
        set(value) { prefs.putBoolean(switchEffectsVehicleKey, value) }

    /**
     * Like the other four effect and music switches, this defaults to true when absent;
     * clearUserData removes all five keys, so each reads true again after logout.
     */
    var isSwitchEffectsGiftEnabled: Boolean
        get() = prefs.getBoolean(switchEffectsGiftKey, true)
        set(value) { prefs.putBoolean(switchEffectsGiftKey, value) }

    var isSwitchMusicVehicleEnabled: Boolean
        get() = prefs.getBoolean(switchMusicVehicleKey, true)
        set(value) { prefs.putBoolean(switchMusicVehicleKey, value) }

    var isSwitchMusicGiftEnabled: Boolean
        get() = prefs.getBoolean(switchMusicGiftKey, true)
        set(value) { prefs.putBoolean(switchMusicGiftKey, value) }

    var isSwitchMusicMicAnsEnabled: Boolean
        get() = prefs.getBoolean(switchMusicMicAnsKey, true)
        set(value) { prefs.putBoolean(switchMusicMicAnsKey, value) }

    /**
     * 隐身（无感抽检）浮窗 Y 轴位置（比例 0.0~1.0）。
     *
     * - 按 uid 分别存储
     * - 未设置或不在范围内时返回 null
     */
    fun getInvisibleFloatYFraction(): Float? {
        // A stored id of 0 or below means no session, so no per-user key is built and null is
        // returned.
        val uid = getUserId()
        if (uid <= 0L) return null
        // -1 is a sentinel outside 0..1. A missing key therefore fails the range check below and
        // yields null, while a stored 0.35 is returned as 0.35.
        val v = prefs.getFloat(invisibleFloatYKeyPrefix + uid, -1f)
        return v.takeIf { it in 0f..1f }
    }

    /**
     * Silently does nothing when no positive user id is stored, matching the getter.
     */
    fun setInvisibleFloatYFraction(fraction: Float) {
        val uid = getUserId()
        if (uid <= 0L) return
        // Clamps the value before storing, so 1.4 is saved as 1.0 and -0.2 as 0.0. For uid 42 the
        // key is invisibleInspectionFloatYFraction_42.
        prefs.putFloat(invisibleFloatYKeyPrefix + uid, fraction.coerceIn(0f, 1f))
    }

    /**
     * 缓存隐身命中的原因编号（reason=1~5）。
     *
     * 说明：
     * - 按 `uid + contentId` 与 `uid + rid` 两个 key 分别存储。
     */
    fun setInvisibleInspectionReason(contentId: String?, rid: Long?, reason: Int) {
        // Reasons outside 1..5 are dropped. This keeps 0 free for the getter to mean no
        // recognizable reason.
        if (reason !in 1..5) return
        val uid = getUserId()
        if (uid <= 0L) return
        // Each key builder returns null for an unusable id, so either write may be skipped. The
        // reason is stored as a string and parsed back by parseIntInRange.
        buildInvisibleReasonKey(uid, contentId)?.let { key ->
            prefs.putString(key, reason.toString())
        }
        buildInvisibleRidKey(uid, rid)?.let { key ->
            prefs.putString(key, reason.toString())
        }
    }

    /**
     * 读取缓存的隐身原因。
     *
     * - 优先按 contentId 读取；
     * - contentId 未命中时，再按 rid 读取；
     * - 都没有值则返回 0（表示未命中可识别原因）。
     */
    fun getInvisibleInspectionReason(contentId: String?, rid: Long?): Int {
        val uid = getUserId()
        if (uid <= 0L) return 0

        // parseIntInRange returns 0 for a missing key, an absent value or an out-of-range value.
        // For example, if the contentId key holds "3" the result is 3; if it is absent and the rid
        // key holds "5" the result is 5.
        val reason = parseIntInRange(buildInvisibleReasonKey(uid, contentId))
        if (reason != 0) return reason
        return parseIntInRange(buildInvisibleRidKey(uid, rid))
    }

    /**
     * 聊天 + 菜单是否已点击过。
     */
    val isChatPlusMenuClicked: Boolean
        get() = prefs.getBoolean(chatPlusMenuClickedKey, false)

    /**
     * Another one-way flag, cleared only by clearAll.
     */
    fun markChatPlusMenuClicked() {
        prefs.putBoolean(chatPlusMenuClickedKey, true)
    }

    /** 语音通话二次确认是否已跳过 */
    val isVoiceCallStartConfirmSkipped: Boolean
        get() = voiceCallStartConfirmSkipped == true

    /**
     * Writes through the private delegate. The getter above compares with == true, so a null read
     * counts as not skipped.
     */
    fun markVoiceCallStartConfirmSkipped() {
        voiceCallStartConfirmSkipped = true
    }

    /** 读取 key 对应的值，仅 1~5 视为有效，否则返回 0 */
    private fun parseIntInRange(key: String?): Int {
        if (key == null) return 0
        // A missing key yields the default "" and toIntOrNull gives null, so the result is 0. A
        // stored "7" parses but fails the range check, so the result is also 0.
        return prefs.getString(key, "").toIntOrNull()?.takeIf { it in 1..5 } ?: 0
    }

    /**
     * Produces "key_cold_boot_config_release", a sibling key of the base config.
     */
    private fun coldBootConfigReleaseKey(): String {
        return coldBootConfigKey + "_release"
    }

    private fun buildInvisibleReasonKey(uid: Long, contentId: String?): String? {
        // Trimming means " c9 " and "c9" map to the same key; a null or blank id yields no key, so
        // that lookup is skipped.
        val normalizedContentId = contentId?.trim()
        if (normalizedContentId.isNullOrBlank()) return null
        return invisibleReasonRecordPrefix + uid + "_" + normalizedContentId
    }

    private fun buildInvisibleRidKey(uid: Long, rid: Long?): String? {
        // A null, zero or negative rid yields no key. Example: uid 42 and rid 7 give
        // invisibleInspectionReasonRid_42_7.
        val normalizedRid = rid?.takeIf { it > 0L }
        if (normalizedRid != null) return invisibleReasonRidPrefix + uid + "_" + normalizedRid
        return null
    }

    // === Token 相关 ===

    /**
     * 获取用户ID
     */
    fun getUserId(): Long {
        // Returns 0 when absent. The uid-scoped methods treat any value of 0 or below as no
        // logged-in user.
        return prefs.getLong(userIdKey, 0L)
    }

    /**
     * 保存登录会话（用户ID、token、刷新token、过期时间）
     */
    fun saveSession(userId: Long, token: String, refreshToken: String, expires: String) {
        // The user id is stored with the tokens. A non-numeric expires string leaves the previous
        // userTokenExpire unchanged rather than failing.
        prefs.putLong(userIdKey, userId)
        prefs.putString(userTokenKey, token)
        prefs.putString(refreshTokenKey, refreshToken)
        expires.toLongOrNull()?.let { userTokenExpire = it }
    }

    val userToken: String
        get() = prefs.getString(userTokenKey, "")

    val refreshToken: String
        get() = prefs.getString(refreshTokenKey, "")

    /**
     * 保存 Token
     */
    fun saveTokens(token: String, refreshToken: String, expires: String) {
        // Same as saveSession but leaves the stored user id untouched, for a token refresh on the
        // same account.
        prefs.putString(userTokenKey, token)
        prefs.putString(refreshTokenKey, refreshToken)
        expires.toLongOrNull()?.let { userTokenExpire = it }
    }

    // === IM 注册 Token ===

    var nimToken: String
        get() = prefs.getString(nimTokenKey, "")
        set(value) { prefs.putString(nimTokenKey, value) }

    var zimToken: String
        get() = prefs.getString(zimTokenKey, "")
        set(value) { prefs.putString(zimTokenKey, value) }

    // === 用户信息 ===

    var userInfoJson: String
        /**
         * Only the getter carries the deprecation; assigning the value does not warn.
         */
        @Deprecated("use userInfo")
        get() = prefs.getString(userInfoKey, "")
        set(value) { prefs.putString(userInfoKey, value) }

    // === 首次启动 ===

    /**
     * 判断并消费首次启动状态
     */
    fun consumeFirstLaunch(): Boolean {
        // The key defaults to true when absent, so the first call returns true and stores false,
        // and every later call returns false. clearUserData does not remove this key.
        val isFirst = prefs.getBoolean(firstLaunchKey, true)
        if (isFirst) {
            prefs.putBoolean(firstLaunchKey, false)
        }
        return isFirst
    }

    /**
     * Treats null, empty and whitespace-only codes as having no invite code.
     */
    fun hasInviteCode(): Boolean = !inviteCode.isNullOrBlank()

    /**
     * 清除用户数据
     */
    fun clearUserData() {
        // Keys read directly through prefs are removed by name. Delegated values below are reset
        // by assigning null or 0 through their delegates.
        prefs.remove(userIdKey)
        prefs.remove(userTokenKey)
        prefs.remove(refreshTokenKey)
        prefs.remove(userInfoKey)
        prefs.remove(nimTokenKey)
        prefs.remove(zimTokenKey)
        prefs.remove(userRelationKey)
        prefs.remove(completeUserKey)
        prefs.remove(loginTypeKey)
        prefs.remove(myFamilyInfoKey)
        prefs.remove(switchEffectsVehicleKey)
        prefs.remove(switchEffectsGiftKey)
        prefs.remove(switchMusicVehicleKey)
        prefs.remove(switchMusicGiftKey)
        prefs.remove(switchMusicMicAnsKey)
        searchHistory = null
        familySearchHistory = null
        entrances = null
        bannerState = null
        firstTopUpGiftData = null
        firstTopUpGiftProduct = null
        dailyLotteryEntryStatus = null
        bannerExposureRecords = null
        // 0 matches this property's declared default.
        userTokenExpire = 0L
        // 不清除 inviteCode
    }

    /** 只清除认证信息（用户ID、token、刷新token） */
    fun clearTokens() {
        // Unlike clearUserData, this leaves the expiry, user info, IM tokens and cached responses
        // in place.
        prefs.remove(userIdKey)
        prefs.remove(userTokenKey)
        prefs.remove(refreshTokenKey)
    }

    /**
     * Read-only here; clearColdBootConfig removes it together with its release variant.
     */
    val coldBootConfig: String
        get() = prefs.getString(coldBootConfigKey, "")

    var coldBootConfigRelease: String
        get() = prefs.getString(coldBootConfigReleaseKey(), "")
        set(value) { prefs.putString(coldBootConfigReleaseKey(), value) }

    /**
     * Removes both the base key and the "_release" key built by coldBootConfigReleaseKey.
     */
    fun clearColdBootConfig() {
        prefs.remove(coldBootConfigReleaseKey())
        prefs.remove(coldBootConfigKey)
    }
    /**
     * 清除所有数据
     */
    fun clearAll() {
        // Delegates to the store's own clearAll instead of listing keys, unlike the other clear
        // methods.
        prefs.clearAll()
    }

    /**
     * These strings are the stored key names. Renaming one makes values already saved under the
     * old name unreachable.
     */
    companion object {
        private const val coldBootConfigKey = "key_cold_boot_config"
        private const val userIdKey = "user_id"
        private const val userTokenKey = "user_token"
        private const val userTokenExpireKey = "user_token_expire"
        private const val refreshTokenKey = "refresh_token"
        private const val userInfoKey = "key_user_info"
        private const val completeUserKey = "key_complete_user"
        private const val vipConfigKey = "vipConfig"
        private const val nimTokenKey = "KEY_NIM_TOKEN"
        private const val zimTokenKey = "KEY_ZIM_TOKEN"
        private const val firstLaunchKey = "is_first_launch"
        private const val userRelationKey = "userRelationResponse"
        private const val loginTypeKey = "key_login_type"

        private const val myFamilyInfoKey = "key_my_family_info"
        private const val inviteCodeKey = "invite_code"
        private const val publicPageTopBackgroundKey = "public_page_top_background_source"
        private const val switchEffectsVehicleKey = "switchEffectsVehicle"
        private const val switchEffectsGiftKey = "switchEffectsGift"
        private const val switchMusicVehicleKey = "switchMusicVehicle"
        private const val switchMusicGiftKey = "switchMusicGift"
        private const val switchMusicMicAnsKey = "switchMusicMicAns"
        private const val comboGuideUsedKey = "comboLongPressGuideUsed"
        private const val comboGuideShownDayKey = "comboLongPressGuideShownDay"
        private const val luckBagGuideUsedKey = "luckBagDragGuideUsed"
        private const val luckBagGuideShownDayKey = "luckBagDragGuideShownDay"
        /** 后接 uid */
        private const val invisibleFloatYKeyPrefix = "invisibleInspectionFloatYFraction_"
        /**
         * This prefix and the rid prefix below are followed by uid, "_" and the id. For example,
         * uid 42 and contentId "c9" give invisibleInspectionReasonRecord_42_c9.
         */
        private const val invisibleReasonRecordPrefix = "invisibleInspectionReasonRecord_"
        private const val invisibleReasonRidPrefix = "invisibleInspectionReasonRid_"

        private const val chatPlusMenuClickedKey = "chat_plus_menu_clicked"

        /** 发起语音通话前二次确认是否跳过 */
        private const val voiceCallStartConfirmSkippedKey = "voice_call_start_confirm_skipped"

        /** 通知权限提示上次关闭的时间戳 key */
        private const val notificationTipDismissedKey = "notification_permission_tip_dismissed_at_millis"

        /**
         * 待跳转roomlink
         */
        private const val pendingWhatsAppRoomLinkKey = "pending_whatsapp_room_link"

        private const val notificationPermissionKey = "notification_permission"

        /** 注销配置 key */
        private const val accountConfigKey = "key_account_config"

        /** 首充原价/折扣后售价 key */
        private const val firstTopUpDefaultPriceKey = "first_top_up_default_price"
        private const val firstTopUpDiscountPriceKey = "first_top_up_discount_price"

        /** 本地 Banner 曝光记录 key */
        private const val bannerExposureRecordsProp = "banner_exposure_records"

        @Volatile
        private var instance: AppPreferences? = null

        @JvmStatic
        fun getInstance(): AppPreferences {
            // Double-checked locking: the first check avoids locking once the instance exists. The
            // second check, inside the lock, ensures that two racing first callers create only one
            // instance.
            return instance ?: synchronized(this) {
                instance ?: AppPreferences().also { instance = it }
            }
        }
    }
}
