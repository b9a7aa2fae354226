package com.normevex.vocoo.thinkdata

import android.content.Context
import cn.thinkingdata.analytics.TDAnalytics
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.utils.LanguageUtils
import common.utils.LogHelper
import org.json.JSONObject

/**
 * The app's one door to the ThinkingData SDK: App.onCreate calls init, the login screens and
 * the user-info refresh set the account and its properties, logout clears the account.
 */
object ThinkingDataManager {
    private const val TAG = "ThinkingDataManager"

    // The project's ThinkingData project id and receiver; to be set for a real build. A run points
    // the receiver at its own host with the vocoo.thinkingdata.url setting.
    private const val APP_ID = "vocoo"
    private const val SERVER_URL = "https://thinkingdata-receiver.example"
    private const val SERVER_URL_PROPERTY = "vocoo.thinkingdata.url"

    @Volatile
    private var initialized = false

    @JvmStatic
    fun init(context: Context) {
        TDAnalytics.init(context, APP_ID, System.getProperty(SERVER_URL_PROPERTY, SERVER_URL))
        initialized = true
    }

    /** A null value is sent as JSON null; an event before init is dropped. */
    @JvmStatic
    fun onEvent(eventName: String, properties: Map<String, Any?>?) {
        if (!initialized) {
            LogHelper.debug(TAG, "event before init dropped: $eventName")
            return
        }
        val json = JSONObject()
        properties?.forEach { (key, value) -> json.put(key, value ?: JSONObject.NULL) }
        TDAnalytics.track(eventName, json)
    }

    /**
     * Ties later events to the logged-in uid and sends the user's language with every event.
     * Without a logged-in user nothing changes.
     */
    @JvmStatic
    fun setSuperProperties() {
        val session = UserSessionManager.getInstance()
        val uid = session.userId
        if (uid <= 0L) return
        TDAnalytics.login(uid.toString())
        TDAnalytics.setSuperProperties(
            JSONObject()
                .put("vocoo_uid", uid)
                .put("app_language", LanguageUtils.getSavedLanguage())
        )
    }

    /** The profile of the logged-in user as ThinkingData user properties. */
    @JvmStatic
    fun setUserProperties() {
        val info = UserSessionManager.getInstance().userBasicInfo ?: return
        if (info.uid <= 0L) return
        TDAnalytics.userSet(
            JSONObject()
                .put("vocoo_uid", info.uid)
                .put("nickname", info.nickname)
                .put("gender", info.gender)
                .put("country", info.country_name)
                .put("is_vip", UserSessionManager.getInstance().isVip)
        )
    }

    @JvmStatic
    fun logout() {
        TDAnalytics.logout()
    }
}
