/*
 * Keeps app settings in one private SharedPreferences file named after the package, and holds
 * shared LiveData for the VIP type and app-wide events. Companion helpers take a nullable Context
 * and fall back to App.projectContext, and the nested LanguageStore and ChatIdCache reuse the same
 * private helpers, so every key here lives in that one file. The singleton loads the stored VIP
 * type into its LiveData when it is created. setVipType then persists each change and posts it, so
 * observers and later reads through getVipType agree.
 */
package com.normevex.vocoo.settings

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.normevex.vocoo.App

/**
 * @Description 应用设置与缓存单例，统一管理SharedPreferences、事件总线等。
 */
class AppSettings private constructor() {
    /**
     * Null when App has no context yet; getPrefs then retries App.projectContext on each call and
     * throws IllegalStateException if that is also null.
     */
    private val appContext: Context? = App.projectContext

    // VIP相关LiveData
    val vipTypeData = VipTypeLiveData()

    // 全局事件LiveData
    val eventData = EventLiveData()

    init {
        initVipType()
    }

    /**
     * Uses LiveData.setValue, which must run on the main thread, so the first access to Instance
     * has to happen there.
     */
    private fun initVipType() {
        val vip = getVipType(appContext)
        vipTypeData.mutableVipType.value = vip
    }

    /**
     * postValue can be called from any thread; if several posts happen before the main thread
     * dispatches them, observers only see the last one.
     */
    fun notifyVipRefresh() {
        eventData.mutableFlag.postValue(true)
    }

    /**
     * Skips both the write and the post when the value equals the LiveData's current value.
     * apply() writes to disk asynchronously. postValue delivers the new value to observers later
     * on the main thread.
     */
    fun setVipType(@SettingsOption vipType: Int) {
        val prev = vipTypeData.mutableVipType.value
        if (prev != vipType) {
            getEditor(appContext).putInt(vipTypeKey, vipType).apply()
            vipTypeData.mutableVipType.postValue(vipType)
        }
    }

    /**
     * Exposes a read-only LiveData for observers and a mutable one for this class to write.
     */
    inner class VipTypeLiveData {
        private val vipType = MutableLiveData<Int>()
        fun getVipType(): LiveData<Int> = vipType
        val mutableVipType: MutableLiveData<Int>
            get() = vipType
    }

    /**
     * Carries a Boolean flag, set by notifyVipRefresh, and a String text channel. Both are exposed
     * read-only and mutable in the same way as VipTypeLiveData.
     */
    inner class EventLiveData {
        private val flagData = MutableLiveData<Boolean>()
        private val textData = MutableLiveData<String>()
        fun getFlag(): LiveData<Boolean> = flagData
        val mutableFlag: MutableLiveData<Boolean>
            get() = flagData

        fun getText(): LiveData<String> = textData
        val mutableText: MutableLiveData<String>
            get() = textData
    }


    companion object {
        private const val PACKAGE_NAME = "com.normevex.vocoo"

        // Preferences Keys
        private const val vipTypeKey = "KEY_VIP_TYPE"
        private const val firstStartKey = "KEY_IS_FIRST_START"
        private const val themeModelKey = "KEY_THEME_MODEL"

        private const val chatServerIdKey = "KEY_CHAT_SERVER_ID"
        private const val storyGuideShownKey = "KEY_STORY_GUIDE_IS_SHOW"

        @SuppressLint("StaticFieldLeak")
        private var instance: AppSettings? = null

        /**
         * The synchronized block on the companion re-checks instance, so concurrent first calls
         * create only one AppSettings.
         */
        val Instance: AppSettings
            get() = instance ?: synchronized(this) {
                instance ?: AppSettings().also { instance = it }
            }

        private fun getPrefs(context: Context?): SharedPreferences {
            val ctx = context ?: App.projectContext ?: throw IllegalStateException("Context is null")
            return ctx.getSharedPreferences(PACKAGE_NAME, Context.MODE_PRIVATE)
        }

        private fun getEditor(context: Context?): SharedPreferences.Editor = getPrefs(context).edit()

        /**
         * Returns 0 when no VIP type has been saved yet.
         */
        @SettingsOption
        fun getVipType(context: Context?): Int =
            getPrefs(context).getInt(vipTypeKey, 0)

        /**
         * Reads true until markFirstStartDone has stored false.
         */
        fun isFirstStart(context: Context?): Boolean =
            getPrefs(context).getBoolean(firstStartKey, true)

        fun markFirstStartDone(context: Context?) {
            getEditor(context).putBoolean(firstStartKey, false).apply()
        }

        /**
         * Returns -1 when no theme has been saved.
         */
        fun getThemeModel(context: Context?): Int =
            getPrefs(context).getInt(themeModelKey, -1)

        fun saveThemeModel(context: Context?, themeModel: Int) {
            getEditor(context).putInt(themeModelKey, themeModel).apply()
        }

        // Story chat settings
        fun saveChatServerId(context: Context?, storyId: String, chatServerId: String) {
            // Each story gets its own key, the prefix plus "_" plus storyId; for example storyId
            // "42" gives "KEY_CHAT_SERVER_ID_42".
            getEditor(context).putString("${chatServerIdKey}_$storyId", chatServerId).apply()
        }

        /**
         * Returns "" when nothing is stored for this story.
         */
        fun getChatServerId(context: Context?, storyId: String): String {
            return getPrefs(context).getString("${chatServerIdKey}_$storyId", "") ?: ""
        }

        fun isStoryGuideShown(context: Context?, storyId: String): Boolean {
            return getPrefs(context).getBoolean("${storyGuideShownKey}_$storyId", false)
        }

        fun markStoryGuideShown(context: Context?, storyId: String) {
            getEditor(context).putBoolean("${storyGuideShownKey}_$storyId", true).apply()
        }

        /**
         * Stores false instead of removing the key, which reads the same as the unset default.
         */
        fun resetStoryGuideShown(context: Context?, storyId: String) {
            getEditor(context).putBoolean("${storyGuideShownKey}_$storyId", false).apply()
        }
    }


    /**
     * Uses the same preferences file as the settings above; getLanguage returns "" when no
     * language is stored.
     */
    class LanguageStore {
        companion object {
            private const val languageKey = "KEY_LANG"

            fun saveLanguage(context: Context?, language: String) {
                getPrefs(context).edit().putString(languageKey, language).apply()
            }

            fun getLanguage(context: Context?): String {
                return getPrefs(context).getString(languageKey, "") ?: ""
            }
        }
    }

    /**
     * Always uses App.projectContext, so both calls throw IllegalStateException while it is null.
     * Keys are "CHAT_ID_KEY_" plus chat_id.
     */
    class ChatIdCache {
        companion object {
            private const val chatIdKeyPrefix = "CHAT_ID_KEY_"

            fun saveConversationId(chat_id: String, conversation_id: String) {
                val key = "$chatIdKeyPrefix$chat_id"
                getEditor(App.projectContext).putString(key, conversation_id).apply()
            }

            fun getConversationId(chat_id: String): String {
                val key = "$chatIdKeyPrefix$chat_id"
                return getPrefs(App.projectContext).getString(key, "") ?: ""
            }
        }
    }
}
