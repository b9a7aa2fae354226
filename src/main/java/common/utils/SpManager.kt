/*
 * Stores app settings in one private SharedPreferences file. That file is held by a single
 * SpManager, which init creates and requireInstance returns; requireInstance throws until init has
 * run. Typed get and put calls map straight onto the file, and objects go in as Gson JSON strings.
 * SpProperty and ExternalSpProperty are property delegates. A read picks the typed accessor from
 * the default value's runtime type, a write picks it from the value's runtime type, and any other
 * type is stored as JSON. SpProperty works on SpManager's file and ExternalSpProperty on
 * PrefsStore, but both use SpManager's gson for JSON.
 */
package common.utils

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import app.prefs.PrefsStore
import com.google.gson.Gson
import java.lang.reflect.Type
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Only init creates an instance; every other use goes through requireInstance.
 */
class SpManager private constructor(context: Context, private val spName: String) {

    /**
     * Only prefs keeps the context, and it is the application context, not the one the caller
     * passed in.
     */
    private val prefs: SharedPreferences = context.applicationContext.getSharedPreferences(spName, Context.MODE_PRIVATE)
    /**
     * One editor serves every write. Each put, remove or clear calls apply at once, so the change
     * is visible in memory right away and is written to disk in the background.
     */
    private val editor: SharedPreferences.Editor = prefs.edit()
    val gson = Gson()

    fun putString(key: String, value: String) = editor.putString(key, value).apply()

    /**
     * The ?: only satisfies the platform type. With a non-null default, getString already returns
     * either the stored value or that default.
     */
    fun getString(key: String, defaultValue: String): String = prefs.getString(key, defaultValue) ?: defaultValue

    fun putInt(key: String, value: Int) = editor.putInt(key, value).apply()

    fun getInt(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) = editor.putBoolean(key, value).apply()

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)

    fun putFloat(key: String, value: Float) = editor.putFloat(key, value).apply()

    fun getFloat(key: String, defaultValue: Float): Float = prefs.getFloat(key, defaultValue)

    fun putLong(key: String, value: Long) = editor.putLong(key, value).apply()

    fun getLong(key: String, defaultValue: Long): Long = prefs.getLong(key, defaultValue)

    /**
     * Stores the value as a Gson JSON string. Null clears the key, because SharedPreferences
     * treats a null string as a remove. If serialization throws, the stack trace is printed and
     * nothing is stored.
     */
    fun putObject(key: String, value: Any?) {
        if (value == null) {
            editor.putString(key, null).apply()
            return
        }
        try {
            val jsonString = Gson().toJson(value)
            editor.putString(key, jsonString).apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads a string written by putObject. A missing or empty entry, or JSON that Gson cannot map
     * to classOfT, gives null instead of throwing.
     */
    fun <T> getObject(key: String, classOfT: Class<T>): T? {
        val jsonString = prefs.getString(key, null)
        if (TextUtils.isEmpty(jsonString)) {
            return null
        }
        try {
            return Gson().fromJson(jsonString, classOfT)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    fun remove(key: String) = editor.remove(key).apply()

    /**
     * Clears every key in this one preferences file only.
     */
    fun clearAll() = editor.clear().apply()

    companion object {

        // Volatile, so the lock-free read in requireInstance sees an instance that init set on
        // another thread.
        @Volatile
        private var INSTANCE: SpManager? = null

        // Each call builds a new instance. Calling it again with another spName sends all later
        // reads and writes to that file, including those from the delegates.
        @JvmStatic
        fun init(context: Context, spName: String) {
            INSTANCE = SpManager(context.applicationContext, spName)
        }

        // The fast path reads INSTANCE once without locking. Only when that read gives null does
        // it read again under the lock, and then it throws if the value is still null.
        @JvmStatic
        fun requireInstance(): SpManager {
            val existing = INSTANCE
            if (existing != null) return existing
            return synchronized(this) {
                INSTANCE ?: throw IllegalStateException("SpManager not initialized. Call initialize() first.")
            }
        }
    }

    /**
     * 属性委托：自动读取/写入 保持与原始类型兼容
     */
    class SpProperty<T>(
        private val key: String,
        private val defaultValue: T? = null,
        private val clazz: Class<T>? = null,
        private val valueType: Type? = null  // JSON反序列化时使用
    ) : ReadWriteProperty<Any?, T?> {

        /**
         * Picks the accessor by the runtime type of defaultValue, not by T. For example,
         * SpProperty<Int>("count", 0) reads getInt("count", 0), while a property with a null
         * default always takes the JSON branch.
         */
        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: Any?, property: KProperty<*>): T? {
            return when (defaultValue) {
                is String -> requireInstance().getString(key, defaultValue) as T
                is Int -> requireInstance().getInt(key, defaultValue) as T
                is Boolean -> requireInstance().getBoolean(key, defaultValue) as T
                is Float -> requireInstance().getFloat(key, defaultValue) as T
                is Long -> requireInstance().getLong(key, defaultValue) as T
                else -> {
                    // A missing or empty string returns null, so a non-primitive default is never
                    // returned. valueType, when given, is used instead of clazz, which allows
                    // generic types such as lists to be read.
                    val json = requireInstance().getString(key, "")
                    if (json.isEmpty()) return null
                    // 支持泛型类型
                    if (valueType != null) requireInstance().gson.fromJson(json, valueType) else requireInstance().gson.fromJson(json, clazz)
                }
            }
        }

        /**
         * Null removes the key, so the next read falls back to the default or to null. Otherwise
         * the accessor is chosen by the value's runtime type. Any value that is not one of the
         * five primitive kinds is saved as JSON through the shared gson.
         */
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
            if (value == null) {
                requireInstance().remove(key)
            }else {
                when (value) {
                    is String -> requireInstance().putString(key, value)
                    is Int -> requireInstance().putInt(key, value)
                    is Boolean -> requireInstance().putBoolean(key, value)
                    is Float -> requireInstance().putFloat(key, value)
                    is Long -> requireInstance().putLong(key, value)
                    else -> {
                        val json = requireInstance().gson.toJson(value)
                        requireInstance().putString(key, json)
                    }
                }
            }
        }

    }

    /**
     * 属性委托：自动读取/写入 保持与原始类型兼容
     */
    class ExternalSpProperty<T>(
        private val key: String,
        private val defaultValue: T? = null,
        private val clazz: Class<T>? = null,
        private val valueType: Type? = null  // JSON反序列化时使用
    ) : ReadWriteProperty<Any?, T?> {

        /**
         * Uses the same type mapping as SpProperty, but values live in PrefsStore, whose accessors
         * have their own names (getInteger and putInteger for Int).
         */
        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: Any?, property: KProperty<*>): T? {
            return when (defaultValue) {
                is String -> PrefsStore.getInstance().getString(key, defaultValue!!) as T
                is Int -> PrefsStore.getInstance().getInteger(key, defaultValue) as T
                is Boolean -> PrefsStore.getInstance().getBoolean(key, defaultValue) as T
                is Float -> PrefsStore.getInstance().getFloat(key, defaultValue) as T
                is Long -> PrefsStore.getInstance().getLong(key, defaultValue) as T
                else -> {
                    // The JSON parsing below still uses SpManager's gson, so SpManager.init must
                    // have run even when only this delegate is used.
                    val json = PrefsStore.getInstance().getString(key, "")!!
                    if (json.isEmpty()) return null
                    // 支持泛型类型
                    if (valueType != null) requireInstance().gson.fromJson(json, valueType) else requireInstance().gson.fromJson(json, clazz)
                }
            }
        }

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
            if (value == null) {
                PrefsStore.getInstance().remove(key)
            }else {
                when (value) {
                    is String -> PrefsStore.getInstance().putString(key, value)
                    is Int -> PrefsStore.getInstance().putInteger(key, value)
                    is Boolean -> PrefsStore.getInstance().putBoolean(key, value)
                    is Float -> PrefsStore.getInstance().putFloat(key, value)
                    is Long -> PrefsStore.getInstance().putLong(key, value)
                    else -> {
                        // Object writes are also serialized with SpManager's gson, so they need
                        // SpManager.init as well.
                        PrefsStore.getInstance().putString(key, requireInstance().gson.toJson(value))
                    }
                }
            }
        }

    }

}
